/*
 * A string-keyed map of rich-presence values, filled from a JSON object through JsonUtil.toMap.
 */
package com.tapsdk.friends.entities;

import com.tds.common.net.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TapRichPresence extends HashMap<String, Object> {

    private TapRichPresence() {

    }

    public TapRichPresence(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        try {
            map = JsonUtil.toMap(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.putAll(map);
    }
}
