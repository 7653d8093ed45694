/*
 * Serves as one process-wide store of three independent maps, each keyed by placement id: load
 * listener, show listener and PidReward. Callers register through the add methods and read back
 * with the matching get. A get returns null for an id that was never added, and adding again under
 * the same id overwrites the earlier entry. Nothing links the three maps, so an id can appear in
 * one without the others.
 */
package com.tradplus.ads.txadnet;

import com.tradplus.ads.base.adapter.TPLoadAdapterListener;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, by placement id, the mediation load and show listeners of the GDT adapters and the reward
 * the placement gives.
 */
public class TxAdnetInterstitialCallbackRouter {
    /**
     * Created lazily inside the synchronized getInstance, so the first concurrent callers share
     * one object.
     */
    private static TxAdnetInterstitialCallbackRouter instance;
    private final Map<String, TPLoadAdapterListener> listeners = new HashMap<>();
    private final Map<String, TPShowAdapterListener> showListeners = new HashMap<>();
    /**
     * Kept apart from the listener maps, so a reward can be stored or read for a placement whether
     * or not any listeners exist for it.
     */
    private final Map<String, PidReward> pidRewards = new HashMap<>();

    public static synchronized TxAdnetInterstitialCallbackRouter getInstance() {
        if (instance == null) {
            instance = new TxAdnetInterstitialCallbackRouter();
        }
        return instance;
    }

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

    public void addPidReward(String placementId, PidReward reward) {
        pidRewards.put(placementId, reward);
    }

    public PidReward getPidReward(String placementId) {
        return pidRewards.get(placementId);
    }

    /**
     * An unchangeable pair of strings. The amount is kept as text, and nothing here parses or
     * checks either value.
     */
    public static class PidReward {
        private final String currency;
        private final String amount;

        public PidReward(String currency, String amount) {
            this.currency = currency;
            this.amount = amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getAmount() {
            return amount;
        }
    }
}
