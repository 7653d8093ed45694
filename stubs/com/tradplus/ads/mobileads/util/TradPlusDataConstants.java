// Plain stand-in for the mediation core's constants.
package com.tradplus.ads.mobileads.util;

public class TradPlusDataConstants {
    // No refresh unless the network's params give a refreshTime.
    public static final Long DEFAULT_REFRESHTIME = 0L;
    public static final int CACHETRADPLUSTYPE = 1;
}
