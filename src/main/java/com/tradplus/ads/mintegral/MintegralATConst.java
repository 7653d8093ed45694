/*
 * Exposes the network SDK's version string, read from MBConfiguration.SDK_VERSION.
 */
package com.tradplus.ads.mintegral;

import com.mbridge.msdk.out.MBConfiguration;

public class MintegralATConst {
    public static String getNetworkVersion() {
        return MBConfiguration.SDK_VERSION;
    }
}
