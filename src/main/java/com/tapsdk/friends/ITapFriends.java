/*
 * Contract that TapFriends forwards each of its calls to. It covers relationship changes and paged
 * lists, user search, invitations, rich presence, and the lifecycle of a persistent message
 * connection. Results come back through callbacks: Callback for single values, ListCallback for
 * pages, and Callback0 for error-only outcomes.
 */
package com.tapsdk.friends;

import android.app.Activity;
import android.app.Application;

import com.tapsdk.friends.entities.TapUserRelationship;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.entities.TapConfig;
import com.tds.common.models.ComponentMessageCallback;

import java.util.Map;

public interface ITapFriends {

    /**
     * Takes the application, config and account provider together, and isInitialized reports the
     * resulting state.
     */
    void init(Application application, TapConfig tapConfig, TapAccountProvider accountProvider);

    void addFriend(String friendId, Callback<Boolean> callback);

    void deleteFriend(String friendId, Callback<Boolean> callback);

    /**
     * The only list method with a loadAll flag next to page and pageSize.
     */
    void getFollowingList(int page, boolean loadAll, int pageSize, ListCallback<TapUserRelationship> callback);

    void getFollowerList(int page, int pageSize, ListCallback<TapUserRelationship> callback);

    void blockUser(String blockedUserId, Callback<Boolean> callback);

    void unBlockUser(String blockedUserId, Callback<Boolean> callback);

    void getBlockList(int page, int pageSize, ListCallback<TapUserRelationship> callback);

    /**
     * Takes a config and access token, while closePersistentConnection and onLogout are the other
     * calls on the same connection lifecycle.
     */
    void resetPersistentConnection(TapConfig tapConfig, AccessToken accessToken);

    void searchUser(String userId, Callback<TapUserRelationship> callback);

    void generateFriendInvitation(Callback<String> callback);

    void sendFriendInvitation(Activity context, Callback<Boolean> callback);

    void registerMessageCallback(ComponentMessageCallback callback);

    void closePersistentConnection();

    void onLogout();

    void handleUnResolvedMessage();

    /**
     * A message is an int event code with a string-to-string data map.
     */
    void dispatchMessage(int messageEvent, Map<String, String> messageData);

    boolean isInitialized();

    void setRichPresence(String key, String value, Callback0 callback);

    void clearRichPresence(String key, Callback0 callback);
}
