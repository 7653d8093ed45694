// Plain stand-in for the Sigmob ad SDK's shared full-screen video ad: loads a placement when the
// SDK was started, is ready for it until shown, and plays it on an activity.
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

public class WindFullScreenVideoAd {
    private static final WindFullScreenVideoAd sharedInstance = new WindFullScreenVideoAd();
    private final Set<String> ready = new HashSet<>();
    private WindFullScreenVideoAdListener listener;

    public static WindFullScreenVideoAd sharedInstance() {
        return sharedInstance;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loading in this stub makes no network request: it only checks that the SDK was started and
     * the placement id is not empty, unlike the Sigmob SDK, which fetches the ad.
     */
    public void loadAd(WindFullScreenAdRequest request) {
        final String placementId = request.getPlacementId();
        final WindAdError error = WindAds.sharedAds().loadError(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onFullScreenVideoAdLoadError(error, placementId);
            } else {
                ready.add(placementId);
                listener.onFullScreenVideoAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindFullScreenAdRequest request) {
        final String placementId = request.getPlacementId();
        if (!ready.remove(placementId)) {
            listener.onFullScreenVideoAdPlayError(WindAdError.RTB_SIG_DSP_NO_ADS_ERROR, placementId);
            return;
        }
        WindAds.sharedAds().play(activity, "Sigmob full-screen video, placement " + placementId,
                () -> listener.onFullScreenVideoAdPlayStart(placementId),
                () -> listener.onFullScreenVideoAdClicked(placementId),
                () -> {
                    listener.onFullScreenVideoAdPlayEnd(placementId);
                    listener.onFullScreenVideoAdClosed(placementId);
                });
    }
}
