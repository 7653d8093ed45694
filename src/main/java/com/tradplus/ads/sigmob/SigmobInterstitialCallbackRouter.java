package com.tradplus.ads.sigmob;

import com.tradplus.ads.base.adapter.TPLoadAdapterListener;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the mediation load and show listeners of the Sigmob adapters by placement id, so callbacks
 * of the shared SDK ad objects reach the adapter that loaded the placement.
 */
public class SigmobInterstitialCallbackRouter {
    private static SigmobInterstitialCallbackRouter instance;
    private final Map<String, TPLoadAdapterListener> listeners = new HashMap<>();
    private final Map<String, TPShowAdapterListener> showListeners = new HashMap<>();

    /**
     * Created lazily under the class lock, so all Sigmob adapters share one router.
     */
    public static synchronized SigmobInterstitialCallbackRouter getInstance() {
        if (instance == null) {
            instance = new SigmobInterstitialCallbackRouter();
        }
        return instance;
    }

    /**
     * A later add for the same placement replaces the earlier listener, so callbacks go to
     * whichever adapter added last.
     */
    public void addListener(String placementId, TPLoadAdapterListener listener) {
        listeners.put(placementId, listener);
    }

    public TPLoadAdapterListener getListener(String placementId) {
        return listeners.get(placementId);
    }

    public void addShowListener(String placementId, TPShowAdapterListener listener) {
        showListeners.put(placementId, listener);
    }

    public TPShowAdapterListener getShowListener(String placementId) {
        return showListeners.get(placementId);
    }

    /**
     * Drops both listeners of the placement. Later lookups give null until the placement is added
     * again.
     */
    public void removeListeners(String placementId) {
        listeners.remove(placementId);
        showListeners.remove(placementId);
    }
}
