/*
 * Runs one load of a view-based ad through a network adapter created by class name and passes the
 * adapter's callbacks on to its TradPlusView. The constructor creates the adapter and fills the
 * local extras with ids, size, layout names and privacy flags. loadAd then arms a timeout, creates
 * the report requests and starts the adapter load. onAdViewLoaded and onAdViewFailed cancel the
 * timeout and send reports built from the view controller's ids. Expand and collapse switch
 * autorefresh and schedule a reload after refreshTime, and destroy releases the adapter and
 * tracker, after which most callbacks return at once.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tradplus.ads.common.FSAdReport;
import com.tradplus.ads.common.Preconditions;
import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.common.util.DeviceUtils;
import com.tradplus.ads.common.util.FrequencyUtils;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.mobileads.factory.CustomEventAdViewFactory;
import com.tradplus.ads.mobileads.util.TradPlusDataConstants;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.LoadFirstNetworkAd;
import com.tradplus.ads.pushcenter.reqeust.LoadNetworkRequest;
import com.tradplus.ads.pushcenter.utils.PushMessageUtils;
import com.tradplus.ads.pushcenter.utils.RequestUtils;
import com.tradplus.ads.pushcenter.utils.SendMessageUtil;

import java.util.Map;
import java.util.TreeMap;

public class AdViewNetworkLoader implements CustomEventAdView.CustomEventAdViewListenerImpl {
    private Context context;

    private TradPlusView tradPlusView;

    /**
     * Autorefresh state captured on expand and restored on collapse.
     */
    private boolean savedAutorefresh;
    private boolean destroyed;
    private VisibilityTracker visibilityTracker;
    private CustomEventAdView adView;
    private Map<String, Object> localExtras;

    private Map<String, String> serverParams;
    private boolean expanded = false;

    /**
     * Passed unchanged to VisibilityTracker; nothing in this class assigns them, so they keep the
     * Integer.MIN_VALUE default.
     */
    private int visibilityMinWidth = Integer.MIN_VALUE;
    private int visibilityMinHeight = Integer.MIN_VALUE;

    /**
     * Used as a postDelayed delay, so it is in milliseconds; a value of 0 or below turns the
     * expand-triggered reload off.
     */
    private long refreshTime;

    /**
     * Replaced on every loadAd; its creation time is the baseline for the "lt" load-time value
     * that countRuntime works out.
     */
    private LoadNetworkRequest networkRequest;
    private LoadFirstNetworkAd firstNetworkRequest;

    private final Handler timeoutHandler;
    private final Runnable timeoutRunnable;
    private final Handler refreshHandler = new Handler();

    public AdViewNetworkLoader(TradPlusView tradPlusView, final String adapterClassName, Map<String, String> params, long broadcastIdentifier, FSAdReport adReport) {
        Preconditions.checkNotNull(params);
        timeoutHandler = new Handler();
        this.tradPlusView = tradPlusView;
        this.context = tradPlusView.getContext();
        // The timeout reports NETWORK_TIMEOUT before destroying, because onAdViewFailed returns
        // early once destroyed is set.
        this.timeoutRunnable = new Runnable() {
            public void run() {
                CustomLogUtils.getInstance().log(adapterClassName, CustomLogUtils.TradPlusLog.LOAD_TIMEOUT);
                AdViewNetworkLoader.this.onAdViewFailed(TradPlusErrorCode.NETWORK_TIMEOUT);
                AdViewNetworkLoader.this.destroy();
            }
        };
        if (params.get("refreshTime") != null) {
            // A non-numeric "refreshTime" makes Integer.parseInt throw NumberFormatException out
            // of the constructor.
            refreshTime = Integer.parseInt(params.get("refreshTime"));
        } else {
            refreshTime = TradPlusDataConstants.DEFAULT_REFRESHTIME.intValue();
        }
        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_ADAPTER, adapterClassName);
        try {
            Log.i("drawview", "CustomEventBannerAdapter: " + adapterClassName);
            adView = CustomEventAdViewFactory.create(adapterClassName);
            // Only these three draw-list adapters receive the view's draw-list listener.
            if(adapterClassName.equals("com.tradplus.ads.kwad_ads.KwadDrawNativeVideoList")
                    || adapterClassName.equals("com.tradplus.ads.toutiao.DrawNativeListVideo")
                    || adapterClassName.equals("com.tradplus.joomob.JoomobDrawVideoList")){
                adView.setDrawNativeListVideoView(tradPlusView.getDrawNativeListVideoViewListener());
            }
            adView.setTradPlusView(tradPlusView);
        } catch (Exception exception) {
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.NOTFOUNT_ADAPTER, adapterClassName);
            String placementId = tradPlusView.getAdUnitId();
            String as = "";
            String asu = "";
            int apid = 0;
            if(this.tradPlusView.getAdViewController() != null){
                as = this.tradPlusView.getAdViewController().getAs();
                asu = this.tradPlusView.getAdViewController().getAsu();
                apid = this.tradPlusView.getAdViewController().getApid();
            }

            SendMessageUtil.getInstance().sendLoadAdNetworkStart(context, placementId, as, asu, apid, tradPlusView.getRequestId());

            networkRequest = new LoadNetworkRequest(context, PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD.getValue());
            networkRequest.setLuid(placementId);
            networkRequest.setAs(as);
            networkRequest.setAsu(asu);
            networkRequest.setApid(apid);
            networkRequest.setRequestId(tradPlusView.getRequestId());
            networkRequest.setLt(RequestUtils.getInstance().countRuntime(networkRequest.getCreateTime()) + "");
            networkRequest.setEc("13");
            networkRequest.setFill("1");
            PushCenter.getInstance().sendMessageToCenter(this.context, networkRequest, TradPlusDataConstants.CACHETRADPLUSTYPE);
            tradPlusView.loadFailUrl(TradPlusErrorCode.ADAPTER_NOT_FOUND);
            return;
        }
        // A sorted copy of the params, so later changes to the caller's map do not reach the
        // adapter.
        serverParams = new TreeMap<>(params);
        // Entries are written into the map returned by getLocalExtras. Adapters read keys such as
        // "gdpr_consent", "isue" and "CCPA" from it, as the Mintegral interstitial does.
        localExtras = this.tradPlusView.getLocalExtras();
        if (this.tradPlusView.getLocation() != null) {
            localExtras.put("location", this.tradPlusView.getLocation());
        }
        localExtras.put("broadcastIdentifier", broadcastIdentifier);
        localExtras.put("tp-intent-ad-report", adReport);
        localExtras.put("com_tp_ad_width", this.tradPlusView.getAdWidth());
        localExtras.put("com_tp_ad_height", this.tradPlusView.getAdHeight());

        Log.i("CustomEvent", "CustomEventBannerAdapter: " + tradPlusView.getAdLayoutName() + "::" + this.tradPlusView.getAdLayoutNameEx() + "::" + this.tradPlusView.getAdLayoutNativeBannerName());

        int ccpa = TradPlus.isCCPADoNotSell(context);
        int coppa = TradPlus.isCOPPAAgeRestrictedUser(context);
        Log.i("privacy", "CustomEventBannerAdapter coppa: "+coppa+":ccpa:"+ccpa);

        localExtras.put("com_tp_ad_unit_id", this.tradPlusView.getAdUnitId());
        localExtras.put("com_tp_ad_layout_name", tradPlusView.getAdLayoutName());
        localExtras.put("com_tp_ad_layout_name_ex", tradPlusView.getAdLayoutNameEx());
        localExtras.put("com_ad_layout_banner_name", tradPlusView.getAdLayoutNativeBannerName());
        localExtras.put("isue", TradPlus.isEUTraffic(context));
        localExtras.put("gdpr_consent",TradPlus.getGDPRDataCollection(context));
        // A value of -1 leaves the key out, so adapters can tell "not set" apart from false;
        // otherwise 1 maps to true and any other value to false.
        if(coppa != -1) localExtras.put("COPPA",coppa == 1);
        if(ccpa != -1) localExtras.put("CCPA",ccpa == 1);
        localExtras.put("gdpr_child", TradPlus.getGDPRChild(context));
    }

    /**
     * Builds the report's error text. Code "5" with no message gives "errCode:5,errMsg:", and only
     * when both parts are empty does the fixed unknown-error text come back.
     */
    public String formatErrorMessage(TradPlusErrorCode errorCode) {
        String errorCodeStr = "";
        String errorMessageStr = "";
        if (!TextUtils.isEmpty(errorCode.getCode())) {
            errorCodeStr = errorCode.getCode();
            Log.i("TradPlusErrorCode", "code : " + errorCodeStr);
        }
        if (!TextUtils.isEmpty(errorCode.getErrormessage())) {
            errorMessageStr = errorCode.getErrormessage();
            Log.i("TradPlusErrorCode", "message : " + errorMessageStr);
        }
        if (!TextUtils.isEmpty(errorMessageStr) || !TextUtils.isEmpty(errorCodeStr)) {
            return "errCode:" + errorCodeStr + ",errMsg:" + errorMessageStr;
        }
        // unknown error - code and message are empty
        return "errCode:0,errMsg:unknown error";
    }

    void loadAd() {
        if (isDestroyed() || adView == null) {
            return;
        }
        // The timeout is armed before the adapter call, so a load that never calls back still ends
        // in a NETWORK_TIMEOUT failure and destroy.
        timeoutHandler.postDelayed(timeoutRunnable, getTimeoutDelay());
        try {
            SendMessageUtil.getInstance().sendLoadAdNetworkStart(context, tradPlusView.getAdUnitId(), tradPlusView.getAdViewController().getAs(), tradPlusView.getAdViewController().getAsu(), tradPlusView.getAdViewController().getApid(), tradPlusView.getRequestId());

            networkRequest = new LoadNetworkRequest(context, PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD.getValue());
            // The first-network request is created on every load but is only sent by
            // onAdViewLoaded while the view's load-first flag is set.
            this.firstNetworkRequest = new LoadFirstNetworkAd(context, PushMessageUtils.PushStatus.EV_LOAD_FIRST_NETWORK_AD.getValue());

            // When the network is down this reports NO_CONNECTION through onAdViewFailed, which
            // also cancels the timeout.
            checkNetworkAvailable();
            adView.loadAdView(this.context, this, localExtras, serverParams);
        } catch (Exception exception) {
            exception.printStackTrace();
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_ADAPTER_EXCEPTION, exception.toString());
            // An exception from the report setup or the adapter load becomes INTERNAL_ERROR. The
            // timeout is cancelled inside onAdViewFailed.
            onAdViewFailed(TradPlusErrorCode.INTERNAL_ERROR);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Call this method in order to release all resources.
     * <p>
     * The {@link AdViewNetworkLoader} object should not be considered reusable
     * after this method is invoked.
     */
    void destroy() {
        // Cancelling the timeout and pending refreshes first stops either one from running against
        // the nulled fields below.
        cancelTimeout();
        refreshHandler.removeCallbacksAndMessages(null);
        if (adView != null) {
            try {
                adView.onInvalidate();
            } catch (Exception e) {
                LogUtil.show("Invalidating a custom event banner threw an exception", e);
            }
        }

        if (visibilityTracker != null) {
            try {
                visibilityTracker.destroy();
            } catch (Exception e) {
                Log.i("mraid", "invalidate: Destroying a banner visibility tracker threw an exception", e);
            }
            visibilityTracker = null;
        }

        // tradPlusView is not cleared, so the splash tick and dismiss callbacks, which do not
        // check destroyed, still reach it.
        context = null;
        adView = null;
        localExtras = null;
        serverParams = null;

        destroyed = true;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 消除超时任务
     */
    private void cancelTimeout() {
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * 获取超时时间，默认10秒
     */
    private int getTimeoutDelay() {
        // The view's timeout is given in seconds: 5 becomes 5000 ms. A null or negative value
        // falls back to 10000 ms, and 0 gives an immediate timeout post.
        int timeout = 10 * 1000;
        if (this.tradPlusView != null && this.tradPlusView.getAdTimeoutDelay() != null && this.tradPlusView.getAdTimeoutDelay() >= 0) {
            timeout = this.tradPlusView.getAdTimeoutDelay() * 1000;
        }
        return timeout;
    }

    private void checkNetworkAvailable() {
        boolean networkAvailable = DeviceUtils.isNetworkAvailable(this.context);
        if (!networkAvailable && tradPlusView != null) {
            networkRequest.setEc("7");
            networkRequest.setLuid(tradPlusView.getAdUnitId());
            networkRequest.setAs(tradPlusView.getAdViewController().getAs());
            networkRequest.setFill("1");
            networkRequest.setRequestId(tradPlusView.getRequestId());
            networkRequest.setApid(tradPlusView.getAdViewController().getApid());
            networkRequest.setAsu(tradPlusView.getAdViewController().getAsu());
            networkRequest.setLt(RequestUtils.getInstance().countRuntime(networkRequest.getCreateTime()) + "");
            onAdViewFailed(TradPlusErrorCode.NO_CONNECTION);
        }
    }

    /**
     * Returns "1000" when no request exists or no load time has been recorded yet.
     */
    public String getLoadTime() {
        if (networkRequest == null || networkRequest.getLt() == null) {
            return "1000";
        }
        return networkRequest.getLt();
    }

    /**
     * Despite its name, this returns true for channels outside the listed set. "admob" counts as
     * outside only when the ad type is "splash". It also logs the channel and unit id on every
     * call.
     */
    private boolean isChannelExcluded() {
        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.SHOW_NETWORK, tradPlusView.getChannelName() + "  " + tradPlusView.getAdUnitId());
        return !tradPlusView.getChannelName().equals("unityads") &&
                (!tradPlusView.getChannelName().equals("admob") || tradPlusView.getAdType().equals("splash")) &&
                !tradPlusView.getChannelName().equals("mopub") &&
                !tradPlusView.getChannelName().equals("adcolony") &&
                !tradPlusView.getChannelName().equals("Mytarget") &&
                !tradPlusView.getChannelName().equals("Criteo") &&
                !tradPlusView.getChannelName().equals("applovin");
    }

    @Override
    public void onAdsSourceLoaded(Object object) {
        tradPlusView.onAdsSourceLoaded(object);
    }

    @Override
    public void onAdViewLoaded(final View view) {
        if (isDestroyed()) {
            return;
        }
        // The timeout is cancelled before the null view check, so a loaded callback always stops
        // the timeout unless the loader is already destroyed.
        cancelTimeout();
        if (tradPlusView == null) {
            return;
        }
        // The reports are sent only when the view has a controller, because every id comes from
        // it. A success report carries ec "1" and fill "2".
        if (tradPlusView.getAdViewController() != null) {
            networkRequest.setLuid(tradPlusView.getAdUnitId());
            networkRequest.setAs(tradPlusView.getAdViewController().getAs());
            networkRequest.setApid(tradPlusView.getAdViewController().getApid());
            networkRequest.setAsu(tradPlusView.getAdViewController().getAsu());
            networkRequest.setRequestId(tradPlusView.getRequestId());
            networkRequest.setLt(RequestUtils.getInstance().countRuntime(networkRequest.getCreateTime()) + "");
            networkRequest.setEc("1");
            networkRequest.setFill("2");
            PushCenter.getInstance().sendMessageToCenter(context, networkRequest, TradPlusDataConstants.CACHETRADPLUSTYPE);

            if (tradPlusView.isLoadFirstNetworkAd()) {
                firstNetworkRequest.setLuid(tradPlusView.getAdUnitId());
                firstNetworkRequest.setLt(RequestUtils.getInstance().countRuntime(firstNetworkRequest.getCreateTime()) + "");
                firstNetworkRequest.setAs(tradPlusView.getAdViewController().getAs());
                firstNetworkRequest.setAsu(tradPlusView.getAdViewController().getAsu());
                firstNetworkRequest.setRequestId(tradPlusView.getRequestId());
                firstNetworkRequest.setApid(tradPlusView.getAdViewController().getApid());
                PushCenter.getInstance().sendMessageToCenter(context, firstNetworkRequest, TradPlusDataConstants.CACHETRADPLUSTYPE);
                // Clearing the flag means the first-network report goes out at most once per view
                // until something sets it again.
                tradPlusView.setLoadFirstNetworkAd(false);
            }
            // The all-networks-ended event with "1" is sent only while the view is not yet ready.
            if (!tradPlusView.isReady()) {
                SendMessageUtil.getInstance().sendAllLoadNetworkAdEnd(context, tradPlusView.getAdUnitId(), "1", tradPlusView.getRequestId());
            }

        }
        // Increments the stored per-unit show count: a stored count of 3 becomes 4.
        int count = FrequencyUtils.getInstance().getFrequencyShowCount(context, tradPlusView.getAdUnitId(), TradPlusDataConstants.CACHETRADPLUSTYPE);
        FrequencyUtils.getInstance().saveFrequencyShowCount(context, count + 1, tradPlusView.getAdUnitId(), TradPlusDataConstants.CACHETRADPLUSTYPE);

        tradPlusView.nativeAdLoaded();

        // Only the combination of splash type and "Tencent Ads" channel skips attaching the view;
        // each alone still attaches it.
        if (!"splash".equals(tradPlusView.getAdType()) || !"Tencent Ads".equals(tradPlusView.getChannelName())) {
            tradPlusView.setAdContentView(view);
        }
        tradPlusView.trackReq();
        tradPlusView.trackNativeImpression();
        if (adView != null) {
            // For adapters that delay impressions until the view is visible, the tracker's first
            // visibility change fires the impression trackers and then turns the adapter's
            // automatic tracking off.
            if (adView.isVisibilityImpressionTrackingEnabled()) {
                // Explicitly track mpx and third party impressions for banners that won't be shown until
                // the banner is in view.
                visibilityTracker = new VisibilityTracker(context, tradPlusView, view, visibilityMinWidth, visibilityMinHeight);
                visibilityTracker.setVisibilityChangeListener(new VisibilityTracker.VisibilityChangeListener() {
                    @Override
                    public void onVisibilityChanged() {
                        Log.i("mraid=====", "onVisibilityChanged: ");
                        adView.trackMpxAndThirdPartyImpressions();
                        adView.setAutomaticImpressionAndClickTracking(false);

                    }
                });
            }

        }
    }

    @Override
    public void onAdViewFailed(TradPlusErrorCode errorCode) {
        if (isDestroyed()) {
            return;
        }
        if (tradPlusView != null) {
            // A null code is treated as UNSPECIFIED, so formatErrorMessage and loadFailUrl never
            // receive null.
            if (errorCode == null) {
                errorCode = TradPlusErrorCode.UNSPECIFIED;
            }
            cancelTimeout();
            if (tradPlusView.getAdViewController() != null) {
                networkRequest.setLuid(tradPlusView.getAdUnitId());
                networkRequest.setAs(tradPlusView.getAdViewController().getAs());
                networkRequest.setRequestId(tradPlusView.getRequestId());
                networkRequest.setApid(tradPlusView.getAdViewController().getApid());
                networkRequest.setRequestId(tradPlusView.getRequestId());
                networkRequest.setAsu(tradPlusView.getAdViewController().getAsu());
                networkRequest.setLt(RequestUtils.getInstance().countRuntime(networkRequest.getCreateTime()) + "");
                // Timeouts are reported with ec "3", no connection with ec "7" and all other
                // failures with ec "2". All report a fill value of "1".
                if (errorCode == TradPlusErrorCode.NETWORK_TIMEOUT) {
                    networkRequest.setEc("3");
                } else if (errorCode == TradPlusErrorCode.NO_CONNECTION) {
                    networkRequest.setEc("7");
                } else {
                    networkRequest.setEc("2");
                }
                networkRequest.setFill("1");
                networkRequest.setEmsg(formatErrorMessage(errorCode));
                PushCenter.getInstance().sendMessageToCenter(context, networkRequest, TradPlusDataConstants.CACHETRADPLUSTYPE);
            }
            // loadFailUrl is called even without a controller, so the view always learns of the
            // failure, though no report is sent then.
            tradPlusView.loadFailUrl(errorCode);
        }
    }

    @Override
    public void onLeaveApplication() {

    }

    @Override
    public void onAdViewExpanded() {
        if (isDestroyed()) {
            return;
        }

        // Autorefresh is saved and turned off on every expand, so onAdViewCollapsed restores the
        // state from the most recent expand.
        savedAutorefresh = tradPlusView.getAutorefreshEnabled();
        tradPlusView.setAutorefreshEnabled(false);

        // The overlay is presented only on the first expand; collapse does not reset expanded, so
        // later expands skip it.
        if (!isExpanded()) {
            if (tradPlusView.getAdType().equals("native") || isChannelExcluded()) {
                tradPlusView.adPresentedOverlay();
            }
            setExpanded(true);
        }
        // With refreshTime 30000 the view reloads 30 seconds after the expand. The Runnable checks
        // tradPlusView because it can run long after this callback.
        if(refreshTime > 0 && tradPlusView != null){
            Log.d("refreshTime", "onAdViewExpanded , refresh time start :" + refreshTime);
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.REFRESH_TIME, tradPlusView.getAdUnitId() + ",Time:"+refreshTime);
            // Each expand schedules the reload afresh, replacing one still pending; destroy
            // cancels it.
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler.postDelayed(new Runnable(){
                public void run() {
                    if(tradPlusView != null){
                        tradPlusView.loadAd();
                    }
                }
            }, refreshTime);
        }
    }

    @Override
    public void onAdViewCollapsed() {
        if (isDestroyed()) {
            return;
        }

        // Restores the autorefresh state saved on expand; a collapse with no prior expand restores
        // false.
        tradPlusView.setAutorefreshEnabled(savedAutorefresh);
        tradPlusView.adClosed();
    }

    @Override
    public void onAdViewClicked() {
        if (isDestroyed()) {
            return;
        }
        if (tradPlusView != null) {
            tradPlusView.registerClick();
        }
    }

    /**
     * Splash countdown ticks are passed on only when the view has a splash listener, and they are
     * not gated on destroyed.
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("splash test", "onADTick: " + millisUntilFinished);

        if (tradPlusView != null) {
            TradPlusView.SplashAdViewListener splashAdViewListener = tradPlusView.getSplashAdViewListener();
            if (splashAdViewListener != null) {
                splashAdViewListener.onADTick(millisUntilFinished);
            }
        }
    }

    @Override
    public void onADDismissed() {
        Log.i("splash test", "onADDismissed: ");

        if (tradPlusView != null) {
            TradPlusView.SplashAdViewListener splashAdViewListener = tradPlusView.getSplashAdViewListener();
            if (splashAdViewListener != null) {
                splashAdViewListener.onADDismissed();
            }
        }
    }
}
