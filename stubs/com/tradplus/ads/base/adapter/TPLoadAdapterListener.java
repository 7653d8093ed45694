// Plain stand-in for the mediation core's load listener of full-screen adapters.
package com.tradplus.ads.base.adapter;

import com.tradplus.ads.mobileads.TradPlusErrorCode;

public interface TPLoadAdapterListener {
    void loadAdapterLoaded(Object ad);

    void loadAdapterLoadFailed(TradPlusErrorCode errorCode);
}
