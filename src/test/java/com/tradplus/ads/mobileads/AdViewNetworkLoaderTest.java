/*
 * Drives AdViewNetworkLoader through TradPlusView. It covers a success run with its show count and
 * PushCenter reports, failures with their codes and ec values, the error-message fallback, the
 * view timeout and the events an adapter forwards. CapturingAdapter never answers by itself but
 * stores the loader's listener in a static field, so a test can let the load time out or call the
 * listener by hand. Each test's AdEvents appends across all its loads, which is why later failures
 * are read by index.
 */
package com.tradplus.ads.mobileads;

import static com.tradplus.ads.AdEvents.idleFor;
import static com.tradplus.ads.AdEvents.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.tradplus.ads.AdEvents;
import com.tradplus.ads.common.util.FrequencyUtils;
import com.tradplus.ads.kwad_ads.KwadDrawNativeVideoList;
import com.tradplus.ads.mobileads.util.TradPlusDataConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdViewNetworkLoaderTest {
    private Activity activity;
    private final AdEvents events = new AdEvents();

    /** Keeps the loader's listener and never answers by itself. */
    public static class CapturingAdapter extends CustomEventAdView {
        /**
         * Static, so each loadAdView call overwrites it; a test reads it right after the load it
         * wants.
         */
        static CustomEventAdViewListener listener;

        @Override
        protected void loadAdView(Context context, CustomEventAdViewListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
            CapturingAdapter.listener = listener;
        }

        @Override
        protected void onInvalidate() {
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Every load uses the network name "kuaishou", and the view is set as content before loading.
     */
    private TradPlusView load(String adUnitId, String adType, String adapter, Map<String, String> params) {
        TradPlusView view = new TradPlusView(activity, adUnitId, adType, "kuaishou", adapter, params);
        view.setOnAdViewListener(events);
        view.setSplashAdViewListener(events);
        view.setDrawNativeListVideoViewListener(events);
        activity.setContentView(view);
        view.loadAd();
        idleFor(0);
        return view;
    }

    @Test
    public void successShowsTheAdCountsItAndReportsTheFirstNetworkOnce() {
        TradPlusView view = load("unit-success", "native", KwadDrawNativeVideoList.class.getName(), params("appId", "ks-success", "placementId", "11"));
        // A second load on the same view shows what is reported once and what is reported per
        // load.
        view.loadAd();
        idleFor(0);

        assertEquals(Arrays.asList("loaded", "expanded", "loaded", "expanded"), events.events);
        assertSame(((com.kwad.sdk.api.KsDrawAd) events.drawList.get(0)).getDrawView(activity), view.getChildAt(0));
        // One show is counted per load, so there are 2 after two loads.
        assertEquals(2, FrequencyUtils.getInstance().getFrequencyShowCount(activity, "unit-success", TradPlusDataConstants.CACHETRADPLUSTYPE));
        // Only the first load adds EV_LOAD_FIRST_NETWORK_AD and EV_ALL_LOAD_NETWORK_AD_END; both
        // loads give start, load, request and impression.
        assertEquals(Arrays.asList("EV_LOAD_NETWORK_AD_START", "EV_LOAD_NETWORK_AD 1", "EV_LOAD_FIRST_NETWORK_AD",
                "EV_ALL_LOAD_NETWORK_AD_END 1", "EV_REQ", "EV_IMPRESSION",
                "EV_LOAD_NETWORK_AD_START", "EV_LOAD_NETWORK_AD 1", "EV_REQ", "EV_IMPRESSION"), events.reports());
    }

    @Test
    public void failuresReachLoadFailUrlAndAreReportedWithTheirCode() {
        // An empty placement id fails as INVALID_PLACEMENTID, reported with ec "2" and with the
        // SDK code and message in the formatErrorMessage form.
        load("unit-fail", "native", "com.tradplus.ads.toutiao.DrawNativeListVideo", params("appId", "tt-app", "placementId", ""));
        assertEquals(Arrays.asList("failed INVALID_PLACEMENTID"), events.events);
        assertEquals("2", events.lastReport().getEc());
        assertEquals("errCode:40006,errMsg:code id is empty", events.lastReport().getEmsg());

        // A class name that cannot be found fails as ADAPTER_NOT_FOUND, with ec "13".
        load("unit-missing", "native", "com.tradplus.ads.nosuch.Adapter", params());
        assertEquals("failed ADAPTER_NOT_FOUND", events.events.get(1));
        assertEquals("13", events.lastReport().getEc());

        // An adapter that throws while loading: a placement id that is not a number.
        load("unit-nan", "native", KwadDrawNativeVideoList.class.getName(), params("appId", "ks-nan", "placementId", "x1"));
        assertEquals("failed INTERNAL_ERROR", events.events.get(2));

        // With no active network, even an adapter that never answers ends in NO_CONNECTION.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        load("unit-offline", "native", CapturingAdapter.class.getName(), params());
        assertEquals("failed NO_CONNECTION", events.events.get(3));
    }

    @Test
    public void formatErrorMessageFallsBackToUnknownError() {
        TradPlusView view = new TradPlusView(activity, "unit-format", "native", "kuaishou", CapturingAdapter.class.getName(), params());
        TradPlusErrorCode code = TradPlusErrorCode.UNSPECIFIED;
        // An empty code and a null message make formatErrorMessage fall back to 0 and "unknown
        // error"; the change stays on the shared UNSPECIFIED constant.
        code.setCode("");
        code.setErrormessage(null);
        AdViewNetworkLoader loader = new AdViewNetworkLoader(view, CapturingAdapter.class.getName(), params(), 0, null);
        assertEquals("errCode:0,errMsg:unknown error", loader.formatErrorMessage(code));
    }

    @Test
    public void noAnswerWithinTheViewTimeoutFailsAndLaterAnswersAreIgnored() {
        TradPlusView view = new TradPlusView(activity, "unit-timeout", "native", "kuaishou", CapturingAdapter.class.getName(), params());
        view.setOnAdViewListener(events);
        // The delay is in seconds: 2 gives no event at 1999 ms and a timeout at 2000 ms.
        view.setAdTimeoutDelay(2);
        view.loadAd();
        idleFor(1999);
        assertTrue(events.events.isEmpty());
        idleFor(1);
        assertEquals(Arrays.asList("failed NETWORK_TIMEOUT"), events.events);
        // Timeouts are reported with ec "3".
        assertEquals("3", events.lastReport().getEc());

        // An answer after the timeout adds no event and no child view.
        CapturingAdapter.listener.onAdViewLoaded(new View(activity));
        assertEquals(1, events.events.size());
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void expandCollapseClickRefreshAndSplashReachTheView() {
        // The splash type with refreshTime 1000 lets the tick, dismiss and reload all be checked
        // on one view.
        TradPlusView view = load("unit-events", "splash", CapturingAdapter.class.getName(), params("refreshTime", "1000"));
        CustomEventAdView.CustomEventAdViewListener listener = CapturingAdapter.listener;
        View ad = new View(activity);
        // The loaded view becomes the TradPlusView's first child.
        listener.onAdViewLoaded(ad);
        assertSame(ad, view.getChildAt(0));

        // Expanding pauses auto refresh, and collapsing resumes it.
        listener.onAdViewExpanded();
        assertFalse(view.getAutorefreshEnabled());
        listener.onAdViewCollapsed();
        assertTrue(view.getAutorefreshEnabled());
        // The overlay is presented on the first expand only.
        listener.onAdViewExpanded();
        listener.onAdViewClicked();
        listener.onADTick(2000);
        listener.onADDismissed();
        assertEquals(Arrays.asList("loaded", "expanded", "collapsed", "clicked", "tick 2000", "dismissed"), events.events);

        // The last expand scheduled one reload after refreshTime.
        idleFor(1000);
        // A new load replaced the static listener, so the reload ran at 1000 ms.
        assertTrue(CapturingAdapter.listener != listener);
    }
}
