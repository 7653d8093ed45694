// Plain stand-in for the Mintegral ad SDK's build facts.
package com.mbridge.msdk.out;

public class MBConfiguration {
    public static final String SDK_VERSION = "1.0";
}
