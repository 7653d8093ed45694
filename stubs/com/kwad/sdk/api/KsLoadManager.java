// Plain stand-in for the Kuaishou ad SDK's loader: on the main thread, gives as many draw ads as
// asked for the placement, or error 310001 when the SDK was started without an app id.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        final SdkConfig config = KsAdSDK.config;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null || TextUtils.isEmpty(config.appId)) {
                listener.onError(310001, "appid不存在");
                return;
            }
            List<KsDrawAd> ads = new ArrayList<>();
            for (int i = 1; i <= scene.adNum; i++) {
                ads.add(new KsDrawAd("Kuaishou draw ad " + i + " of " + scene.adNum + ", placement " + scene.posId));
            }
            listener.onDrawAdLoad(ads);
        });
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }
}
