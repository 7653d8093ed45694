// Plain stand-in for the Sigmob ad SDK entry: keeps whether it was started and the GDPR consent,
// and plays the video ads: a coloured label over the activity for five seconds, a tap a click.
package com.sigmob.windad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

public class WindAds {
    public static final long VIDEO_MS = 5000;
    private static final WindAds sharedAds = new WindAds();
    private WindAdOptions options;
    private WindConsentStatus consentStatus = WindConsentStatus.UNKNOWN;

    public static WindAds sharedAds() {
        return sharedAds;
    }

    /**
     * This is a fixed value here; the SDK reports the version of its own build.
     */
    public static String getVersion() {
        return "1.0";
    }

    public void startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
    }

    public void setUserGDPRConsentStatus(WindConsentStatus status) {
        consentStatus = status;
    }

    public WindConsentStatus getUserGDPRConsentStatus() {
        return consentStatus;
    }

    // Why a placement cannot load, or null when it can.
    public WindAdError loadError(String placementId) {
        if (options == null) {
            return WindAdError.ERROR_SIGMOB_NOT_INIT;
        }
        return TextUtils.isEmpty(placementId) ? WindAdError.ERROR_INVALID_ADSLOT_ID : null;
    }

    public void play(Activity activity, String text, Runnable start, Runnable click, final Runnable end) {
        final TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF6A1B9A);
        view.setOnClickListener(v -> click.run());
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(start);
        handler.postDelayed(() -> {
            ((ViewGroup) view.getParent()).removeView(view);
            end.run();
        }, VIDEO_MS);
    }
}
