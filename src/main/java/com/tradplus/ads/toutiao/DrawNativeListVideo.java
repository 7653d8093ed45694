/*
 * Requests Toutiao express draw-feed ads sized to the screen and passes their results to the
 * CustomEventAdViewListener supplied by the host. loadAdView stores the listener and context,
 * reads the app and placement ids, initializes the SDK through TDADManagerHolder and then asks for
 * three ads. On load, the list is kept in mAdList and handed in full to the draw list view
 * listener when one is attached. Each ad gets video and interaction callbacks that report show,
 * click and render failure, and the first ad's view is reported as the loaded view. onInvalidate
 * destroys every ad of the kept list.
 */
package com.tradplus.ads.toutiao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tradplus.ads.common.IDrawNativeListVideoViewListener;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrawNativeListVideo extends CustomEventAdView {

    private static final String TAG = "DrawNativeListVideo";
    /**
     * Set, together with mAppId, only when serverExtras has entries; otherwise both stay null and
     * are passed on unchanged to the SDK init and the ad slot.
     */
    private String mPlacementId;
    private TTAdNative mTTAdNative;

    private CustomEventAdViewListener mCEAVListener;
    private String mAppId;

    private Context mCxt;
    /**
     * Holds the last non-empty list loaded, so onInvalidate can destroy those ads; it is null
     * until a load returns ads.
     */
    private List<TTNativeExpressAd> mAdList;

    @Override
    protected void loadAdView(Context mCxt, CustomEventAdViewListener mCEAVListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        Log.i(TAG, "loadAdView: ");
        this.mCEAVListener = mCEAVListener;
        this.mCxt = mCxt;
        if (serverExtras != null && serverExtras.size() > 0) {
            mAppId = serverExtras.get("appId");
            mPlacementId = serverExtras.get("placementId");
        }
        // Must run before TDADManagerHolder.get(), which throws until init has run. init does its
        // work only on the first call in the process, so an appId given on a later load is not
        // applied.
        TDADManagerHolder.init(mCxt, mAppId);
        mTTAdNative = TDADManagerHolder.get().createAdNative(mCxt);

        loadExpressDrawNativeAd(mCxt);
    }


    private void loadExpressDrawNativeAd(Context context) {
        Log.i(TAG, "loadExpressDrawNativeAd: ");
        float expressWidth = UIUtils.getScreenWidthDp(context);
        // The cast requires loadAdView to be given an Activity; any other Context throws
        // ClassCastException here.
        float expressHeight = UIUtils.getHeight((Activity) context);
        Log.i(TAG, "loadExpressDrawNativeAd: " + expressHeight + ":width:" + expressWidth);

        //创建draw信息流广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlacementId) //广告位id
                .setAdCount(3) //请求广告数量
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressWidth, expressHeight) //期望模板广告view的size,单位dp
                .build();

        // The SDK answers through either onError or onNativeExpressAdLoad; both failure paths end
        // in onAdViewFailed.
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError: " + code + ":errorMsg:" + message);
                if (mCEAVListener != null) {
                    mCEAVListener.onAdViewFailed(ToutiaoErrorUtil.getTradPlusErrorCode(code, message));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.i(TAG, "onNativeExpressAdLoad: " + (list == null ? 0 : list.size()) + ":list data:" + list);
                // An empty or null result is reported as no fill.
                if (list == null || list.size() == 0) {
                    if (mCEAVListener != null) {
                        mCEAVListener.onAdViewFailed(TradPlusErrorCode.NETWORK_NO_FILL);
                    }
                    return;
                }
                // Stored before any listener is called, so onInvalidate destroys these ads whether
                // or not a draw list view is attached.
                mAdList = list;
                Log.i(TAG, "onNativeExpressAdLoad mDrawNativeListVideoView: " + getDrawNativeListVideoView() );
                // The draw list view listener, when the base class has one, receives the whole
                // list, while the host listener below gets only the first ad's view.
                if (getDrawNativeListVideoView() != null) {
                    IDrawNativeListVideoViewListener listener = getDrawNativeListVideoView();
                    listener.updateAdView(list);
                }
                List<View> views = new ArrayList<>();
                for (TTNativeExpressAd nativeExpressAd : list) {
                    views.add(nativeExpressAd.getExpressAdView());
                    // Of the video events, only the start of playback is forwarded to the host;
                    // the rest are only logged.
                    nativeExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {
                            Log.i(TAG, "onVideoLoad: ");
                        }

                        @Override
                        public void onVideoError(int i, int i1) {
                            Log.i(TAG, "onVideoError: ");
                        }

                        @Override
                        public void onVideoAdStartPlay() {
                            Log.i(TAG, "onVideoAdStartPlay: ");
                            if (mCEAVListener != null) {
                                // onAdShow also calls onAdViewExpanded, so the host listener can
                                // receive it both when an ad is shown and when its video starts.
                                mCEAVListener.onAdViewExpanded();
                            }
                        }

                        @Override
                        public void onVideoAdPaused() {
                            Log.i(TAG, "onVideoAdPaused: ");
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                            Log.i(TAG, "onVideoAdContinuePlay: ");
                        }

                        @Override
                        public void onProgressUpdate(long l, long l1) {
                            Log.i(TAG, "onProgressUpdate: ");
                        }

                        @Override
                        public void onVideoAdComplete() {
                            Log.i(TAG, "onVideoAdComplete: ");
                        }

                        @Override
                        public void onClickRetry() {
                            Log.i(TAG, "onClickRetry: ");
                            Log.d("drawss", "onClickRetry!");
                        }
                    });
                    nativeExpressAd.setCanInterruptVideoPlay(true);
                    // Every ad in the list gets its own listener, but all of them report to the
                    // same mCEAVListener, so a click or render failure on any one ad looks the
                    // same to the host.
                    nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            Log.i(TAG, "onAdClicked: " + mCEAVListener);
                            if (mCEAVListener != null) {
                                mCEAVListener.onAdViewClicked();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            Log.i(TAG, "onAdShow: ");
                            if (mCEAVListener != null) {
                                mCEAVListener.onAdViewExpanded();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String message, int code) {
                            Log.i(TAG, "onRenderFail: " + message + ":errorCode:" + code);
                            if (mCEAVListener != null) {
                                mCEAVListener.onAdViewFailed(ToutiaoErrorUtil.getTradPlusErrorCode(code,message));

                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            Log.i(TAG, "onRenderSuccess: ");
                        }
                    });


                }
                // With three ads returned, for example, only the first view reaches
                // onAdViewLoaded; the other two reach the host only through updateAdView.
                View layout = list.get(0).getExpressAdView();
                if (mCEAVListener != null) {
                    mCEAVListener.onAdViewLoaded(layout);
                }
                Log.i(TAG, "onNativeExpressAdLoad: " + list.size() + ":list data:" + list);
            }
        });
    }

    @Override
    protected void onInvalidate() {
        Log.i(TAG, "onInvalidate: ");
        if (mAdList != null) {
            // Destroys every ad of the last loaded list; nothing happens if no load has returned
            // ads.
            for (TTNativeExpressAd nativeExpressAd : mAdList) {
                nativeExpressAd.destroy();
            }
        }
    }
}
