// Plain stand-in for the mediation core's base of full-screen adapters: the core hands in the load
// and show listeners, loads, asks isReady and shows; a loaded ad expires after an hour.
package com.tradplus.ads.base.adapter;

import android.content.Context;
import android.os.SystemClock;

import java.util.Map;

public abstract class TPBaseAdapter {
    private static final long AD_EXPIRY_MS = 60 * 60 * 1000L;
    protected TPLoadAdapterListener mLoadAdapterListener;
    protected TPShowAdapterListener mShowListener;
    private long firstLoadedTime;

    public abstract void loadCustomAd(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras);

    public abstract void showAd();

    public abstract boolean isReady();

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();

    public void setAdapterLoadListener(TPLoadAdapterListener listener) {
        mLoadAdapterListener = listener;
    }

    public void setShowListener(TPShowAdapterListener listener) {
        mShowListener = listener;
    }

    protected void setFirstLoadedTime() {
        firstLoadedTime = SystemClock.elapsedRealtime();
    }

    protected boolean isAdsTimeOut() {
        return firstLoadedTime > 0 && SystemClock.elapsedRealtime() - firstLoadedTime > AD_EXPIRY_MS;
    }

    public void clean() {
        mLoadAdapterListener = null;
        mShowListener = null;
    }
}
