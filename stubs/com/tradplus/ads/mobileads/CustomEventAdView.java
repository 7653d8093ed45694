// Plain stand-in for the mediation core's base of view adapters: the core creates an adapter by
// class name, hands it the draw-list view and the TradPlusView, and loads it with a listener.
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.view.View;

import com.tradplus.ads.common.IDrawNativeListVideoViewListener;

import java.util.Map;

public abstract class CustomEventAdView {
    private IDrawNativeListVideoViewListener drawNativeListVideoView;
    private TradPlusView tradPlusView;
    private boolean automaticImpressionTracking;

    protected abstract void loadAdView(Context context, CustomEventAdViewListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void onInvalidate();

    public void setDrawNativeListVideoView(IDrawNativeListVideoViewListener view) {
        drawNativeListVideoView = view;
    }

    public IDrawNativeListVideoViewListener getDrawNativeListVideoView() {
        return drawNativeListVideoView;
    }

    public void setTradPlusView(TradPlusView view) {
        tradPlusView = view;
    }

    // Off unless an adapter turns it on: these adapters report their own shows.
    public boolean isVisibilityImpressionTrackingEnabled() {
        return automaticImpressionTracking;
    }

    public void setAutomaticImpressionAndClickTracking(boolean enabled) {
        automaticImpressionTracking = enabled;
    }

    public void trackMpxAndThirdPartyImpressions() {
        tradPlusView.trackNativeImpression();
    }

    public interface CustomEventAdViewListener {
        void onAdViewLoaded(View view);

        void onAdViewFailed(TradPlusErrorCode errorCode);

        void onAdsSourceLoaded(Object object);

        void onAdViewExpanded();

        void onAdViewCollapsed();

        void onAdViewClicked();

        void onLeaveApplication();

        void onADTick(long millisUntilFinished);

        void onADDismissed();
    }

    public interface CustomEventAdViewListenerImpl extends CustomEventAdViewListener {
    }
}
