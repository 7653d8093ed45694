/*
 * Starts KsAdSDK with the given app id and name and with notifications shown. Debug mode is on
 * only when TradPlus test devices are enabled. Each call initializes again.
 */
package com.tradplus.ads.kwad_ads;

import android.content.Context;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;

public final class AdSDKInitUtil {
    public static void initSDK(Context context, String appId, String appName){

        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .appName(appName)
                .showNotification(true)
                .debug(TestDeviceUtil.getInstance().isNeedTestDevice())
                .build());
        Log.d("Kuaishou", "Kuaishou SDK init");
    }
}
