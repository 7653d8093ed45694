/*
 * Adapts a full-screen video ad from the Wind ad SDK to the TradPlus interstitial adapter
 * contract. loadCustomAd reads app id, app key and placement id from localExtra and starts the SDK
 * once per id-and-key pair. It then registers the caller's load listener with the shared
 * SigmobInterstitialCallbackRouter under the placement id and requests an ad, with this adapter as
 * the SDK listener. showAd registers the show listener the same way and plays the ad if the SDK
 * reports it ready. SDK callbacks carry a placement id and are forwarded to whatever listeners the
 * router holds for it, so loadCustomAd must run before showAd, isReady or clean.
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
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;
import com.tradplus.ads.mobileads.util.TPContextUtils;
import com.tradplus.ads.pushcenter.utils.RequestUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SigmobFullScreenVideo extends TPInterstitialAdapter implements WindFullScreenVideoAdListener {

    private static final String TAG = "SigmobFullScreenVideo";

    private WindFullScreenVideoAd mWindFullScreenVideoAd;

    /**
     * Held weakly so this adapter does not keep the load-time context alive; showAd reads it back
     * and passes the result, possibly null, to compareContext.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Built in loadCustomAd; showAd and isReady take the placement id from this request rather
     * than from mPlacementId.
     */
    private WindFullScreenAdRequest mFullScreenAdRequest;

    private String mAppKey;
    private String mAppId;
    private String mPlacementId;
    /**
     * Singleton router mapping a placement id to load and show listeners; every SDK callback below
     * looks its listener up here by the id it receives.
     */
    private SigmobInterstitialCallbackRouter mSigmobICbR;

    @Override
    public void loadCustomAd(Context context, Map<String, Object> serverExtra, Map<String, String> localExtra) {
        contextWeakReference = new WeakReference<>(context);
        mSigmobICbR = SigmobInterstitialCallbackRouter.getInstance();

        // With no localExtra there is no placement id to request, so the else branch fails the
        // load at once with ADAPTER_CONFIGURATION_ERROR and makes no SDK call.
        if (null != localExtra && localExtra.size() > 0) {
            mAppKey = localExtra.get("AppKey");
            mAppId = localExtra.get("appId");
            mPlacementId = localExtra.get("placementId");

            // SDK start is skipped unless both appId and AppKey are non-empty, but the load
            // request below still runs either way.
            if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppKey)) {
                // AppKeyManager tracks started SDKs by the concatenated string plus the ad type,
                // so appId "a1" with AppKey "k9" is keyed "a1k9" under INTERSTITIAL and the start
                // runs only on the first load for that pair.
                if (!AppKeyManager.getInstance().isInited(mAppId + mAppKey, AppKeyManager.AdType.INTERSTITIAL)) {
                    Log.d("TradPlus", "Sigmob Interstitial Init SDK");

                    WindAds ads = WindAds.sharedAds();
                    // Consent is applied before startWithOptions and only on this first start;
                    // later loads with different gdpr values never reach suportGDPR.
                    suportGDPR(ads, context, serverExtra);

                    ads.startWithOptions(context, new WindAdOptions(mAppId, mAppKey));
                    AppKeyManager.getInstance().addAppKey(mAppId + mAppKey, AppKeyManager.AdType.INTERSTITIAL);
                }
            }

            if (mLoadAdapterListener != null) {
                // Registered before loadAd so a load callback for this placement id finds the
                // listener in the router.
                mSigmobICbR.addListener(mPlacementId,mLoadAdapterListener);
            }

            mWindFullScreenVideoAd = WindFullScreenVideoAd.sharedInstance();
            // The ad object comes from sharedInstance() and each load resets its listener to this
            // adapter, which is why callbacks route through the router by placement id instead of
            // using this adapter's own listener fields.
            mWindFullScreenVideoAd.setWindFullScreenVideoAdListener(this);

            mFullScreenAdRequest = new WindFullScreenAdRequest(mPlacementId, null, null);
            mWindFullScreenVideoAd.loadAd(mFullScreenAdRequest);
        } else {
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoadFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        }

    }

    /**
     * Acts only when serverExtra holds both gdpr_consent and isue, then sets ACCEPT for a
     * gdpr_consent of 0 and DENIED for any other number, for example 1. The casts unbox, so the
     * values must be an Integer and a Boolean or the cast throws.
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

    @Override
    public void showAd() {
        // Registered under the request's placement id, which is the same localExtra value
        // loadCustomAd stored in mPlacementId.
        if (mShowListener != null) {
            mSigmobICbR.addShowListener(mFullScreenAdRequest.getPlacementId(),mShowListener);
        }

        Context context = contextWeakReference.get();
        // The weakly held context goes through compareContext; a null result skips the show and is
        // reported as ADAPTER_ACTIVITY_ERROR.
        context = TPContextUtils.getInstance(context).compareContext(context);
        if (context != null) {
            try {
                // An ad the SDK does not report ready is reported as SHOW_FAILED instead of being
                // shown.
                if (!mWindFullScreenVideoAd.isReady(mFullScreenAdRequest.getPlacementId())) {
                    if (mSigmobICbR.getShowListener(mFullScreenAdRequest.getPlacementId()) != null) {
                        mSigmobICbR.getShowListener(mFullScreenAdRequest.getPlacementId()).onAdVideoError(TradPlusErrorCode.SHOW_FAILED);
                    }
                } else {
                    mWindFullScreenVideoAd.show((Activity) context, mFullScreenAdRequest);
                }
            } catch (Throwable throwable) {
                // Any Throwable from isReady or show, including a ClassCastException when the
                // context is not an Activity, is logged and reported as SHOW_FAILED.
                throwable.printStackTrace();
                Log.i(TAG, "Sigmob Interstitial ad failed to load , ErrorMessage :" + throwable.getMessage());
                if (mSigmobICbR.getShowListener(mFullScreenAdRequest.getPlacementId()) != null) {
                    mSigmobICbR.getShowListener(mFullScreenAdRequest.getPlacementId()).onAdVideoError(TradPlusErrorCode.SHOW_FAILED);
                }
            }
        } else {
            if (mSigmobICbR.getShowListener(mFullScreenAdRequest.getPlacementId()) != null) {
                mSigmobICbR.getShowListener(mFullScreenAdRequest.getPlacementId()).onAdVideoError(TradPlusErrorCode.ADAPTER_ACTIVITY_ERROR);
            }
        }
    }

    @Override
    public boolean isReady() {
        // When the ad object exists and the placement id is non-empty, readiness needs both no
        // timeout and SDK readiness; otherwise only the timeout check decides.
        if (mWindFullScreenVideoAd != null && !TextUtils.isEmpty(mFullScreenAdRequest.getPlacementId())) {
            Log.i("timeout", "isReadyInterstitial: " + mWindFullScreenVideoAd.isReady(mFullScreenAdRequest.getPlacementId()));
            return !isAdsTimeOut() && mWindFullScreenVideoAd.isReady(mFullScreenAdRequest.getPlacementId());
        }
        return !isAdsTimeOut();
    }

    @Override
    public void clean() {
        // After the base cleanup the router drops its listeners for this placement, so later SDK
        // callbacks for that id find none and are skipped by the null checks.
        super.clean();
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

    private boolean extrasAreValid(Map<String, String> extras) {
        return extras.containsKey("appId");
    }

    @Override
    public void onFullScreenVideoAdLoadSuccess(String placementid) {
        Log.i(TAG, "onFullScreenVideoAdLoadSuccess: ");
        // The first-loaded time is recorded in the base adapter before the load listener is
        // notified.
        setFirstLoadedTime();
        if (mSigmobICbR.getListener(placementid) != null) {
            mSigmobICbR.getListener(placementid).loadAdapterLoaded(null);
        }
    }

    /**
     * Preload results are only logged; the load listener hears only from load success and load
     * error.
     */
    @Override
    public void onFullScreenVideoAdPreLoadSuccess(String placementid) {
        Log.i(TAG, "onFullScreenVideoAdPreLoadSuccess: ");
    }


    @Override
    public void onFullScreenVideoAdPreLoadFail(String placementid) {
        Log.i(TAG, "onFullScreenVideoAdPreLoadFail: ");
    }


    @Override
    public void onFullScreenVideoAdPlayStart(String placementid) {
        Log.i(TAG, "onFullScreenVideoAdPlayStart: ");
        if (mSigmobICbR.getShowListener(placementid) != null) {
            mSigmobICbR.getShowListener(placementid).onAdVideoStart();
        }
    }


    /**
     * Play end is only logged; the show listener learns the ad ended from the close callback
     * instead.
     */
    @Override
    public void onFullScreenVideoAdPlayEnd(String placementid) {
        Log.i(TAG, "onFullScreenVideoAdPlayEnd: ");
    }


    @Override
    public void onFullScreenVideoAdClicked(String placementid) {
        Log.i(TAG, "onFullScreenVideoAdClicked: ");
        if (mSigmobICbR.getShowListener(placementid) != null) {
            mSigmobICbR.getShowListener(placementid).onAdVideoClicked();
        }
    }


    @Override
    public void onFullScreenVideoAdClosed(String placementid) {
        Log.i(TAG, "onFullScreenVideoAdClosed: ");
        // Closing is the point that reports onAdVideoEnd to the show listener.
        if (mSigmobICbR.getShowListener(placementid) != null) {
            mSigmobICbR.getShowListener(placementid).onAdVideoEnd();
        }
    }


    @Override
    public void onFullScreenVideoAdLoadError(WindAdError error, String placementid) {
        Log.i(TAG, "onFullScreenVideoAdLoadError: " + "code :" + error.getErrorCode() + " , message :" + error.getMessage());
        if (mSigmobICbR.getListener(placementid) != null) {
            // The SDK error is translated into a TradPlus error code by SimgobErrorUtil before
            // reaching the load listener.
            mSigmobICbR.getListener(placementid).loadAdapterLoadFailed(SimgobErrorUtil.getTradPlusErrorCode(error));
        }
    }


    @Override
    public void onFullScreenVideoAdPlayError(WindAdError error, String placementid) {
        Log.i(TAG, "onFullScreenVideoAdPlayError: " + "code :" + error.getErrorCode() + " , message :" + error.getMessage());
        if (mSigmobICbR.getShowListener(placementid) != null) {
            // Play errors reach the show listener as onAdVideoError with the same translated code.
            mSigmobICbR.getShowListener(placementid).onAdVideoError(SimgobErrorUtil.getTradPlusErrorCode(error));
        }
    }


}
