// Plain stand-in for the mediation core's show listener of full-screen adapters.
package com.tradplus.ads.base.adapter;

import com.tradplus.ads.mobileads.TradPlusErrorCode;

public interface TPShowAdapterListener {
    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdVideoStart();

    void onAdVideoClicked();

    void onAdVideoEnd();

    void onAdVideoError(TradPlusErrorCode errorCode);

    void onReward();
}
