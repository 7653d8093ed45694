/*
 * Turns an int error code and its message into a TradPlusErrorCode constant, with the int's
 * decimal text stored as its code.
 */
package com.tradplus.ads.toutiao;

import com.tradplus.ads.mobileads.TradPlusErrorCode;

/**
 * Maps Pangle error codes onto the shared error code constants, carrying the Pangle code and
 * message.
 */
public class ToutiaoErrorUtil {
    public static TradPlusErrorCode getTradPlusErrorCode(int error, String message) {
        TradPlusErrorCode errorCode;
        // Only 20001, 40006 and 40016 get a specific constant; every other value, including zero
        // or a negative, falls to UNSPECIFIED.
        switch (error) {
            case 20001:
                errorCode = TradPlusErrorCode.NETWORK_NO_FILL;
                break;
            case 40006:
                errorCode = TradPlusErrorCode.INVALID_PLACEMENTID;
                break;
            case 40016:
                errorCode = TradPlusErrorCode.CONFIGURATION_ERROR;
                break;
            default:
                errorCode = TradPlusErrorCode.UNSPECIFIED;
                break;
        }
        // Concatenating with a string gives the decimal text, so 40006 is stored as "40006".
        errorCode.setCode(error + "");
        errorCode.setErrormessage(message);
        return errorCode;
    }
}
