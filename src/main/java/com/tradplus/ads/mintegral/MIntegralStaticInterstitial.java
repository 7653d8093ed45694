/*
 * Wraps a Mintegral interstitial in the TradPlus interstitial adapter contract. loadCustomAd reads
 * the app and unit ids from the server extras, starts the Mintegral SDK once per app id and key
 * pair, builds an MBInterstitialHandler for the placement and unit, and preloads it. The handler's
 * listener turns SDK events into calls on the load and show listeners inherited from the base
 * adapter. Both listeners go through the shared callback router under the key placement id plus
 * unit id, so showAd only works after a load has set those ids; clean detaches the SDK listener.
 */
package com.tradplus.ads.mintegral;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;
import com.tradplus.ads.pushcenter.utils.RequestUtils;

import java.util.HashMap;
import java.util.Map;

public class MIntegralStaticInterstitial extends TPInterstitialAdapter {
    private static final String TAG = "MIntegralCNInVideo";

    /**
     * Filled from serverExtras by initSDK; if the server extras are null or empty they stay null,
     * and string concatenation then builds the router key as "nullnull".
     */
    private String mAppId;
    private String mAppKey;
    private String mUnitId;
    private String mPlacementId;
    private Context mCxt;
    private MBInterstitialHandler mInterstitialHandler;
    private MIntegralInterstitialCallbackRouter mIntegralInterstitialCallbackRouter;

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        this.mCxt = context;
        // Without a load listener nothing is initialised or requested, so mInterstitialHandler
        // stays null and isReady returns false.
        if (mLoadAdapterListener == null) {
            return;
        }
        // initSDK must run before initHandler, because it sets mPlacementId and mUnitId, which the
        // handler map and the router key both use.
        initSDK(context, serverExtras, localExtras);
        initHandler(context);
        mIntegralInterstitialCallbackRouter = MIntegralInterstitialCallbackRouter.getInstance();
        // The listener is registered under the placement-plus-unit key and then read back, so from
        // here on the handler callbacks report to whatever listener the router holds for that key.
        mIntegralInterstitialCallbackRouter.addListener(mPlacementId + mUnitId, mLoadAdapterListener);
        mLoadAdapterListener = mIntegralInterstitialCallbackRouter.getListener(mPlacementId + mUnitId);
        if(mInterstitialHandler != null){
            mInterstitialHandler.preload();
        }
    }

    /**
     * Runs only from initSDK, just before the SDK's first init for an app id and key pair. The
     * GDPR status is sent only when both "gdpr_consent" and "isue" are present: a consent value of
     * 0 sends type 1, and any other value sends 0. A CCPA value of true sends do-not-track false,
     * and false sends true.
     */
    private void suportGDPR(MBridgeSDK sdk,Context context,Map<String, Object> localExtras) {
        if (localExtras != null && localExtras.size() > 0) {
            if (localExtras.containsKey("gdpr_consent")
                    && localExtras.containsKey("isue")) {
                int type = 0;
                if ((int)localExtras.get("gdpr_consent") == 0) {//gdpr had switch on
                    type = 1;
                }
                Log.i("gdpr", "suportGDPR: " + (type == 1) + ":isUe:" + (boolean) localExtras.get("isue"));
                sdk.setConsentStatus(context, type);
            }
            Log.i("MIntegralStaticInte", "suportGDPR ccpa: " + localExtras.get("CCPA"));
            if (localExtras.containsKey("CCPA")) {
                sdk.setDoNotTrackStatus(!((boolean) localExtras.get("CCPA")));
            }
        }
    }

    /**
     * The callbacks read mShowListener and mLoadAdapterListener when they fire, not when the
     * listener is built, so the listeners swapped in later by showAd and loadCustomAd receive the
     * events.
     */
    private void initHandler(Context mContext) {
        Map<String, Object> imap = new HashMap<>();
        imap.put(MBridgeConstans.PLACEMENT_ID, mPlacementId);
        imap.put("unit_id", mUnitId);
        mInterstitialHandler = new MBInterstitialHandler(mContext, imap);
        mInterstitialHandler.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialShowSuccess() {
                Log.e(TAG, "onInterstitialShowSuccess");
                if (mShowListener != null) {
                    mShowListener.onAdShown();
                }
            }

            @Override
            public void onInterstitialShowFail(String errorMsg) {
                Log.e(TAG, "onInterstitialShowFail errorMsg:" + errorMsg);
                if (mShowListener != null) {
                    TradPlusErrorCode errorCode = TradPlusErrorCode.SHOW_FAILED;
                    errorCode.setErrormessage(errorMsg);
                    mShowListener.onAdVideoError(errorCode);
                }
            }

            @Override
            public void onInterstitialLoadSuccess() {
                Log.e(TAG, "onInterstitialLoadSuccess");
                if (mLoadAdapterListener != null) {
                    // Records the load moment before reporting success; isReady later checks the
                    // base class timeout through isAdsTimeOut.
                    setFirstLoadedTime();
                    mLoadAdapterListener.loadAdapterLoaded(null);
                }
            }

            @Override
            public void onInterstitialLoadFail(String errorMsg) {
                Log.e(TAG, "onInterstitialLoadFail errorMsg:" + errorMsg);
                if (mLoadAdapterListener != null) {
                    // Every load failure is reported as NETWORK_NO_FILL carrying the SDK's message
                    // text, whatever the cause.
                    TradPlusErrorCode errorCode = TradPlusErrorCode.NETWORK_NO_FILL;
                    errorCode.setErrormessage(errorMsg);
                    mLoadAdapterListener.loadAdapterLoadFailed(errorCode);
                }
            }

            @Override
            public void onInterstitialClosed() {
                Log.e(TAG, "onInterstitialClosed");
                if (mShowListener != null) {
                    mShowListener.onAdClosed();
                }
            }

            @Override
            public void onInterstitialAdClick() {
                Log.e(TAG, "onInterstitialAdClick");
                if (mShowListener != null) {
                    mShowListener.onAdClicked();
                }
            }
        });

    }

    /**
     * Nothing happens when serverExtras is null or empty. The SDK is initialised only when both
     * appId and AppKey are non-empty and the pair has not yet been registered for interstitials.
     */
    private void initSDK(Context mContext, Map<String, String> serverExtras, Map<String, Object> localExtras) {
        if (serverExtras != null && serverExtras.size() > 0) {
            mAppKey = serverExtras.get("AppKey");
            mAppId = serverExtras.get("appId");
            mPlacementId = serverExtras.get("placementId");
            mUnitId = serverExtras.get("unitId");

            if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppKey)) {
                // The pair is tracked by plain concatenation: appId "A1" with key "K9" gives
                // "A1K9". A later adapter with the same pair skips both the consent setup and
                // init.
                if (!AppKeyManager.getInstance().isInited(mAppId + mAppKey, AppKeyManager.AdType.INTERSTITIAL)) {
                    MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
                    suportGDPR(sdk, mContext, localExtras);
                    Map<String, String> map = sdk.getMBConfigurationMap(mAppId, mAppKey);
                    sdk.init(map, mContext);
                    AppKeyManager.getInstance().addAppKey(mAppId + mAppKey, AppKeyManager.AdType.INTERSTITIAL);
                }
            }
        }
    }

    @Override
    public void showAd() {
        // The show listener goes into the router before show() so that show callbacks can reach
        // it. Afterwards mShowListener is replaced with the router's listener for the same key.
        if(mIntegralInterstitialCallbackRouter != null && mShowListener != null){
            mIntegralInterstitialCallbackRouter.addShowListener(mPlacementId + mUnitId, mShowListener);
        }
        if (mInterstitialHandler != null) {
            mInterstitialHandler.show();
        }
        if(mIntegralInterstitialCallbackRouter != null){
            mShowListener =  mIntegralInterstitialCallbackRouter.getShowListener(mPlacementId + mUnitId);
        }
    }

    @Override
    public void clean() {
        super.clean();
        try {
            // Detaching the listener stops later SDK events from calling this adapter's listeners
            // after clean. Any exception this throws is printed and swallowed.
            if(mInterstitialHandler != null){
                mInterstitialHandler.setInterstitialListener(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        if(mInterstitialHandler == null){
            return false;
        }
        // Once a handler exists, readiness depends only on the base class ad-expiry check. The
        // handler's own loaded state is not consulted.
        return !isAdsTimeOut();
    }

    @Override
    public String getNetworkName() {
        return RequestUtils.getInstance().getCustomAs("18");
    }

    @Override
    public String getNetworkVersion() {
        return MintegralATConst.getNetworkVersion();
    }
}
