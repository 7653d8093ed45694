/*
 * Declares the friend operations exposed through the common bridge, each annotated with a service
 * or method name and, for most arguments, a parameter label. Every method returns void and
 * delivers its outcome to a BridgeCallback. TapFriendsServiceImpl supplies the JSON strings those
 * callbacks receive.
 */
package com.tapsdk.friends.wrapper;

import android.app.Activity;

import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.IBridgeService;
import com.tds.common.bridge.annotation.BridgeMethod;
import com.tds.common.bridge.annotation.BridgeParam;
import com.tds.common.bridge.annotation.BridgeService;

/**
 * The bridge service is named "TapFriendService", without the "s" that the interface name has.
 */
@BridgeService("TapFriendService")
public interface TapFriendsService extends IBridgeService {

    /**
     * The user id is labeled "addFriend", the method name, not "userId"; deleteFriend, blockUser,
     * unblockUser and searchUser follow the same pattern.
     */
    @BridgeMethod("addFriend")
    void addFriend(@BridgeParam("addFriend") String userId, BridgeCallback callback);

    /**
     * Only the first argument takes the method name as its label; mutualAttention and limit carry
     * their own names.
     */
    @BridgeMethod("getFollowingList")
    void getFollowingList(@BridgeParam("getFollowingList") int offset, @BridgeParam("mutualAttention")
            boolean mutualAttention, @BridgeParam("limit") int limit, BridgeCallback callback);

    @BridgeMethod("deleteFriend")
    void deleteFriend(@BridgeParam("deleteFriend") String userId, BridgeCallback callback);

    @BridgeMethod("getFollowerList")
    void getFollowerList(@BridgeParam("getFollowerList") int offset, @BridgeParam("limit") int limit,
                         BridgeCallback callback);

    @BridgeMethod("blockUser")
    void blockUser(@BridgeParam("blockUser") String userId, BridgeCallback callback);

    @BridgeMethod("unblockUser")
    void unblockUser(@BridgeParam("unblockUser") String userId, BridgeCallback callback);

    @BridgeMethod("getBlockList")
    void getBlockList(@BridgeParam("getBlockList") int offset, @BridgeParam("limit") int limit,
                      BridgeCallback callback);

    @BridgeMethod("searchUser")
    void searchUser(@BridgeParam("searchUser") String userId, BridgeCallback callback);

    /**
     * No bridge parameters; only the callback.
     */
    @BridgeMethod("generateFriendInvitation")
    void generateFriendInvitation(BridgeCallback callback);

    /**
     * The Activity has no BridgeParam label, unlike every other non-callback argument.
     */
    @BridgeMethod("sendFriendInvitation")
    void sendFriendInvitation(Activity activity, BridgeCallback callback);

    @BridgeMethod("setRichPresence")
    void setRichPresence(@BridgeParam("setRichPresence") String status, @BridgeParam("value") String value,
                         BridgeCallback callback);

    @BridgeMethod("clearRichPresence")
    void clearRichPresence(@BridgeParam("clearRichPresence") String status, BridgeCallback callback);

    /**
     * The callback given here receives every later message, not a single reply.
     */
    @BridgeMethod("registerMessageListener")
    void registerMessageListener(BridgeCallback callback);

}
