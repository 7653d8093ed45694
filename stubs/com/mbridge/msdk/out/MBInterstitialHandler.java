// Plain stand-in for the Mintegral ad SDK's interstitial: preload loads the unit when the SDK was
// started; show puts a coloured label over the activity for five seconds, a tap a click.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mbridge.msdk.MBridgeConstans;

import java.util.Map;

public class MBInterstitialHandler {
    public static final long SHOW_MS = 5000;
    private final Context context;
    private final String placementId;
    private final String unitId;
    private InterstitialListener listener;
    private boolean loaded;

    public MBInterstitialHandler(Context context, Map<String, Object> map) {
        this.context = context;
        this.placementId = (String) map.get(MBridgeConstans.PLACEMENT_ID);
        this.unitId = (String) map.get("unit_id");
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Preload in this stub makes no network request: it only checks that the SDK was started and
     * the unit id is not empty, then reports through the main looper, unlike the Mintegral SDK,
     * which fetches an ad.
     */
    public void preload() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (!MBridgeSDKFactory.getMBridgeSDK().isInited()) {
                listener.onInterstitialLoadFail("sdk not initialized");
            } else if (TextUtils.isEmpty(unitId)) {
                listener.onInterstitialLoadFail("unit id is empty");
            } else {
                loaded = true;
                listener.onInterstitialLoadSuccess();
            }
        });
    }

    public void show() {
        if (!loaded || !(context instanceof Activity)) {
            listener.onInterstitialShowFail(loaded ? "context is not an activity" : "no ad loaded");
            return;
        }
        loaded = false;
        final TextView view = new TextView(context);
        view.setText("Mintegral interstitial, placement " + placementId + ", unit " + unitId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF1565C0);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onInterstitialAdClick();
            }
        });
        ((Activity) context).addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onInterstitialShowSuccess();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ((ViewGroup) view.getParent()).removeView(view);
            if (listener != null) {
                listener.onInterstitialClosed();
            }
        }, SHOW_MS);
    }
}
