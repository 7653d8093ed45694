/*
 * Exposes the friends features through static methods, so callers need no instance. A static
 * initializer builds one TapFriendsImpl when the class loads, and every method forwards its
 * arguments unchanged to it through the ITapFriends field. Public methods form the outward API.
 * The package-private ones (connection reset and close, logout, unresolved-message handling,
 * message dispatch and the initialization check) can be called only from within
 * com.tapsdk.friends.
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

public class TapFriends {

    /**
     * Single implementation shared by all the static methods, assigned only in the static
     * initializer.
     */
    private static ITapFriends tapFriendsImpl;

    static {
        // Class initialization finishes before the first static call, so the delegating methods
        // need no lazy creation or null check.
        tapFriendsImpl = new TapFriendsImpl();
    }

    public static void init(Application application, TapConfig tapConfig, TapAccountProvider accountProvider) {
        tapFriendsImpl.init(application, tapConfig, accountProvider);
    }

    public static void addFriend(String friendId, Callback<Boolean> callback) {
        tapFriendsImpl.addFriend(friendId, callback);
    }

    public static void deleteFriend(String friendId, Callback<Boolean> callback) {
        tapFriendsImpl.deleteFriend(friendId, callback);
    }

    /**
     * Unlike the follower and block lists, the following list also takes loadAll, passed through
     * with page and pageSize untouched.
     */
    public static void getFollowingList(int page, boolean loadAll, int pageSize, ListCallback<TapUserRelationship> callback) {
        tapFriendsImpl.getFollowingList(page, loadAll, pageSize, callback);
    }

    public static void getFollowerList(int page, int pageSize, ListCallback<TapUserRelationship> callback) {
        tapFriendsImpl.getFollowerList(page, pageSize, callback);
    }

    public static void blockUser(String blockedUserId, Callback<Boolean> callback) {
        tapFriendsImpl.blockUser(blockedUserId, callback);
    }

    /**
     * The public name differs in case from the interface method unBlockUser it calls, so renaming
     * one without the other breaks compilation here.
     */
    public static void unblockUser(String blockedUserId, Callback<Boolean> callback) {
        tapFriendsImpl.unBlockUser(blockedUserId, callback);
    }

    public static void getBlockList(int page, int pageSize, ListCallback<TapUserRelationship> callback) {
        tapFriendsImpl.getBlockList(page, pageSize, callback);
    }

    /**
     * Package-private, like closePersistentConnection, onLogout, handleUnResolvedEvent,
     * dispatchMessage and isInitialized, so only classes in this package can drive the connection
     * and lifecycle.
     */
    static void resetPersistentConnection(TapConfig tapConfig, AccessToken accessToken) {
        tapFriendsImpl.resetPersistentConnection(tapConfig, accessToken);
    }

    public static void searchUser(String userId, Callback<TapUserRelationship> callback) {
        tapFriendsImpl.searchUser(userId, callback);
    }

    public static void generateFriendInvitation(Callback<String> callback) {
        tapFriendsImpl.generateFriendInvitation(callback);
    }

    public static void sendFriendInvitation(Activity context, Callback<Boolean> callback) {
        tapFriendsImpl.sendFriendInvitation(context, callback);
    }

    public static void registerMessageCallback(ComponentMessageCallback callback) {
        tapFriendsImpl.registerMessageCallback(callback);
    }

    static void closePersistentConnection() {
        tapFriendsImpl.closePersistentConnection();
    }

    static void onLogout() {
        tapFriendsImpl.onLogout();
    }

    /**
     * Exposed as handleUnResolvedEvent but delegates to handleUnResolvedMessage, so the two names
     * must be kept in step.
     */
    static void handleUnResolvedEvent() {
        tapFriendsImpl.handleUnResolvedMessage();
    }

    /**
     * The event code and data map go to the implementation exactly as received, with no copy or
     * null check made here.
     */
    static void dispatchMessage(int messageEvent, Map<String, String> messageData) {
        tapFriendsImpl.dispatchMessage(messageEvent, messageData);
    }


    static boolean isInitialized() {
        return tapFriendsImpl.isInitialized();
    }

    /**
     * 设置富文本
     *
     * @param key      富文本关键字
     * @param value    富文本值
     * @param callback 回调
     */
    public static void setRichPresence(String key, String value, Callback0 callback) {
        // Key, value and callback reach the implementation without any checks here, and the
        // Callback0 reports only an error, with no result.
        tapFriendsImpl.setRichPresence(key, value, callback);
    }

    /**
     * 清除富文本
     *
     * @param key      关键字
     * @param callback 回调
     */
    public static void clearRichPresence(String key, Callback0 callback) {
        // Forwards only the key and callback, with no value, and makes no checks on the key here.
        tapFriendsImpl.clearRichPresence(key, callback);
    }
}
