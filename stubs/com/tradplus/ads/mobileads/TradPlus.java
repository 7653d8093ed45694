// Plain stand-in for the mediation core's privacy settings: the host sets the flags, the core
// hands them to the adapters. CCPA and COPPA give -1 while unset.
package com.tradplus.ads.mobileads;

import android.content.Context;

public class TradPlus {
    private static int gdprDataCollection = 1;
    private static boolean euTraffic;
    private static int ccpaDoNotSell = -1;

    // 0: the user consents to data collection; 1: not.
    public static void setGDPRDataCollection(Context context, int level) {
        gdprDataCollection = level;
    }

    public static int getGDPRDataCollection(Context context) {
        return gdprDataCollection;
    }

    public static void setEUTraffic(Context context, boolean isEU) {
        euTraffic = isEU;
    }

    public static boolean isEUTraffic(Context context) {
        return euTraffic;
    }

    public static void setCCPADoNotSell(Context context, boolean doNotSell) {
        ccpaDoNotSell = doNotSell ? 1 : 0;
    }

    public static int isCCPADoNotSell(Context context) {
        return ccpaDoNotSell;
    }

    // No COPPA or child flag is kept by this stand-in.
    public static int isCOPPAAgeRestrictedUser(Context context) {
        return -1;
    }

    public static boolean getGDPRChild(Context context) {
        return false;
    }
}
