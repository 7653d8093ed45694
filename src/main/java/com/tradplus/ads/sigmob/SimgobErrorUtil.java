/*
 * Converts a Sigmob WindAdError into a TradPlusErrorCode by picking one of the shared
 * TradPlusErrorCode constants for each error case, then writing the error's own code, as a string,
 * and its message onto that constant.
 */
package com.tradplus.ads.sigmob;

import com.sigmob.windad.WindAdError;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

public class SimgobErrorUtil {
    public static TradPlusErrorCode getTradPlusErrorCode(WindAdError err) {
        TradPlusErrorCode code;
        // A null err throws NullPointerException here, because switching on an enum dereferences
        // it.
        switch (err) {
            case ERROR_INVALID_ADSLOT_ID:
                code = TradPlusErrorCode.INVALID_PLACEMENTID;
                code.setErrormessage("错误的广告位信息");
                break;
            case REQUEST_AD_SLOT_NOT_EXISTS:
                code = TradPlusErrorCode.CONFIGURATION_ERROR;
                code.setErrormessage("广告位不存在，或者appid与广告位不匹配");
                break;
            case RTB_SIG_DSP_NO_ADS_ERROR:
                code = TradPlusErrorCode.NETWORK_NO_FILL;
                code.setErrormessage("广告无填充");
                break;
            case ERROR_SIGMOB_AD_TIME_OUT:
                code = TradPlusErrorCode.NETWORK_TIMEOUT;
                code.setErrormessage("下载广告超时");
                break;
            default:
                code = TradPlusErrorCode.UNSPECIFIED;
                code.setErrormessage(null);
                break;
        }
        // Both setters run after every branch, so the message set in the switch is always replaced
        // by err.getMessage(). The returned constant keeps whatever code and message the latest
        // call wrote.
        code.setCode(err.getErrorCode() + "");
        code.setErrormessage(err.getMessage());
        return code;
    }


}
