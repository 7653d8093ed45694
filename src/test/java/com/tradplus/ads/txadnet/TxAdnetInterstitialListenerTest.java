/*
 * Tests that TxAdnetInterstitialListener forwards ad callbacks only to the load and show listeners
 * registered under its own placement id in the shared TxAdnetInterstitialCallbackRouter singleton.
 * Because the router is shared, each test uses its own placement id to keep registrations apart. A
 * reward is forwarded only when a PidReward exists for the placement. Error 5002 is dropped, while
 * other errors become failures.
 */
package com.tradplus.ads.txadnet;

import static org.junit.Assert.assertEquals;

import com.qq.e.comm.util.AdError;
import com.tradplus.ads.AdEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TxAdnetInterstitialListenerTest {
    private final AdEvents events = new AdEvents();
    private final TxAdnetInterstitialCallbackRouter router = TxAdnetInterstitialCallbackRouter.getInstance();

    /**
     * Registers the recorder as both load and show listener for the placement, then returns a new
     * listener bound to the same id.
     */
    private TxAdnetInterstitialListener register(String placementId) {
        router.addListener(placementId, events);
        router.addShowListener(placementId, events);
        return new TxAdnetInterstitialListener(placementId);
    }

    @Test
    public void eventsReachTheListenersOfTheirPlacement() {
        TxAdnetInterstitialListener listener = register("tx-1");
        router.addPidReward("tx-1", new TxAdnetInterstitialCallbackRouter.PidReward("coin", "10"));
        // No listener is registered for tx-other, so this load must add no event.
        new TxAdnetInterstitialListener("tx-other").onADLoad();
        listener.onADLoad();
        listener.onADShow();
        listener.onADClick();
        listener.onReward(new HashMap<String, Object>());
        listener.onADClose();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "reward", "closed"), events.events);
    }

    @Test
    public void rewardNeedsThePlacementsReward() {
        // No addPidReward was made for tx-2, so onReward records nothing.
        register("tx-2").onReward(new HashMap<String, Object>());
        assertEquals(0, events.events.size());
    }

    @Test
    public void error5002IsIgnoredAndOthersAreMapped() {
        TxAdnetInterstitialListener listener = register("tx-3");
        // Code 5002 yields no event. Code 5004 becomes NETWORK_NO_FILL, and the recorded error
        // keeps the network's own code and message.
        listener.onError(new AdError(5002, "video download failed"));
        listener.onError(new AdError(5004, "no ad"));
        assertEquals(Arrays.asList("failed NETWORK_NO_FILL"), events.events);
        assertEquals("5004", events.error.getCode());
        assertEquals("no ad", events.error.getErrormessage());
    }
}
