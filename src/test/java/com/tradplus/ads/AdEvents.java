/*
 * Records which ad callbacks a test reached. It implements the view, splash, draw-list,
 * load-adapter and show-adapter listener interfaces, so one instance can be handed to views and
 * adapters, and every callback except updateAdView appends a word to events in arrival order.
 * Failures also keep their code. It counts PushCenter's messages when built, so reports() lists
 * only what was sent afterwards, while the static helpers build parameter maps and advance the
 * main looper.
 */
package com.tradplus.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tradplus.ads.base.adapter.TPLoadAdapterListener;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;
import com.tradplus.ads.common.IDrawNativeListVideoViewListener;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusView;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.LoadNetworkRequest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Records, in order, what the ad callbacks of one test reached; error codes as "failed CODE". */
public class AdEvents implements TradPlusView.OnAdViewListener, TradPlusView.SplashAdViewListener,
        IDrawNativeListVideoViewListener, TPLoadAdapterListener, TPShowAdapterListener {
    /**
     * Several callbacks share a word, such as "loaded" from both onAdViewLoaded and
     * loadAdapterLoaded, so the list shows what happened, not which interface was called.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Each updateAdView call replaces this list rather than adding to it.
     */
    public List<?> drawList;
    public TradPlusErrorCode error;
    /**
     * The field initializer takes this count, so with 4 messages already sent, reports() starts at
     * index 4.
     */
    private final int reportsBefore = PushCenter.getInstance().getMessages().size();

    public static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        // Reads the arguments as key, value pairs; a later duplicate key overwrites the earlier
        // value, and an odd count throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    public static void idleFor(long millis) {
        // Runs the main-looper tasks that fall due within millis on Robolectric's clock; 0 runs
        // only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The reports sent since this recorder was made, as "STATUS ec" (ec left out when unset). */
    public List<String> reports() {
        List<String> reports = new ArrayList<>();
        List<LoadNetworkRequest> sent = PushCenter.getInstance().getMessages();
        for (LoadNetworkRequest request : sent.subList(reportsBefore, sent.size())) {
            // A request with status EV_REQ and ec "1" becomes "EV_REQ 1".
            reports.add(request.getStatus() + (request.getEc() == null ? "" : " " + request.getEc()));
        }
        return reports;
    }

    public LoadNetworkRequest lastReport() {
        // Unlike reports(), looks at every message sent, including those sent before this recorder
        // was built.
        List<LoadNetworkRequest> sent = PushCenter.getInstance().getMessages();
        return sent.get(sent.size() - 1);
    }

    private void failed(TradPlusErrorCode errorCode) {
        error = errorCode;
        events.add("failed " + errorCode);
    }

    @Override public void onAdViewLoaded(TradPlusView view) { events.add("loaded"); }
    @Override public void onAdViewFailed(TradPlusErrorCode errorCode) { failed(errorCode); }
    @Override public void onAdSourceLoaded(Object adSource) { events.add("source"); }
    @Override public void onAdViewClicked() { events.add("clicked"); }
    @Override public void onAdViewExpanded() { events.add("expanded"); }
    @Override public void onAdViewCollapsed() { events.add("collapsed"); }
    @Override public void onADTick(long millisUntilFinished) { events.add("tick " + millisUntilFinished); }
    @Override public void onADDismissed() { events.add("dismissed"); }
    @Override public void updateAdView(List<?> ads) { drawList = ads; }
    @Override public void loadAdapterLoaded(Object ad) { events.add("loaded"); }
    @Override public void loadAdapterLoadFailed(TradPlusErrorCode errorCode) { failed(errorCode); }
    @Override public void onAdShown() { events.add("shown"); }
    @Override public void onAdClicked() { events.add("clicked"); }
    @Override public void onAdClosed() { events.add("closed"); }
    @Override public void onAdVideoStart() { events.add("start"); }
    @Override public void onAdVideoClicked() { events.add("clicked"); }
    @Override public void onAdVideoEnd() { events.add("end"); }
    @Override public void onAdVideoError(TradPlusErrorCode errorCode) { failed(errorCode); }
    @Override public void onReward() { events.add("reward"); }
}
