/*
 * Adapts a rewarded video ad from the Wind ad SDK to the TradPlus reward adapter contract.
 * loadCustomAd first runs initSDK, which reads app id, app key and placement id from localExtra
 * and starts the SDK once per id-and-key pair. It then registers the load listener with the shared
 * SigmobInterstitialCallbackRouter under the placement id and requests an ad, with this adapter as
 * the SDK listener. showAd registers the show listener and plays a ready ad, and SDK callbacks
 * forward to the router's listeners for the placement id they carry, with the reward granted when
 * playback ends. loadCustomAd must run before showAd, isReady or clean.
 */
package com.tradplus.ads.sigmob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindConsentStatus;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;
import com.tradplus.ads.mobileads.util.TPContextUtils;
import com.tradplus.ads.pushcenter.utils.RequestUtils;

import java.util.Map;

public class SigmobRewardVideo extends TPRewardAdapter implements WindRewardedVideoAdListener {

    private static final String TAG = "SigmobRewardVideo";

    private WindRewardedVideoAd mWindRewardedVideoAd;

    private WindRewardAdRequest mWindRewardAdRequest;
    /**
     * Held strongly from loadCustomAd and reused by showAd as the context to show in.
     */
    private Context mCxt;
    private String mAppKey;
    private String mAppId;
    private String mPlacementId;

    /**
     * The same router singleton the full-screen adapter uses, keyed by placement id.
     */
    private SigmobInterstitialCallbackRouter mSigmobICbR;

    @Override
    public void loadCustomAd(Context context, Map<String, Object> serverExtra, Map<String, String> localExtra) {
        mCxt = context;
        // initSDK runs first because it sets mPlacementId; with null or empty localExtra it sets
        // nothing, and the load goes ahead with the previous value, which is null on a first load.
        initSDK(context, localExtra, serverExtra);
        mSigmobICbR = SigmobInterstitialCallbackRouter.getInstance();

        if (mLoadAdapterListener != null) {
            mSigmobICbR.addListener(mPlacementId,mLoadAdapterListener);
        }
        // The ad object comes from sharedInstance() and its listener is reset to this adapter on
        // each load, which is why callbacks route through the router by placement id.
        mWindRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        mWindRewardedVideoAd.setWindRewardedVideoAdListener(this);
        // The request keeps the placement id so showAd and isReady can read it back later.
        mWindRewardAdRequest = new WindRewardAdRequest(mPlacementId, null, null);
        mWindRewardedVideoAd.loadAd(mWindRewardAdRequest);
    }

    /**
     * Acts only when serverExtra holds both gdpr_consent and isue, then sets ACCEPT for a
     * gdpr_consent of 0 and DENIED for any other number, for example 2. The casts unbox, so the
     * values must be an Integer and a Boolean.
     */
    private void suportGDPR(WindAds ads, Context context, Map<String, Object> serverExtra) {
        if (null != serverExtra && serverExtra.size() > 0) {
            if (serverExtra.containsKey("gdpr_consent") && serverExtra.containsKey("isue")) {
                // a gdpr_consent value of 0 means the user consented
                boolean consent;
                if ((int)serverExtra.get("gdpr_consent") == 0) {
                    consent = true;
                } else {
                    consent = false;
                }
                boolean isUe = (boolean) serverExtra.get("isue");

                Log.i("gdpr", "suportGDPR: " + consent + ":isUe:" + isUe);

                if (ads != null) {
                    if (consent) {
                        ads.setUserGDPRConsentStatus(WindConsentStatus.ACCEPT);
                    } else {
                        ads.setUserGDPRConsentStatus(WindConsentStatus.DENIED);
                    }
                }
            }
        }
    }

