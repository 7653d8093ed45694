/*
 * Static helpers that write a message to the Android log at info, debug, error or warning level,
 * always under the same fixed tag.
 */
package com.tapsdk.friends.ui.utils;

import android.util.Log;

public class TapFriendsUILogger {

    private static final String TAG = "TapFriendsUI";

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
