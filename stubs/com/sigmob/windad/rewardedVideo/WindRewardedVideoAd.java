// Plain stand-in for the Sigmob ad SDK's shared rewarded video ad: loads a placement when the SDK
// was started, is ready for it until shown, and plays it on an activity.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd sharedInstance = new WindRewardedVideoAd();
    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return sharedInstance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loading in this stub makes no network request: it only checks that the SDK was started and
     * the placement id is not empty, unlike the Sigmob SDK, which fetches the ad.
     */
    public void loadAd(WindRewardAdRequest request) {
        final String placementId = request.getPlacementId();
        final WindAdError error = WindAds.sharedAds().loadError(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onVideoAdLoadError(error, placementId);
            } else {
                ready.add(placementId);
                listener.onVideoAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        final String placementId = request.getPlacementId();
        if (!ready.remove(placementId)) {
            listener.onVideoAdPlayError(WindAdError.RTB_SIG_DSP_NO_ADS_ERROR, placementId);
            return;
        }
        WindAds.sharedAds().play(activity, "Sigmob rewarded video, placement " + placementId,
                () -> listener.onVideoAdPlayStart(placementId),
                () -> listener.onVideoAdClicked(placementId),
                () -> {
                    listener.onVideoAdPlayEnd(placementId);
                    listener.onVideoAdClosed(new WindRewardInfo(), placementId);
                });
    }
}