    /**
     * Fills mAppKey, mAppId and mPlacementId from localExtra, then starts the SDK only if both app
     * id and key are non-empty and AppKeyManager has no REWARD entry for their concatenation.
     */
    private void initSDK(Context context, Map<String, String> localExtra, Map<String, Object> serverExtra) {

        if (null != localExtra && localExtra.size() > 0) {
            mAppKey = localExtra.get("AppKey");
            mAppId = localExtra.get("appId");
            mPlacementId = localExtra.get("placementId");

            if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppKey)) {
                // The check passes REWARD as the type, separate from the INTERSTITIAL type the
                // full-screen adapter passes for the same concatenated key.
                if (!AppKeyManager.getInstance().isInited(mAppId + mAppKey, AppKeyManager.AdType.REWARD)) {
                    WindAds ads = WindAds.sharedAds();
                    // Consent is applied before startWithOptions and only on this first start for
                    // the pair.
                    suportGDPR(ads, context, serverExtra);
                    ads.startWithOptions(context, new WindAdOptions(mAppId, mAppKey));
                    AppKeyManager.getInstance().addAppKey(mAppId + mAppKey, AppKeyManager.AdType.REWARD);
                }
            }
        }

    }

    @Override
    public void showAd() {
        if (mShowListener != null) {
            // Registered under mPlacementId while the lookups below use the request's placement
            // id; both come from the same localExtra value.
            mSigmobICbR.addShowListener(mPlacementId, mShowListener);
        }

        // mCxt goes through compareContext; a null result skips the show and is reported as
        // ADAPTER_ACTIVITY_ERROR.
        Context context = TPContextUtils.getInstance(mCxt).compareContext(mCxt);
        if (context != null) {
            try {
                // A missing ad object, or one the SDK does not report ready, yields SHOW_FAILED
                // rather than a show attempt.
                if (mWindRewardedVideoAd == null || !mWindRewardedVideoAd.isReady(mWindRewardAdRequest.getPlacementId())) {
                    if (mSigmobICbR.getShowListener(mWindRewardAdRequest.getPlacementId()) != null) {
                        mSigmobICbR.getShowListener(mWindRewardAdRequest.getPlacementId()).onAdVideoError(TradPlusErrorCode.SHOW_FAILED);
                    }
                } else {
                    // The cast requires an Activity. Only IllegalArgumentException is caught, so a
                    // ClassCastException from a non-Activity context propagates, and the caught
                    // case is reported as a show failure.
                    mWindRewardedVideoAd.show((Activity) context, mWindRewardAdRequest);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                if (mSigmobICbR.getShowListener(mWindRewardAdRequest.getPlacementId()) != null) {
                    mSigmobICbR.getShowListener(mWindRewardAdRequest.getPlacementId()).onAdVideoError(TradPlusErrorCode.SHOW_FAILED);
                }
            }
        } else {
            if (mSigmobICbR.getShowListener(mWindRewardAdRequest.getPlacementId()) != null) {
                mSigmobICbR.getShowListener(mWindRewardAdRequest.getPlacementId()).onAdVideoError(TradPlusErrorCode.ADAPTER_ACTIVITY_ERROR);
            }
        }
    }

    @Override
    public boolean isReady() {
        Log.i(TAG, "isReadyInterstitial: ");
        // When the ad object exists and the placement id is non-empty, readiness needs both no
        // timeout and SDK readiness; otherwise only the timeout check decides.
        if (mWindRewardedVideoAd != null && !TextUtils.isEmpty(mWindRewardAdRequest.getPlacementId())) {
            Log.i("timeout", "isReadyInterstitial: " + mWindRewardedVideoAd.isReady(mWindRewardAdRequest.getPlacementId()));
            return !isAdsTimeOut() && mWindRewardedVideoAd.isReady(mWindRewardAdRequest.getPlacementId());
        }
        return !isAdsTimeOut();
    }

    @Override
    public void clean() {
        super.clean();
        // After the base cleanup the router drops its listeners for this placement, so later
        // callbacks for that id find none and are skipped.
        if (mPlacementId != null) {
            mSigmobICbR.removeListeners(mPlacementId);
        }
    }

    @Override
    public String getNetworkName() {
        return RequestUtils.getInstance().getCustomAs("21");
    }

    @Override
    public String getNetworkVersion() {
        return WindAds.getVersion();
    }


    /**
     * Preload outcomes do nothing; only load success and load error notify the load listener.
     */
    @Override
    public void onVideoAdPreLoadSuccess(String placementid) {

    }


    @Override
    public void onVideoAdPreLoadFail(String placementid) {

    }

    @Override
    public void onVideoAdLoadSuccess(String placementid) {
        Log.i(TAG, "onVideoAdLoadSuccess: ");
        // The first-loaded time is recorded in the base adapter before the load listener is told.
        setFirstLoadedTime();
        if (mSigmobICbR.getListener(placementid) != null) {
            mSigmobICbR.getListener(placementid).loadAdapterLoaded(null);
        }
    }

    @Override
    public void onVideoAdPlayStart(String placementid) {
        Log.i(TAG, "onVideoAdPlayStart: ");
        if (mSigmobICbR.getShowListener(placementid) != null) {
            mSigmobICbR.getShowListener(placementid).onAdVideoStart();
        }
    }

    /**
     * The reward is granted here, when playback ends, and not in the close callback.
     */
    @Override
    public void onVideoAdPlayEnd(String placementid) {
        Log.i(TAG, "onVideoAdPlayEnd: ");
        if (mSigmobICbR.getShowListener(placementid) != null) {
            mSigmobICbR.getShowListener(placementid).onReward();
        }
    }

    @Override
    public void onVideoAdClicked(String placementid) {
        Log.i(TAG, "onVideoAdClicked: ");
        if (mSigmobICbR.getShowListener(placementid) != null) {
            mSigmobICbR.getShowListener(placementid).onAdVideoClicked();
        }
    }

    /**
     * Closing reports onAdVideoEnd to the show listener.
     */
    @Override
    public void onVideoAdClosed(WindRewardInfo rewardInfo, String placementid) {
        Log.i(TAG, "onVideoAdClosed: ");
        if (mSigmobICbR.getShowListener(placementid) != null) {
            mSigmobICbR.getShowListener(placementid).onAdVideoEnd();
        }
    }

    @Override
    public void onVideoAdLoadError(WindAdError error, String placementid) {
        Log.i(TAG, "onVideoAdLoadError: ErrorCode :" + error.getErrorCode() + ", ErrorMessage : " + error.getMessage());
        if (mSigmobICbR.getListener(placementid) != null) {
            // The SDK error is translated by SimgobErrorUtil into a TradPlus code for the load
            // listener.
            mSigmobICbR.getListener(placementid).loadAdapterLoadFailed(SimgobErrorUtil.getTradPlusErrorCode(error));
        }
    }

    @Override
    public void onVideoAdPlayError(WindAdError error, String placementid) {
        Log.i(TAG, "onVideoAdPlayError: " + ":" + error.getErrorCode() + ", ErrorMessage : " + error.getMessage());
        if (mSigmobICbR.getShowListener(placementid) != null) {
            // Play errors reach the show listener as onAdVideoError with the same translated code.
            mSigmobICbR.getShowListener(placementid).onAdVideoError(SimgobErrorUtil.getTradPlusErrorCode(error));
        }
    }
}
