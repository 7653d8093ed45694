/*
 * Static helpers that write a message to the Android log at four levels under one fixed tag.
 */
package com.tapsdk.friends.utils;

import android.util.Log;

public class TapFriendsLogger {

    private static final String TAG = "TapFriends";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
