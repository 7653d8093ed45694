/*
 * Maps integer error codes onto TradPlusErrorCode constants and stamps the raw number and a
 * message onto the chosen constant. A second helper overwrites the code and message on a
 * TradPlusErrorCode supplied by the caller.
 */
package com.tradplus.ads.kuaishou;

import com.tradplus.ads.mobileads.TradPlusErrorCode;

public class KuaishouErrorUtil {

    /**
     * Four listed codes select a connection or configuration category. For example, 310001 yields
     * CONFIGURATION_ERROR with its code set to "310001".
     */
    public static TradPlusErrorCode getTradPlusErrorCode(int error){
        TradPlusErrorCode errorCode;
        switch (error){
            case 40001:
                errorCode = TradPlusErrorCode.CONNECTION_ERROR;
                errorCode.setErrormessage("没有网络");
                break;
            case 310004:
                errorCode = TradPlusErrorCode.CONFIGURATION_ERROR;
                errorCode.setErrormessage("packageName与注册的PackageName不一致");
                break;
            case 310001:
                errorCode = TradPlusErrorCode.CONFIGURATION_ERROR;
                errorCode.setErrormessage("appid不存在");
                break;
            case 320002:
                errorCode = TradPlusErrorCode.CONFIGURATION_ERROR;
                errorCode.setErrormessage("appID对应账号无效");
                break;
            // Any unlisted code falls back to UNSPECIFIED, and its message is set to null,
            // replacing any message set on it earlier.
            default:
                errorCode = TradPlusErrorCode.UNSPECIFIED;
                errorCode.setErrormessage(null);
                break;
        }
        // Runs after every branch, so the result always carries the input number as a decimal
        // string: 40001 becomes "40001".
        errorCode.setCode(error+"");
        return errorCode;
    }
    /**
     * Modifies and returns the same object passed in, so a null errorCode throws
     * NullPointerException.
     */
    public static TradPlusErrorCode getTradPlusErrorMessager(TradPlusErrorCode errorCode,int code,String message){
        errorCode.setCode(code+"");
        errorCode.setErrormessage(message);
      return  errorCode;
    }
}
