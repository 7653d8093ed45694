// Plain stand-in for the Mintegral ad SDK's constants.
package com.mbridge.msdk;

public class MBridgeConstans {
    public static final String PLACEMENT_ID = "placement_id";
}
