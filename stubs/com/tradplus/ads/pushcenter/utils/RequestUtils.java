// Plain stand-in for the mediation core's request helper: load times and network names by id.
package com.tradplus.ads.pushcenter.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class RequestUtils {
    private static final RequestUtils instance = new RequestUtils();
    private final Map<String, String> networkNames = new HashMap<>();

    private RequestUtils() {
        networkNames.put("18", "Mintegral");
        networkNames.put("21", "Sigmob");
    }

    public static RequestUtils getInstance() {
        return instance;
    }

    public long countRuntime(long createTime) {
        return SystemClock.elapsedRealtime() - createTime;
    }

    public String getCustomAs(String id) {
        return networkNames.get(id);
    }
}
