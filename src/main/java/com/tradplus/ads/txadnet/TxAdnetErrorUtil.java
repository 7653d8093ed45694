/*
 * Converts an AdError into a TradPlusErrorCode: its numeric code picks the constant, and that code
 * as text plus the error's message are then set on it.
 */
package com.tradplus.ads.txadnet;

import com.qq.e.comm.util.AdError;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

/**
 * Maps GDT errors onto the shared error code constants, carrying the GDT code and message.
 */
public class TxAdnetErrorUtil {
    public static TradPlusErrorCode getTradPlusErrorCode(AdError adError) {
        TradPlusErrorCode errorCode;
        // Codes 3001, 4001, 4003 and 5004 pick specific constants; every other code yields
        // UNSPECIFIED and still carries its own number and message.
        switch (adError.getErrorCode()) {
            case 3001:
                errorCode = TradPlusErrorCode.CONNECTION_ERROR;
                break;
            case 4001:
                errorCode = TradPlusErrorCode.CONFIGURATION_ERROR;
                break;
            case 4003:
                errorCode = TradPlusErrorCode.INVALID_PLACEMENTID;
                break;
            case 5004:
                errorCode = TradPlusErrorCode.NETWORK_NO_FILL;
                break;
            default:
                errorCode = TradPlusErrorCode.UNSPECIFIED;
                break;
        }
        // The same int the switch matched is stored as text, so 5004 becomes "5004".
        errorCode.setCode(adError.getErrorCode() + "");
        errorCode.setErrormessage(adError.getErrorMsg());
        return errorCode;
    }
}
