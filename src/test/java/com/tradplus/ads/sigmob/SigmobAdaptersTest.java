/*
 * Robolectric tests for the Sigmob full-screen and reward video adapters. Each test loads an
 * adapter with a privacy map and request params, then checks isReady, the SDK consent state, or
 * the callback names that one shared AdEvents recorder collects. The recorder is both the load and
 * the show listener, so load results, play events and failures end up in one ordered list. The
 * first two tests also show the ad, tap it and let the video run. The last test checks that bad
 * input is reported as failures through that list.
 */
package com.tradplus.ads.sigmob;

import static com.tradplus.ads.AdEvents.idleFor;
import static com.tradplus.ads.AdEvents.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindConsentStatus;
import com.tradplus.ads.AdEvents;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SigmobAdaptersTest {
    private Activity activity;
    private final AdEvents events = new AdEvents();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Registers the one recorder for both load and show callbacks before loading, so their events
     * share one list. The privacy map carries the consent value under gdpr_consent and the isue
     * flag. params hold the appId, AppKey and placementId keys. Returns the same adapter so a
     * caller can chain showAd.
     */
    private <T extends TPBaseAdapter> T load(T adapter, Context context, int gdprConsent, Map<String, String> params) {
        adapter.setAdapterLoadListener(events);
        adapter.setShowListener(events);
        Map<String, Object> privacy = new HashMap<>();
        privacy.put("gdpr_consent", gdprConsent);
        privacy.put("isue", true);
        adapter.loadCustomAd(context, privacy, params);
        // Callers assert on isReady and on the recorded events right after this returns, so the
        // load's outcome must already be in.
        idleFor(0);
        return adapter;
    }

    /**
     * Shows the ad, taps it, then idles for WindAds.VIDEO_MS so that the end of play (and, for
     * reward video, the reward) is recorded before the caller asserts.
     */
    private void showAndPlay(TPBaseAdapter adapter) {
        adapter.showAd();
        idleFor(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Taps the view added last to the activity's content frame, which the tests expect to be
        // the ad. If showAd added nothing, getChildAt(-1) gives null and performClick throws.
        content.getChildAt(content.getChildCount() - 1).performClick();
        idleFor(WindAds.VIDEO_MS);
    }

    @Test
    public void fullScreenVideoLoadsShowsAndCallsBackThroughTheRouter() {
        SigmobFullScreenVideo video = load(new SigmobFullScreenVideo(), activity, 0, params("appId", "a1", "AppKey", "k1", "placementId", "full-1"));
        assertTrue(video.isReady());
        showAndPlay(video);
        // The events come in this order: load, start, the tap's click, then end. After play the
        // adapter is no longer ready, so one load serves one show.
        assertEquals(Arrays.asList("loaded", "start", "clicked", "end"), events.events);
        assertFalse(video.isReady());

        // After clean, the shared interstitial router must hold neither a load nor a show listener
        // under full-1.
        video.clean();
        assertNull(SigmobInterstitialCallbackRouter.getInstance().getListener("full-1"));
        assertNull(SigmobInterstitialCallbackRouter.getInstance().getShowListener("full-1"));
    }

    @Test
    public void rewardVideoRewardsAtPlayEnd() {
        SigmobRewardVideo video = load(new SigmobRewardVideo(), activity, 0, params("appId", "a1", "AppKey", "k1", "placementId", "reward-1"));
        assertTrue(video.isReady());
        showAndPlay(video);
        // The reward lands between click and end, at the end of play rather than at start.
        assertEquals(Arrays.asList("loaded", "start", "clicked", "reward", "end"), events.events);
    }

    @Test
    public void consentIsPassedOnWhenTheSdkStartsOncePerApp() {
        // Consent 0 on first use of app id gdpr-1 is passed to the SDK as ACCEPT.
        load(new SigmobFullScreenVideo(), activity, 0, params("appId", "gdpr-1", "AppKey", "k", "placementId", "g1"));
        assertEquals(WindConsentStatus.ACCEPT, WindAds.sharedAds().getUserGDPRConsentStatus());
        // Same app id, now consent 1: the status stays ACCEPT, because the value is only passed on
        // when the SDK starts for a new app id.
        load(new SigmobFullScreenVideo(), activity, 1, params("appId", "gdpr-1", "AppKey", "k", "placementId", "g1"));
        assertEquals(WindConsentStatus.ACCEPT, WindAds.sharedAds().getUserGDPRConsentStatus());
        // A new app id starts the SDK again, and consent 1 now becomes DENIED.
        load(new SigmobRewardVideo(), activity, 1, params("appId", "gdpr-2", "AppKey", "k", "placementId", "g2"));
        assertEquals(WindConsentStatus.DENIED, WindAds.sharedAds().getUserGDPRConsentStatus());
    }

    @Test
    public void mistakesFailTheLoadOrTheShow() {
        // Empty params make the full-screen load fail with ADAPTER_CONFIGURATION_ERROR.
        load(new SigmobFullScreenVideo(), activity, 0, params());
        // With the application context instead of the activity, the load succeeds ("loaded"), but
        // showAd then fails with ADAPTER_ACTIVITY_ERROR.
        load(new SigmobFullScreenVideo(), activity.getApplicationContext(), 0, params("appId", "a1", "AppKey", "k1", "placementId", "full-2")).showAd();
        // The reward adapter with the same empty params fails differently, with
        // INVALID_PLACEMENTID.
        load(new SigmobRewardVideo(), activity, 0, params());
        assertEquals(Arrays.asList("failed ADAPTER_CONFIGURATION_ERROR", "loaded", "failed ADAPTER_ACTIVITY_ERROR", "failed INVALID_PLACEMENTID"), events.events);
        // Pins the code string reported for INVALID_PLACEMENTID.
        assertEquals("600101", TradPlusErrorCode.INVALID_PLACEMENTID.getCode());
    }
}
