// Plain stand-in for the Pangle ad SDK's loader: on the main thread, gives as many ads as the slot
// asks, or error 40016 without an app id and 40006 without a placement.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        load("Pangle draw ad", slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load("Pangle template ad", slot, listener);
    }

    /**
     * This stub builds exactly slot.adCount ads locally and posts the answer to the main looper,
     * whereas the real SDK requests ads from its servers.
     */
    private void load(final String kind, final AdSlot slot, final NativeExpressAdListener listener) {
        final TTAdConfig config = TTAdSdk.config;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null || TextUtils.isEmpty(config.appId)) {
                listener.onError(40016, "app id is empty");
            } else if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(40006, "code id is empty");
            } else {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 1; i <= slot.adCount; i++) {
                    ads.add(new TTNativeExpressAd(context, kind + " " + i + " of " + slot.adCount + ", placement " + slot.codeId, slot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
