// Stand-in for the engine bridge's JSON helper: maps, lists, plain values and the public fields of
// other objects written as JSON text (null as JSON null).
package com.tds.common.bridge.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BridgeJsonHelper {

    public static String object2JsonString(Object object) {
        try {
            return String.valueOf(toJson(object));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object toJson(Object object) throws Exception {
        if (object == null) return JSONObject.NULL;
        if (object instanceof String || object instanceof Number || object instanceof Boolean) return object;
        if (object instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) object).entrySet()) json.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            return json;
        }
        if (object instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object o : (Collection<?>) object) array.put(toJson(o));
            return array;
        }
        JSONObject json = new JSONObject();
        for (Field f : object.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) json.put(f.getName(), toJson(f.get(object)));
        }
        return json;
    }
}
