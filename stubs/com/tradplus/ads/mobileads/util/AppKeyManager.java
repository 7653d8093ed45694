// Plain stand-in for the mediation core's record of the app keys whose network SDK was started,
// per ad type.
package com.tradplus.ads.mobileads.util;

import java.util.HashSet;
import java.util.Set;

public class AppKeyManager {
    private static final AppKeyManager instance = new AppKeyManager();
    private final Set<String> inited = new HashSet<>();

    public static AppKeyManager getInstance() {
        return instance;
    }

    public synchronized boolean isInited(String appKey, AdType type) {
        return inited.contains(type + ":" + appKey);
    }

    public synchronized void addAppKey(String appKey, AdType type) {
        inited.add(type + ":" + appKey);
    }

    public enum AdType {
        NATIVE, INTERSTITIAL, REWARD
    }
}
