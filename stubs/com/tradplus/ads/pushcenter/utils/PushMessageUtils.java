// Plain stand-in for the mediation core's report event names.
package com.tradplus.ads.pushcenter.utils;

public class PushMessageUtils {
    public enum PushStatus {
        EV_LOAD_NETWORK_AD_START, EV_LOAD_NETWORK_AD, EV_LOAD_FIRST_NETWORK_AD, EV_ALL_LOAD_NETWORK_AD_END, EV_REQ, EV_IMPRESSION;

        public String getValue() {
            return name();
        }
    }
}
