// Plain stand-in for the mediation core's ad view: the host gives it one network (channel, adapter
// class name and its params); loadAd runs that adapter through AdViewNetworkLoader, the ad's view
// becomes its content and the host's listeners hear what came back.
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;

import com.tradplus.ads.common.FSAdReport;
import com.tradplus.ads.common.IDrawNativeListVideoViewListener;
import com.tradplus.ads.mobileads.util.TradPlusDataConstants;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.LoadNetworkRequest;
import com.tradplus.ads.pushcenter.utils.PushMessageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TradPlusView extends FrameLayout {
    private final String adUnitId;
    private final String adType;
    private final String channelName;
    private final String adapterClassName;
    private final Map<String, String> params;
    private final Map<String, Object> localExtras = new HashMap<>();
    private final AdViewController adViewController;
    private Integer adTimeoutDelay;
    private String adLayoutName;
    private boolean autorefreshEnabled = true;
    private boolean loadFirstNetworkAd = true;
    private boolean ready;
    private String requestId;
    private AdViewNetworkLoader loader;
    private OnAdViewListener onAdViewListener;
    private SplashAdViewListener splashAdViewListener;
    private IDrawNativeListVideoViewListener drawNativeListVideoViewListener;

    public TradPlusView(Context context, String adUnitId, String adType, String channelName, String adapterClassName, Map<String, String> params) {
        super(context);
        this.adUnitId = adUnitId;
        this.adType = adType;
        this.channelName = channelName;
        this.adapterClassName = adapterClassName;
        this.params = params;
        // One network only, so it is the first of the waterfall.
        this.adViewController = new AdViewController(channelName, params.get("placementId"), 0);
    }

    public void loadAd() {
        if (loader != null) {
            loader.destroy();
        }
        requestId = UUID.randomUUID().toString();
        loader = new AdViewNetworkLoader(this, adapterClassName, params, System.currentTimeMillis(), new FSAdReport());
        loader.loadAd();
    }

    public void setOnAdViewListener(OnAdViewListener listener) {
        onAdViewListener = listener;
    }

    public void setSplashAdViewListener(SplashAdViewListener listener) {
        splashAdViewListener = listener;
    }

    public SplashAdViewListener getSplashAdViewListener() {
        return splashAdViewListener;
    }

    public void setDrawNativeListVideoViewListener(IDrawNativeListVideoViewListener listener) {
        drawNativeListVideoViewListener = listener;
    }

    public IDrawNativeListVideoViewListener getDrawNativeListVideoViewListener() {
        return drawNativeListVideoViewListener;
    }

    // In seconds.
    public void setAdTimeoutDelay(Integer seconds) {
        adTimeoutDelay = seconds;
    }

    public Integer getAdTimeoutDelay() {
        return adTimeoutDelay;
    }

    public void setAdLayoutName(String name) {
        adLayoutName = name;
    }

    public String getAdLayoutName() {
        return adLayoutName;
    }

    // This stand-in keeps no second or banner layout, and no location.
    public String getAdLayoutNameEx() {
        return null;
    }

    public String getAdLayoutNativeBannerName() {
        return null;
    }

    public Location getLocation() {
        return null;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdType() {
        return adType;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getRequestId() {
        return requestId;
    }

    public AdViewController getAdViewController() {
        return adViewController;
    }

    public Map<String, Object> getLocalExtras() {
        return localExtras;
    }

    // The view's size in dp.
    public Integer getAdWidth() {
        return (int) (getWidth() / getResources().getDisplayMetrics().density);
    }

    public Integer getAdHeight() {
        return (int) (getHeight() / getResources().getDisplayMetrics().density);
    }

    public boolean getAutorefreshEnabled() {
        return autorefreshEnabled;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        autorefreshEnabled = enabled;
    }

    public boolean isLoadFirstNetworkAd() {
        return loadFirstNetworkAd;
    }

    public void setLoadFirstNetworkAd(boolean first) {
        loadFirstNetworkAd = first;
    }

    public boolean isReady() {
        return ready;
    }

    public void setAdContentView(View view) {
        removeAllViews();
        addView(view);
    }

    public void onAdsSourceLoaded(Object object) {
        if (onAdViewListener != null) {
            onAdViewListener.onAdSourceLoaded(object);
        }
    }

    public void nativeAdLoaded() {
        ready = true;
        if (onAdViewListener != null) {
            onAdViewListener.onAdViewLoaded(this);
        }
    }

    public void loadFailUrl(TradPlusErrorCode errorCode) {
        if (onAdViewListener != null) {
            onAdViewListener.onAdViewFailed(errorCode);
        }
    }

    public void registerClick() {
        if (onAdViewListener != null) {
            onAdViewListener.onAdViewClicked();
        }
    }

    public void adPresentedOverlay() {
        if (onAdViewListener != null) {
            onAdViewListener.onAdViewExpanded();
        }
    }

    public void adClosed() {
        if (onAdViewListener != null) {
            onAdViewListener.onAdViewCollapsed();
        }
    }

    public void trackReq() {
        report(PushMessageUtils.PushStatus.EV_REQ);
    }

    public void trackNativeImpression() {
        report(PushMessageUtils.PushStatus.EV_IMPRESSION);
    }

    private void report(PushMessageUtils.PushStatus status) {
        LoadNetworkRequest request = new LoadNetworkRequest(getContext(), status.getValue());
        request.setLuid(adUnitId);
        request.setAs(channelName);
        request.setRequestId(requestId);
        PushCenter.getInstance().sendMessageToCenter(getContext(), request, TradPlusDataConstants.CACHETRADPLUSTYPE);
    }

    public static class AdViewController {
        private final String as;
        private final String asu;
        private final int apid;

        AdViewController(String as, String asu, int apid) {
            this.as = as;
            this.asu = asu;
            this.apid = apid;
        }

        public String getAs() {
            return as;
        }

        public String getAsu() {
            return asu;
        }

        public int getApid() {
            return apid;
        }
    }

    public interface OnAdViewListener {
        void onAdViewLoaded(TradPlusView view);

        void onAdViewFailed(TradPlusErrorCode errorCode);

        void onAdSourceLoaded(Object adSource);

        void onAdViewClicked();

        void onAdViewExpanded();

        void onAdViewCollapsed();
    }

    public interface SplashAdViewListener {
        void onADTick(long millisUntilFinished);

        void onADDismissed();
    }
}
