/*
 * Loads KsAdSDK draw ads for a TradPlus custom ad view. loadAdView reads appId, appName and
 * placementId from the server extras, initializes the SDK once per app id for the native ad type,
 * and then requests three ads. On success, the whole ad list goes to the draw-list video view if
 * one is attached. Each ad gets a listener that forwards clicks and shows to the stored callback,
 * and the first ad's view is reported as loaded. An SDK error or an empty result is reported as a
 * failure.
 */
package com.tradplus.ads.kwad_ads;

import android.content.Context;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.tradplus.ads.kuaishou.KuaishouErrorUtil;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class KwadDrawNativeVideoList extends CustomEventAdView {

    private static final String TAG = "KwadDrawNativeVideoList";
    /**
     * The context is held weakly so that a pending load does not keep it alive. get() returns null
     * once the context has been collected.
     */
    private WeakReference<Context> weakReference;
    /**
     * This callback comes from the latest loadAdView call. Every SDK callback checks it for null
     * before using it.
     */
    private CustomEventAdViewListener mCEAVListener;
    private String mAppId;
    private String mPlacementId;
    private String appName;

    @Override
    protected void loadAdView(Context context, CustomEventAdViewListener customEventAdViewListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        weakReference = new WeakReference<> (context);
        mCEAVListener = customEventAdViewListener;
        // When the extras are null or empty, the ids keep their earlier values, which are null on
        // the first call.
        if (serverExtras != null && serverExtras.size() > 0) {
            mAppId = serverExtras.get ("appId");
            appName = serverExtras.get ("appName");
            mPlacementId = serverExtras.get ("placementId");
        }

        // AppKeyManager records which app ids are initialized per ad type. The SDK init runs only
        // the first time this app id is seen for NATIVE, and the id is recorded right after.
        if (!AppKeyManager.getInstance ().isInited (mAppId, AppKeyManager.AdType.NATIVE)) {
            AdSDKInitUtil.initSDK (context, mAppId, appName);
            AppKeyManager.getInstance ().addAppKey (mAppId, AppKeyManager.AdType.NATIVE);
        }

        requestAd(mPlacementId);
    }

    private void requestAd(String posId) {
        // The placement id must be a decimal string: "12345" becomes scene 12345. Long.valueOf
        // throws NumberFormatException for null or non-numeric ids. adNum(3) asks for three ads in
        // one request.
        KsScene kuaishouSceneConfig = new KsScene.Builder (Long.valueOf (posId)).adNum (3).build ();
        KsAdSDK.getLoadManager ().loadDrawAd (kuaishouSceneConfig, new KsLoadManager.DrawAdListener () {
            @Override
            public void onError(int code, String errorMsg) {
                Log.i (TAG, "onError: "+code+":errorMsg:"+errorMsg);
                if(mCEAVListener!=null){
                    // Kuaishou error codes are mapped to TradPlus error codes before they are
                    // reported.
                    mCEAVListener.onAdViewFailed (KuaishouErrorUtil.getTradPlusErrorCode (code));
                }
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                //广告加载成功时回调
                if(list!=null&&!list.isEmpty ()){
                    Log.i (TAG, "requestAd: "+list.size ()+":list data:"+list);

                    Log.i (TAG, "requestAd onDrawAdLoad: " + getDrawNativeListVideoView ());
                    // The list view is optional. When it is present, it receives every loaded ad,
                    // while the callback below gets only the first ad's view.
                    if (getDrawNativeListVideoView() != null) {
                        getDrawNativeListVideoView().updateAdView(list);
                    }

                    // Each ad gets its own listener, but every listener forwards to the same
                    // callback. A click or show on any ad in the list therefore counts for this
                    // one ad view.
                    for (KsDrawAd ksDrawAd : list) {
                        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener () {
                            @Override
                            public void onAdClicked() {
                                if(mCEAVListener!=null){
                                    mCEAVListener.onAdViewClicked ();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                //当广告展示回调时
                                Log.i (TAG, "onAdShow: ");
                                if(mCEAVListener!=null){
                                    // An ad being shown is reported to the callback as the ad view
                                    // being expanded.
                                    mCEAVListener.onAdViewExpanded ();
                                }
                            }

                            // The video playback events below are only logged and never reach the
                            // callback.
                            @Override
                            public void onVideoPlayStart() {
                                //当视频开始播放时回调
                                Log.i (TAG, "onVideoPlayStart: ");
                            }

                            @Override
                            public void onVideoPlayPause() {
                                //当视频暂停时回调
                                Log.i (TAG, "onVideoPlayPause: ");
                            }

                            @Override
                            public void onVideoPlayResume() {
                                //当视频恢复播放时回调
                                Log.i (TAG, "onVideoPlayResume: ");
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                //当视频播放结束时回调
                                Log.i (TAG, "onVideoPlayEnd: ");
                            }

                            @Override
                            public void onVideoPlayError() {
                                //当视频播放出现问题时回调
                                Log.i (TAG, "onVideoPlayError: ");
                            }
                        });
                    }
                    if(mCEAVListener!=null){
                        // Only list.get(0) is returned as the loaded view. Its draw view is built
                        // from the weakly held context, which may be null if it was collected.
                        mCEAVListener.onAdViewLoaded (list.get (0).getDrawView (weakReference.get ()));
                    }

                    Log.i (TAG, "requestAd: "+list.size ()+":list data:"+list);
                } else if(mCEAVListener!=null){
                    // A null or empty list is reported as no fill rather than as an SDK error.
                    mCEAVListener.onAdViewFailed (TradPlusErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    /**
     * Invalidation does nothing here, so the fields and the ad listeners keep their last values.
     */
    @Override
    protected void onInvalidate() {

    }
}
