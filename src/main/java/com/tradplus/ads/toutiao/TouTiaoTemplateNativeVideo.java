/*
 * Loads a single Toutiao express native ad at a requested size and reports it to the host's
 * CustomEventAdViewListener in two steps. loadAdView reads the ids and the optional layout and
 * size entries, inflates the named layout if there is one, initializes the SDK and requests one
 * ad. When the ad arrives it is kept, its interaction callbacks are bound, the raw ad is passed to
 * onAdsSourceLoaded and render is called. onRenderSuccess then reports the rendered view, placed
 * inside the inflated layout when there is one. onInvalidate destroys the kept ad.
 */
package com.tradplus.ads.toutiao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import java.util.List;
import java.util.Map;

public class TouTiaoTemplateNativeVideo extends CustomEventAdView {


    public static final String TAG = "TouTiaoNativeVideo";
    private Context mCtx;

    private String mPlacementId;
    private String mAppId;

    private CustomEventAdViewListener mCEListener;
    private TTNativeExpressAd mTtNativeExpressAd;
    private String mLayoutName;
    private int mWidth;
    private int mHeight;

    private RelativeLayout adsContainer;

    @Override
    protected void loadAdView(Context mCtx, CustomEventAdViewListener mCEListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {

        Log.i(TAG, "loadAdView: ");
        this.mCtx = mCtx;
        this.mCEListener = mCEListener;

        if (serverExtras != null && serverExtras.size() > 0) {
            mAppId = serverExtras.get("appId");
            mPlacementId = serverExtras.get("placementId");
        }
        if (localExtras != null && localExtras.size() > 0) {
            // The layout name must be a String and the width and height must be Integers, or these
            // casts throw ClassCastException.
            mLayoutName=(String)localExtras.get("com_tp_ad_layout_name");
            // A missing width or height entry counts as 0.
            mWidth=localExtras.get("com_tp_ad_width") != null ? (Integer)localExtras.get("com_tp_ad_width") : 0;
            mHeight =localExtras.get("com_tp_ad_height") != null ? (Integer)localExtras.get("com_tp_ad_height") : 0;
        }
        // Defaults apply only when both sides are non-positive: 0 by 0 becomes 320 by 340, while
        // 300 by 0 stays 300 by 0.
        if(mWidth <= 0 && mHeight <=0){
            mWidth = 320;
            mHeight = 340;
        }
        Log.i(TAG, "loadAdView mWidth: "+ mWidth +":mHeight:"+ mHeight);

        // Without a layout name, adsContainer stays null and a successful render reports the
        // rendered view itself.
        if (!TextUtils.isEmpty(mLayoutName)) {
            // The name must match a layout resource in the app's package whose root is a
            // RelativeLayout; the view is inflated without a parent.
            int layoutId = mCtx.getResources().getIdentifier(mLayoutName, "layout", mCtx.getPackageName());
            LayoutInflater layoutInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            adsContainer = (RelativeLayout) layoutInflater.inflate(layoutId, null);
        }
        // Has to run before TDADManagerHolder.get() below, which throws until the SDK is
        // initialized; only the first init in the process applies its appId.
        TDADManagerHolder.init(mCtx, mAppId);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlacementId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(mWidth, mHeight) //期望模板广告view的size,单位dp
                .build();

        //请求广告，加载成功后调用render，渲染成功回调中再展示广告
        TDADManagerHolder.get().createAdNative(this.mCtx).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError: " + code + ":errorMsg:" + message);
                if (mCEListener != null) {
                    mCEListener.onAdViewFailed(ToutiaoErrorUtil.getTradPlusErrorCode(code, message));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.i(TAG, "onNativeExpressAdLoad: ");
                if (list == null || list.size() == 0) {
                    if (mCEListener != null) {
                        mCEListener.onAdViewFailed(TradPlusErrorCode.NETWORK_NO_FILL);
                    }
                    return;
                }
                // Only one ad is requested, so only the first entry is used.
                mTtNativeExpressAd = list.get(0);
                // Listeners are bound before render is called so that render success or failure
                // reaches this adapter.
                bindListener(mTtNativeExpressAd);
                if (mCEListener != null) {
                    // The host gets the raw ad object here, before rendering; onAdViewLoaded
                    // follows only after a successful render.
                    mCEListener.onAdsSourceLoaded(mTtNativeExpressAd);
                }
                mTtNativeExpressAd.render();
            }
        });
    }

    /*
        绑定监听
     */
    private void bindListener(TTNativeExpressAd ad) {
        Log.i(TAG, "bindListener: ");
        if (ad != null) {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    Log.i(TAG, "onAdClicked: ");
                    if (mCEListener != null) {
                        mCEListener.onAdViewClicked();
                    }
                }

                @Override
                public void onAdShow(View view, int i) {
                    Log.i(TAG, "onAdShow: ");
                    if (mCEListener != null) {
                        mCEListener.onAdViewExpanded();
                    }
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                    Log.i(TAG, "onRenderFail: " + message + ":errorCode:" + code);
                    if (mCEListener != null) {
                        mCEListener.onAdViewFailed(ToutiaoErrorUtil.getTradPlusErrorCode(code, message));
                    }
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    Log.i(TAG, "onRenderSuccess: ");
                    if (adsContainer != null) {
                        // Clearing first leaves the ad view as the container's only child, which
                        // removes any views the inflated layout held.
                        adsContainer.removeAllViews();
                        adsContainer.addView(view);
                        if (mCEListener != null) {
                            mCEListener.onAdViewLoaded(adsContainer);
                        }
                    } else if (mCEListener != null) {
                        mCEListener.onAdViewLoaded(view);
                    }
                }
            });
        }
    }


    @Override
    protected void onInvalidate() {
        Log.i(TAG, "onInvalidate: ");
        // The field is null when no ad was loaded, and then nothing is destroyed.
        if (mTtNativeExpressAd != null) {
            mTtNativeExpressAd.destroy();
        }
    }
}
