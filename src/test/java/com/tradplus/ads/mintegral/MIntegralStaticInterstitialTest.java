/*
 * Loads MIntegralStaticInterstitial in a Robolectric activity, with one AdEvents as load and show
 * listener. It checks that privacy values reach the MBridge SDK and that load, show, click and
 * close events come in that order. Empty parameters fail as no fill.
 */
package com.tradplus.ads.mintegral;

import static com.tradplus.ads.AdEvents.idleFor;
import static com.tradplus.ads.AdEvents.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.tradplus.ads.AdEvents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MIntegralStaticInterstitialTest {
    private Activity activity;
    private final AdEvents events = new AdEvents();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idling after loadCustomAd runs the callbacks posted to the main looper before the test
     * asserts.
     */
    private MIntegralStaticInterstitial load(Map<String, Object> privacy, Map<String, String> params) {
        MIntegralStaticInterstitial interstitial = new MIntegralStaticInterstitial();
        interstitial.setAdapterLoadListener(events);
        interstitial.setShowListener(events);
        interstitial.loadCustomAd(activity, privacy, params);
        idleFor(0);
        return interstitial;
    }

    @Test
    public void loadsAndShowsWithGdprAndCcpaPassedOn() {
        Map<String, Object> privacy = new HashMap<>();
        privacy.put("gdpr_consent", 0);
        privacy.put("isue", true);
        privacy.put("CCPA", true);
        // With gdpr_consent 0, isue true and CCPA true, the SDK ends with consent status 1 and
        // do-not-track false.
        MIntegralStaticInterstitial interstitial = load(privacy, params("appId", "mb-1", "AppKey", "k", "placementId", "p", "unitId", "u"));
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        assertEquals(1, sdk.getConsentStatus());
        assertFalse(sdk.getDoNotTrackStatus());
        assertTrue(interstitial.isReady());

        interstitial.showAd();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The shown interstitial is the last child of the content view, and clicking it gives
        // "clicked".
        content.getChildAt(content.getChildCount() - 1).performClick();
        // Waiting SHOW_MS lets the close arrive, which adds "closed".
        idleFor(MBInterstitialHandler.SHOW_MS);
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), events.events);
    }

    @Test
    public void emptyParamsFailAsNoFill() {
        // Missing keys fail as NETWORK_NO_FILL rather than as a configuration error.
        load(new HashMap<String, Object>(), params());
        assertEquals(Arrays.asList("failed NETWORK_NO_FILL"), events.events);
    }
}
