/*
 * Loads the Kuaishou and Pangle draw-list adapters and the Pangle template adapter through
 * TradPlusView in a Robolectric activity. It checks which view ends up inside the TradPlusView and
 * the order in which the callbacks came. One AdEvents serves as both ad-view and draw-list
 * listener, so the draw-list ads land in drawList and all events of a test share one list.
 */
package com.tradplus.ads;

import static com.tradplus.ads.AdEvents.idleFor;
import static com.tradplus.ads.AdEvents.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.tradplus.ads.kwad_ads.KwadDrawNativeVideoList;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusView;
import com.tradplus.ads.toutiao.DrawNativeListVideo;
import com.tradplus.ads.toutiao.TouTiaoTemplateNativeVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DrawListAndTemplateAdaptersTest {
    private Activity activity;
    private final AdEvents events = new AdEvents();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a view whose unit id is "unit-" plus the placement id, so placement "21" gives
     * "unit-21".
     */
    private TradPlusView load(Context context, String adapter, String layoutName, Map<String, String> params) {
        TradPlusView view = new TradPlusView(context, "unit-" + params.get("placementId"), "native", "network", adapter, params);
        view.setOnAdViewListener(events);
        view.setDrawNativeListVideoViewListener(events);
        view.setAdLayoutName(layoutName);
        // Attaching before the load lets isShown report true later, since isShown needs the view
        // in a window.
        activity.setContentView(view);
        view.loadAd();
        // Callbacks posted to the main looper run only when it is idled.
        idleFor(0);
        return view;
    }

    @Test
    public void kwadListReachesTheDrawListViewAndItsFirstAdTheLoader() {
        TradPlusView view = load(activity, KwadDrawNativeVideoList.class.getName(), null, params("appId", "ks-list", "placementId", "21"));
        assertEquals(3, events.drawList.size());
        // The first ad of the three is the one shown as the view's child.
        assertSame(((KsDrawAd) events.drawList.get(0)).getDrawView(activity), view.getChildAt(0));
        // Every ad of the list reports to the loader.
        ((KsDrawAd) events.drawList.get(2)).getDrawView(activity).performClick();
        // The load gives one "loaded" and one "expanded", and the click on the third ad adds
        // "clicked".
        assertEquals(Arrays.asList("loaded", "expanded", "clicked"), events.events);
    }

    @Test
    public void pangleListReachesTheDrawListViewAndItsFirstAdTheLoader() {
        TradPlusView view = load(activity, DrawNativeListVideo.class.getName(), null, params("appId", "tt-app", "placementId", "22"));
        assertEquals(3, events.drawList.size());
        assertSame(((TTNativeExpressAd) events.drawList.get(0)).getExpressAdView(), view.getChildAt(0));
        view.getChildAt(0).performClick();
        assertEquals(Arrays.asList("loaded", "expanded", "clicked"), events.events);
    }

    @Test
    public void templateAdRendersInsideTheNamedRelativeLayout() {
        TradPlusView view = load(activity, TouTiaoTemplateNativeVideo.class.getName(), "tp_native_ad_container", params("appId", "tt-app", "placementId", "23"));
        assertEquals(Arrays.asList("source", "loaded", "expanded"), events.events);
        // With a layout name, the rendered ad goes inside that RelativeLayout, which is the view's
        // first child.
        RelativeLayout container = (RelativeLayout) view.getChildAt(0);
        assertTrue(container.getChildAt(0).isShown());

        // Without a layout name the rendered ad itself is the content.
        view = load(activity, TouTiaoTemplateNativeVideo.class.getName(), null, params("appId", "tt-app", "placementId", "24"));
        assertTrue(view.getChildAt(0).isShown());

        // A view that gives no size: the ad is asked for at the default size.
        TradPlusView unsized = new TradPlusView(activity, "unit-25", "native", "network", TouTiaoTemplateNativeVideo.class.getName(), params("appId", "tt-app", "placementId", "25")) {
            @Override
            public Integer getAdWidth() {
                return null;
            }

            @Override
            public Integer getAdHeight() {
                return null;
            }
        };
        // This view is not set as content and has no draw-list listener; its events go to the same
        // list, after the six from the two loads above.
        unsized.setOnAdViewListener(events);
        unsized.setAdLayoutName("tp_native_ad_container");
        unsized.loadAd();
        idleFor(0);
        // The third load adds only "source" and "loaded", with no "expanded".
        assertEquals(Arrays.asList("source", "loaded", "expanded", "source", "loaded", "expanded", "source", "loaded"), events.events);
    }

    @Test
    public void mistakesAndSdkErrorsFailTheLoad() {
        // A placement id that is not a number fails as INTERNAL_ERROR.
        load(activity, KwadDrawNativeVideoList.class.getName(), null, params("appId", "ks-bad", "placementId", "not-a-number"));
        // The Pangle list given the application context instead of the activity also fails as
        // INTERNAL_ERROR.
        load(activity.getApplicationContext(), DrawNativeListVideo.class.getName(), null, params("appId", "tt-app", "placementId", "24"));
        // An empty appId fails as CONFIGURATION_ERROR.
        load(activity, KwadDrawNativeVideoList.class.getName(), null, params("appId", "", "placementId", "25"));
        assertEquals(Arrays.asList("failed INTERNAL_ERROR", "failed INTERNAL_ERROR", "failed CONFIGURATION_ERROR"), events.events);
        // Enum constants are shared instances whose code can be changed, as the error mappers do
        // to CONFIGURATION_ERROR, so this reads the code the constant holds at this point.
        assertEquals("310001", TradPlusErrorCode.CONFIGURATION_ERROR.getCode());
    }
}
