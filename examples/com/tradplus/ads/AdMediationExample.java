/*
 * Drives TradPlus mediation adapters from one Robolectric test and prints every outcome tagged
 * with a job label. The privacy flags are set once on the activity. Each job then either builds a
 * TradPlusView (view, then load) or hands a TPBaseAdapter to show. show loads the adapter with a
 * privacy map, shows it only when the load listener saw a load, and then cleans it. Refresh,
 * timeout and the splash countdown only happen when idleFor advances the Robolectric main looper
 * clock. PushCenter's message list is read before and after loads to print the reports those loads
 * produced. The GDT job replays listener events by hand against the callback router's
 * registrations.
 */
package com.tradplus.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.qq.e.comm.util.AdError;
import com.sigmob.windad.WindAds;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPLoadAdapterListener;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;
import com.tradplus.ads.common.util.FrequencyUtils;
import com.tradplus.ads.mintegral.MIntegralStaticInterstitial;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusView;
import com.tradplus.ads.mobileads.util.TradPlusDataConstants;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.LoadNetworkRequest;
import com.tradplus.ads.sigmob.SigmobFullScreenVideo;
import com.tradplus.ads.sigmob.SigmobRewardVideo;
import com.tradplus.ads.txadnet.TxAdnetInterstitialCallbackRouter;
import com.tradplus.ads.txadnet.TxAdnetInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mediation host's part: sets the privacy flags, loads each adapter the way the mediation core
 * hands it over, shows what loaded and prints every callback that came back. Run with
 * mvn -q test -Dtest=AdMediationExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdMediationExample {
    /**
     * Adapter class names passed as the adapter argument of TradPlusView. view prints only the
     * part after the last dot.
     */
    static final String KWAD = "com.tradplus.ads.kwad_ads.KwadDrawNativeVideoList";
    static final String DRAW = "com.tradplus.ads.toutiao.DrawNativeListVideo";
    static final String TEMPLATE = "com.tradplus.ads.toutiao.TouTiaoTemplateNativeVideo";
    /**
     * Set at the start of runEveryJob. view calls setContentView on it and show searches its
     * content view, so neither helper may run before it is set.
     */
    private Activity activity;

    /**
     * Runs five jobs in a fixed order against one activity. The privacy flags set first are read
     * back by show in every adapter job.
     */
    @Test
    public void runEveryJob() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flags are stored against the activity before any load. show reads them back through
        // the TradPlus getters to build the map each adapter receives.
        TradPlus.setGDPRDataCollection(activity, 0);
        TradPlus.setEUTraffic(activity, true);
        TradPlus.setCCPADoNotSell(activity, true);

        String job = "1 loader";
        // Size of the report list before the first load, so the sublist printed below holds only
        // the reports sent since then.
        int reports = PushCenter.getInstance().getMessages().size();
        TradPlusView view = load(view(job, activity, "unit-ks", "native", "kuaishou", KWAD,
                params("appId", "ks-app", "appName", "Game", "placementId", "9001", "refreshTime", "30000")));
        print(job, "content: " + describe(view.getChildAt(0)));
        print(job, "frequency count: " + frequency("unit-ks"));
        List<LoadNetworkRequest> sent = PushCenter.getInstance().getMessages();
        print(job, "reports: " + sent.subList(reports, sent.size()));
        // Clicks the first child of the loaded view, which describe printed just above.
        view.getChildAt(0).performClick();
        print(job, "30 s later, refresh:");
        // Advances the main looper clock by 30000 ms, the refreshTime value given to this unit, so
        // anything scheduled within that delay runs before the count is read again.
        idleFor(30000);
        print(job, "frequency count: " + frequency("unit-ks"));
        // Loads with an empty placementId. last then prints the newest report in PushCenter,
        // whatever this load produced.
        load(view(job, activity, "unit-draw-err", "native", "toutiao", DRAW, params("appId", "tt-app", "placementId", "")));
        print(job, "report: " + last());
        // Empty params and an adapter name in a package of its own. The outcome is read back from
        // the newest report.
        load(view(job, activity, "unit-none", "native", "none", "com.tradplus.ads.nosuch.NoSuchAdapter", params()));
        print(job, "report: " + last());
        view = view(job, activity, "unit-timeout", "native", "toutiao", TEMPLATE, params("appId", "tt-app", "placementId", "8001"));
        print(job, "timeout of 0 s, so it runs out before the network answers:");
        // The timeout has to be set before loadAd, so loadAd is called directly instead of through
        // load. idleFor then moves the clock 3000 ms instead of only running the tasks already
        // due.
        view.setAdTimeoutDelay(0);
        view.loadAd();
        idleFor(3000);
        print(job, "report: " + last());
        view = view(job, activity, "unit-splash", "splash", "example", ExampleSplashAd.class.getName(), params("placementId", "s1"));
        // Prints with the literal "1 loader" because job is reassigned later, so the anonymous
        // class cannot capture it.
        view.setSplashAdViewListener(new TradPlusView.SplashAdViewListener() {
            @Override
            public void onADTick(long millisUntilFinished) {
                print("1 loader", "splash tick " + millisUntilFinished);
            }

            @Override
            public void onADDismissed() {
                print("1 loader", "splash dismissed");
            }
        });
        view.loadAd();
        // 3000 ms reaches the three ticks that ExampleSplashAd posts at 0, 1000 and 2000 ms and
        // its dismiss posted at 3000 ms.
        idleFor(3000);

        job = "2 draw lists";
        view = load(view(job, activity, "unit-tt-draw", "native", "toutiao", DRAW, params("appId", "tt-app", "placementId", "8002")));
        print(job, "content: " + describe(view.getChildAt(0)));
        // A placementId that is not numeric, with the same adapter as job 1.
        load(view(job, activity, "unit-ks-nan", "native", "kuaishou", KWAD, params("appId", "ks-app", "placementId", "not-a-number")));
        // Same unit settings as the draw list above, but the view is built on the application
        // context instead of the activity.
        load(view(job, activity.getApplicationContext(), "unit-tt-app", "native", "toutiao", DRAW, params("appId", "tt-app", "placementId", "8002")));
        view = view(job, activity, "unit-tt-template", "native", "toutiao", TEMPLATE, params("appId", "tt-app", "placementId", "8003"));
        // The layout name must be set before load so that the template load can use it.
        view.setAdLayoutName("tp_native_ad_container");
        load(view);
        print(job, "content: " + describe(view.getChildAt(0)));

        job = "3 sigmob";
        // One map reused for the load on the activity and the load on the application context.
        Map<String, String> sigmob = params("appId", "sm-app", "AppKey", "sm-key", "placementId", "sm-full");
        show(job, new SigmobFullScreenVideo(), activity, sigmob);
        // Reads back the consent status that the Sigmob SDK holds after a load that received the
        // privacy map.
        print(job, "GDPR consent given to the SDK: " + WindAds.sharedAds().getUserGDPRConsentStatus());
        // Loads with an empty params map, so the adapter gets no appId, AppKey or placementId.
        show(job, new SigmobFullScreenVideo(), activity, params());
        show(job, new SigmobFullScreenVideo(), activity.getApplicationContext(), sigmob);
        show(job, new SigmobRewardVideo(), activity, params("appId", "sm-app", "AppKey", "sm-key", "placementId", "sm-reward"));
        show(job, new SigmobRewardVideo(), activity, params());

        job = "4 mintegral";
        show(job, new MIntegralStaticInterstitial(), activity, params("appId", "mb-app", "AppKey", "mb-key", "placementId", "mb-pl", "unitId", "mb-unit"));
        // The MBridge SDK instance from its factory, read after the first load to see what consent
        // and do-not-track values it received.
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        print(job, "consent status given to the SDK: " + sdk.getConsentStatus() + ", do-not-track: " + sdk.getDoNotTrackStatus());
        show(job, new MIntegralStaticInterstitial(), activity, params());

        job = "5 gdt";
        // One listener serves as both the load listener and the show listener, registered under
        // the "tx-pos" position.
        HostAdapterListener listener = new HostAdapterListener(job);
        TxAdnetInterstitialCallbackRouter router = TxAdnetInterstitialCallbackRouter.getInstance();
        router.addListener("tx-pos", listener);
        router.addShowListener("tx-pos", listener);
        // The reward attached to "tx-pos": name "coin", amount "10".
        router.addPidReward("tx-pos", new TxAdnetInterstitialCallbackRouter.PidReward("coin", "10"));
        // What the GDT SDK calls, in its order.
        TxAdnetInterstitialListener tx = new TxAdnetInterstitialListener("tx-pos");
        tx.onADLoad();
        tx.onADShow();
        tx.onADExpose();
        tx.onADClick();
        tx.onVideoComplete();
        tx.onReward(new HashMap<String, Object>());
        tx.onADClose();
        print(job, "error 5002:");
        // Each error is printed on its own after a label, so its callbacks can be told apart in
        // the output.
        tx.onError(new AdError(5002, "video download failed"));
        print(job, "error 5004:");
        tx.onError(new AdError(5004, "no ad"));
        print(job, "events for a placement nobody registered:");
        // "tx-other" has no listener on the router, so this shows what happens to events without a
        // registration.
        new TxAdnetInterstitialListener("tx-other").onADLoad();
        print(job, "done");
    }

    /**
     * Builds a TradPlusView and wires the host listeners, but does not load it. The view becomes
     * the activity's content even when context is the application context, because setContentView
     * always goes through the activity field. The printed name is the text after the last dot:
     * "com.tradplus.ads.toutiao.DrawNativeListVideo" gives "DrawNativeListVideo", and a name
     * without a dot prints whole (lastIndexOf -1, plus 1, is 0).
     */
    private TradPlusView view(final String job, Context context, String adUnitId, String adType, String channel, String adapter, Map<String, String> params) {
        print(job, adapter.substring(adapter.lastIndexOf('.') + 1) + " for " + adUnitId + " " + params);
        TradPlusView view = new TradPlusView(context, adUnitId, adType, channel, adapter, params);
        view.setOnAdViewListener(new HostViewListener(job));
        // The draw-list lambda can capture job because it is a parameter that is never reassigned.
        view.setDrawNativeListVideoViewListener(ads -> print(job, "draw-list view got " + ads.size() + " ads"));
        activity.setContentView(view);
        return view;
    }

    /**
     * Calls loadAd, then runs every task already due on the main looper, so callbacks posted
     * during the load have printed when it returns. Delayed tasks stay queued until a later
     * idleFor.
     */
    private static TradPlusView load(TradPlusView view) {
        view.loadAd();
        idle();
        return view;
    }

    /**
     * Loads an adapter the way the mediation core would: it sets the listeners, passes the privacy
     * values as localExtras and params as serverExtras, and runs the looper. It shows the ad only
     * if loadAdapterLoaded fired. clean runs whether or not the load succeeded.
     */
    private void show(String job, TPBaseAdapter adapter, Context context, Map<String, String> params) {
        print(job, adapter.getClass().getSimpleName() + " " + adapter.getNetworkName() + " " + adapter.getNetworkVersion() + ", load " + params
                + (context instanceof Activity ? "" : " on the application context"));
        HostAdapterListener listener = new HostAdapterListener(job);
        adapter.setAdapterLoadListener(listener);
        adapter.setShowListener(listener);
        Map<String, Object> privacy = new HashMap<>();
        // The privacy map uses the keys "gdpr_consent", "isue" and "CCPA". CCPA is turned into a
        // boolean that is true only when the stored value equals 1.
        privacy.put("gdpr_consent", TradPlus.getGDPRDataCollection(context));
        privacy.put("isue", TradPlus.isEUTraffic(context));
        privacy.put("CCPA", TradPlus.isCCPADoNotSell(context) == 1);
        adapter.loadCustomAd(context, privacy, params);
        idle();
        print(job, "isReady: " + adapter.isReady());
        // Gated on the listener's flag rather than isReady, which is only printed.
        if (listener.loaded) {
            adapter.showAd();
            idle();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Takes the last child of the activity's content frame as whatever the show put on
            // top. It clicks that child only when it is a TextView.
            View top = content.getChildAt(content.getChildCount() - 1);
            if (top instanceof TextView) {
                print(job, "showing: " + describe(top));
                top.performClick();
            }
            // Lets 5000 ms of looper time pass so that any timed show callbacks, such as a close,
            // fire before clean.
            idleFor(5000);
        }
        adapter.clean();
    }

    /**
     * Pairs the arguments as key, value, key, value. No arguments give an empty map, a repeated
     * key keeps its later value, and an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Show count that FrequencyUtils stores for the unit under the TradPlus cache type, read
     * against the activity.
     */
    private int frequency(String adUnitId) {
        return FrequencyUtils.getInstance().getFrequencyShowCount(activity, adUnitId, TradPlusDataConstants.CACHETRADPLUSTYPE);
    }

    /**
     * Newest report sent through PushCenter. It throws IndexOutOfBoundsException when no report
     * has been sent.
     */
    private static LoadNetworkRequest last() {
        List<LoadNetworkRequest> sent = PushCenter.getInstance().getMessages();
        return sent.get(sent.size() - 1);
    }

    /**
     * Follows the first child down through view groups until it reaches a TextView, an empty group
     * or a plain view, joining class names with " > ". For example, a group whose first child is a
     * TextView with text "Hi" gives "<group class name> > TextView "Hi"".
     */
    private static String describe(View view) {
        if (view instanceof TextView) {
            return "TextView \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            return view.getClass().getSimpleName() + " > " + describe(((ViewGroup) view).getChildAt(0));
        }
        return String.valueOf(view);
    }

    /**
     * Formats an error code as "<constant> (<code>: <message>)".
     */
    private static String describe(TradPlusErrorCode errorCode) {
        return errorCode + " (" + errorCode.getCode() + ": " + errorCode.getErrormessage() + ")";
    }

    /**
     * Runs only the main looper tasks that are due now, without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper clock forward by millis and runs every task that falls due on the way.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void print(String job, String what) {
        System.out.println("[" + job + "] " + what);
    }

    /** A splash adapter of the host's own: shows a label, counts down three seconds, then closes. */
    public static class ExampleSplashAd extends CustomEventAdView {
        @Override
        protected void loadAdView(Context context, final CustomEventAdViewListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
            TextView view = new TextView(context);
            view.setText("Splash " + serverExtras.get("placementId"));
            listener.onAdViewLoaded(view);
            listener.onAdViewExpanded();
            Handler handler = new Handler(Looper.getMainLooper());
            for (long left = 3000; left > 0; left -= 1000) {
                // A copy of left for each pass, because the lambda needs an effectively final
                // value.
                final long millis = left;
                handler.postDelayed(() -> listener.onADTick(millis), 3000 - left);
            }
            handler.postDelayed(() -> {
                listener.onADDismissed();
                listener.onAdViewCollapsed();
            }, 3000);
        }

        @Override
        protected void onInvalidate() {
        }
    }

    /**
     * Prints each TradPlusView callback under the job it was created for.
     */
    private static class HostViewListener implements TradPlusView.OnAdViewListener {
        private final String job;

        HostViewListener(String job) {
            this.job = job;
        }

        @Override
        public void onAdViewLoaded(TradPlusView view) {
            print(job, "loaded");
        }

        @Override
        public void onAdViewFailed(TradPlusErrorCode errorCode) {
            print(job, "failed: " + describe(errorCode));
        }

        @Override
        public void onAdSourceLoaded(Object adSource) {
            print(job, "ad source: " + adSource.getClass().getSimpleName());
        }

        @Override
        public void onAdViewClicked() {
            print(job, "clicked");
        }

        @Override
        public void onAdViewExpanded() {
            print(job, "expanded");
        }

        @Override
        public void onAdViewCollapsed() {
            print(job, "collapsed");
        }
    }

    /**
     * Serves as both the load listener and the show listener for one adapter. Every callback is
     * printed under the job's label.
     */
    private static class HostAdapterListener implements TPLoadAdapterListener, TPShowAdapterListener {
        private final String job;
        /**
         * Set only by loadAdapterLoaded and never reset. show reads it to decide whether to call
         * showAd.
         */
        boolean loaded;

        HostAdapterListener(String job) {
            this.job = job;
        }

        @Override
        public void loadAdapterLoaded(Object ad) {
            loaded = true;
            print(job, "loaded");
        }

        @Override
        public void loadAdapterLoadFailed(TradPlusErrorCode errorCode) {
            print(job, "load failed: " + describe(errorCode));
        }

        @Override
        public void onAdShown() {
            print(job, "shown");
        }

        @Override
        public void onAdClicked() {
            print(job, "clicked");
        }

        @Override
        public void onAdClosed() {
            print(job, "closed");
        }

        @Override
        public void onAdVideoStart() {
            print(job, "video start");
        }

        @Override
        public void onAdVideoClicked() {
            print(job, "video clicked");
        }

        @Override
        public void onAdVideoEnd() {
            print(job, "video end");
        }

        @Override
        public void onAdVideoError(TradPlusErrorCode errorCode) {
            print(job, "video error: " + describe(errorCode));
        }

        @Override
        public void onReward() {
            print(job, "reward");
        }
    }
}
