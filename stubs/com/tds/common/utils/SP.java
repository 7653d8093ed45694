// Stand-in for the SDK's preferences helper: a named SharedPreferences file of the app set by init.
package com.tds.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SP {

    private static Context context;

    private final SharedPreferences preferences;

    private SP(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static SP getSP(String name) {
        return new SP(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
