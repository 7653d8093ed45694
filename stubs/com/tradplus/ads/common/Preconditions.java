// Plain stand-in for the mediation core's argument checks.
package com.tradplus.ads.common;

public class Preconditions {
    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }
}
