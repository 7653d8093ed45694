/*
 * Resolves a follow URL for a client id, checking a static in-memory value first, then a
 * shared-preferences store, then the network through TapFriendService. Only a non-empty URL from
 * the network is written to memory and preferences. clear empties both caches, so the next fetch
 * goes back to the network.
 */
package com.tapsdk.friends.utils;

import android.text.TextUtils;

import com.tapsdk.friends.api.TapFriendService;
import com.tapsdk.friends.entities.TapFriendConfig;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.functions.Func1;
import com.tds.common.utils.SP;

public class TapFriendsConfigUtil {

    private static final String TAP_FRIENDS_CONFIG_SHARE_PREFERENCE = "tap_friends_config_preference";

    private static final String FOLLOW_URL = "follow_url";

    private TapFriendService tapFriendsService;

    /**
     * In-memory cache shared by all callers; it is set only from a network reply, never from the
     * preferences lookup.
     */
    private static String followUrl = "";

    /**
     * Holder idiom: the JVM creates INSTANCE the first time getInstance touches Holder.
     */
    static class Holder {
        static TapFriendsConfigUtil INSTANCE = new TapFriendsConfigUtil();
    }

    private TapFriendsConfigUtil() {
        tapFriendsService = new TapFriendService();
    }

    public static TapFriendsConfigUtil getInstance() {
        return Holder.INSTANCE;
    }

    public Observable<String> fetchTapFriendsConfigAsync(final String clientId) {
        final SP tapFriendsSharePreference = SP.getSP(TAP_FRIENDS_CONFIG_SHARE_PREFERENCE);

        if (!TextUtils.isEmpty(followUrl)) {
            return Observable.just(followUrl);
        }

        // A stored empty string does not count as cached, so the lookup falls through to the
        // network.
        if (tapFriendsSharePreference.contains(FOLLOW_URL) &&
                !TextUtils.isEmpty(tapFriendsSharePreference.getString(FOLLOW_URL, ""))) {
            return Observable.just(tapFriendsSharePreference.getString(FOLLOW_URL, ""));
        }

        return tapFriendsService.fetchTapFriendConfig(clientId)
                .map(new Func1<TapFriendConfig, String>() {
                    @Override
                    public String call(TapFriendConfig tapFriendConfig) {
                        // An empty URL from the server is still returned but not cached, so the
                        // next call fetches again.
                        if (!TextUtils.isEmpty(tapFriendConfig.followUrl)) {
                            TapFriendsConfigUtil.followUrl = tapFriendConfig.followUrl;
                            tapFriendsSharePreference.putString(FOLLOW_URL, TapFriendsConfigUtil.followUrl);
                        }
                        return tapFriendConfig.followUrl;
                    }
                });
    }

    public void clear() {
        followUrl = null;
        SP tapFriendsSharePreference = SP.getSP(TAP_FRIENDS_CONFIG_SHARE_PREFERENCE);
        tapFriendsSharePreference.clear();
    }
}
