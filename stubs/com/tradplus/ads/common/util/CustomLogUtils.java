// Plain stand-in for the mediation core's event log: writes to the Android log.
package com.tradplus.ads.common.util;

import android.util.Log;

public class CustomLogUtils {
    private static final CustomLogUtils instance = new CustomLogUtils();

    public static CustomLogUtils getInstance() {
        return instance;
    }

    public void log(TradPlusLog log, String message) {
        Log.i("Mediation", log + ": " + message);
    }

    public void log(String message, TradPlusLog log) {
        log(log, message);
    }

    public enum TradPlusLog {
        LOAD_ADAPTER, NOTFOUNT_ADAPTER, LOAD_ADAPTER_EXCEPTION, LOAD_TIMEOUT, SHOW_NETWORK, REFRESH_TIME
    }
}
