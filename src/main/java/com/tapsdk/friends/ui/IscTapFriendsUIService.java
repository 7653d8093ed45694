/*
 * Exposes the friends UI through ISC under the service name TapFriendsUI; each static method logs
 * a line and forwards to the TapFriendsUICenter singleton, so init must run before invitations can
 * be handled.
 */
package com.tapsdk.friends.ui;

import com.tapsdk.friends.ui.utils.TapFriendsUILogger;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.isc.IscMethod;
import com.tds.common.isc.IscService;

import java.util.Map;

/**
 * @hide
 */
@IscService("TapFriendsUI")
public class IscTapFriendsUIService {

    @IscMethod("init")
    public static void init(TapAccountProvider accountProvider) {
        TapFriendsUILogger.i("TapFriendsUI init");
        TapFriendsUICenter.getInstance().init(accountProvider);
    }

    @IscMethod("isInitialized")
    public static boolean isInitialized() {
        TapFriendsUILogger.i("isInitialized");
        return TapFriendsUICenter.getInstance().isInitialized();
    }

    @IscMethod("sendMessageInternal")
    public static void sendMessageInternal(int event, Map<String, String> extra) {
        TapFriendsUILogger.i("sendMessageInternal");
        TapFriendsUICenter.getInstance().sendEvent(event, extra);
    }

    /**
     * Replays a stored invitation at once, with no delay; it does nothing unless sendEvent has
     * stored extras for event 130001 earlier.
     */
    @IscMethod("handleInvitation")
    public static void handleInvitation() {
        TapFriendsUILogger.i("TapFriendsUI handleInvitation");
        // 130001: friend invitation event
        TapFriendsUICenter.getInstance().handlerEvent(130001);
    }
}
