/*
 * Keeps one process-wide pair of maps from a string key to a load listener and to a show listener.
 * Code that receives ad callbacks can then look up the adapter listener stored under the same key.
 */
package com.tradplus.ads.mintegral;

import com.tradplus.ads.base.adapter.TPLoadAdapterListener;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the mediation load and show listeners of the Mintegral interstitial adapters by placement
 * id and unit id.
 */
public class MIntegralInterstitialCallbackRouter {
    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls share one
     * object.
     */
    private static MIntegralInterstitialCallbackRouter instance;
    private final Map<String, TPLoadAdapterListener> listeners = new HashMap<>();
    private final Map<String, TPShowAdapterListener> showListeners = new HashMap<>();

    public static synchronized MIntegralInterstitialCallbackRouter getInstance() {
        if (instance == null) {
            instance = new MIntegralInterstitialCallbackRouter();
        }
        return instance;
    }

    /**
     * Adding again under an existing key replaces the earlier listener.
     */
    public void addListener(String key, TPLoadAdapterListener listener) {
        listeners.put(key, listener);
    }

    /**
     * Returns null for a key that was never added; getShowListener does the same.
     */
    public TPLoadAdapterListener getListener(String key) {
        return listeners.get(key);
    }

    public void addShowListener(String key, TPShowAdapterListener listener) {
        showListeners.put(key, listener);
    }

    public TPShowAdapterListener getShowListener(String key) {
        return showListeners.get(key);
    }
}
