/*
 * Forwards reward-video SDK callbacks for one placement id to listeners held in a shared singleton
 * router. Each forwarding callback looks up the load or show listener for its placement when the
 * event arrives, so a listener registered after construction still gets events and a missing one
 * is skipped silently. Load success and load errors go to the load listener, while show, click,
 * close and reward go to the show listener. Error code 5002 is logged and dropped.
 */
package com.tradplus.ads.txadnet;

import android.text.TextUtils;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.tradplus.ads.common.util.LogUtil;

import java.util.Map;

public class TxAdnetInterstitialListener implements RewardVideoADListener {
    private static final String TAG = "TxAdnetRewardVideo";
    private String placementId;
    private TxAdnetInterstitialCallbackRouter txAdnetInterstitialCallbackRouter;

    public TxAdnetInterstitialListener(String placementId) {
        this.placementId = placementId;
        // The router is fetched once here, but listeners are looked up by placementId on every
        // event, so re-registering a placement takes effect without a new listener object.
        this.txAdnetInterstitialCallbackRouter = TxAdnetInterstitialCallbackRouter.getInstance();
    }

    @Override
    public void onADLoad() {
        Log.i(TAG, "onADLoad: ");
        if (txAdnetInterstitialCallbackRouter.getListener(placementId) != null) {
            // No ad object is handed over; the load listener receives null.
            txAdnetInterstitialCallbackRouter.getListener(placementId).loadAdapterLoaded(null);
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow: ");
        if (txAdnetInterstitialCallbackRouter.getShowListener(placementId) != null) {
            txAdnetInterstitialCallbackRouter.getShowListener(placementId).onAdShown();
        }
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose: ");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        Log.i(TAG, "onReward: ");
        // The SDK's reward map is ignored; the reward stored in the router for this placement
        // decides whether the show listener's onReward fires at all.
        if (txAdnetInterstitialCallbackRouter.getPidReward(placementId) != null) {
            String rewardName = txAdnetInterstitialCallbackRouter.getPidReward(placementId).getCurrency();
            int amountNumber = 0;
            String amount = txAdnetInterstitialCallbackRouter.getPidReward(placementId).getAmount();
            // A null or empty amount leaves amountNumber at 0, while a non-numeric amount makes
            // parseInt throw before the show listener is reached.
            if (!TextUtils.isEmpty(amount)) {
                amountNumber = Integer.parseInt(txAdnetInterstitialCallbackRouter.getPidReward(placementId).getAmount());
            }
            if (txAdnetInterstitialCallbackRouter.getShowListener(placementId) != null) {
                txAdnetInterstitialCallbackRouter.getShowListener(placementId).onReward();
            }
        }
    }

    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick: ");
        if (txAdnetInterstitialCallbackRouter.getShowListener(placementId) != null) {
            txAdnetInterstitialCallbackRouter.getShowListener(placementId).onAdClicked();
        }
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete: ");
    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose: ");
        if (txAdnetInterstitialCallbackRouter.getShowListener(placementId) != null) {
            txAdnetInterstitialCallbackRouter.getShowListener(placementId).onAdClosed();
        }
    }

    @Override
    public void onError(AdError adError) {
        Log.d("TradPlus", "TxAdnetRewardVideo onError , errorcode :" + adError.getErrorCode() + ", errormessage :" + adError.getErrorMsg());
        // For 5002 the method returns after the debug log, so the load listener is never told of
        // this error.
        if (adError.getErrorCode() == 5002) {
            return;
        } else {
            String msg = "txadnet errormsg = " + adError.getErrorMsg() + " code = " + adError.getErrorCode();
            LogUtil.ownShow(msg);
            if (txAdnetInterstitialCallbackRouter.getListener(placementId) != null) {
                // The SDK error is turned into a TradPlus code by TxAdnetErrorUtil before it
                // reaches the load listener.
                txAdnetInterstitialCallbackRouter.getListener(placementId).loadAdapterLoadFailed(TxAdnetErrorUtil.getTradPlusErrorCode(adError));
            }
        }
    }
}
