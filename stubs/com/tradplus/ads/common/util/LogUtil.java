// Plain stand-in for the mediation core's log helper: writes to the Android log.
package com.tradplus.ads.common.util;

import android.util.Log;

public class LogUtil {
    public static void show(String message, Exception e) {
        Log.w("Mediation", message, e);
    }

    public static void ownShow(String message) {
        Log.i("Mediation", message);
    }
}
