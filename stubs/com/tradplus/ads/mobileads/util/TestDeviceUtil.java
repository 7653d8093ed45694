// Plain stand-in for the mediation core's test-device setting: no test device is set up here.
package com.tradplus.ads.mobileads.util;

public class TestDeviceUtil {
    private static final TestDeviceUtil instance = new TestDeviceUtil();

    public static TestDeviceUtil getInstance() {
        return instance;
    }

    public boolean isNeedTestDevice() {
        return false;
    }
}
