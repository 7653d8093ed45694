/*
 * Implements the bridge interface by forwarding each call to the matching TapFriends static method
 * and turning its result into one JSON string passed to BridgeCallback.onResult. Three reply
 * shapes are used. Add, delete, block, unblock, the three list calls and the message listener go
 * through constructorBridgeWrapper. Search and the two invitation calls send either "result" or
 * "error". The rich-presence calls send both "error" and "success". Each response map is built
 * fresh per request, and no state is kept between calls.
 */
package com.tapsdk.friends.wrapper;

import android.app.Activity;

import com.tapsdk.friends.Callback;
import com.tapsdk.friends.Callback0;
import com.tapsdk.friends.ListCallback;
import com.tapsdk.friends.TapFriends;
import com.tapsdk.friends.entities.TapUserRelationship;
import com.tapsdk.friends.exceptions.TapFriendError;
import com.tds.common.bridge.BridgeCallback;
import com.tds.common.models.ComponentMessageCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.tds.common.bridge.utils.BridgeJsonHelper.object2JsonString;

public class TapFriendsServiceImpl implements TapFriendsService {

    /**
     * Status written under the operation's code key: 0 when the TapFriends call reported success,
     * 1 when it reported failure.
     */
    private static final int OPERATION_SUCCESS = 0;

    private static final int OPERATION_FAIL = 1;

    /**
     * Code keys name the JSON field that carries the status, so callers must read the key
     * belonging to the operation they invoked.
     */
    private static final String ADD_FRIEND_CODE_KEY = "addFriend";

    private static final String DELETE_FRIEND_CODE_KEY = "deleteFriend";

    private static final String GET_FOLLOWING_LIST_CODE_KEY = "getFollowingList";

    private static final String GET_FOLLOWER_LIST_CODE_KEY = "getFollowerList";

    /**
     * The block and unblock replies use "blockFriend" and "unblockFriend", which differ from the
     * bridge method names "blockUser" and "unblockUser".
     */
    private static final String BLOCK_FRIEND_CODE_KEY = "blockFriend";

    private static final String UNBLOCK_FRIEND_CODE_KEY = "unblockFriend";

    private static final String GET_BLOCK_LIST_CODE_KEY = "getBlockList";

    @Override
    public void addFriend(String userId, final BridgeCallback callback) {
        TapFriends.addFriend(userId, new Callback<Boolean>() {

            @Override
            public void onSuccess(Boolean t) {
                // Success carries no payload, so the reply is {"wrapper":"","addFriend":0}.
                callback.onResult(constructorBridgeWrapper("", OPERATION_SUCCESS, ADD_FRIEND_CODE_KEY));
            }

            @Override
            public void onFail(TapFriendError error) {
                // On failure the error's JSON form becomes the wrapper value and the status is 1.
                callback.onResult(constructorBridgeWrapper(error.toJSON(), OPERATION_FAIL, ADD_FRIEND_CODE_KEY));
            }
        });
    }

    @Override
    public void deleteFriend(String userId, final BridgeCallback callback) {
        TapFriends.deleteFriend(userId, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
                callback.onResult(constructorBridgeWrapper("", OPERATION_SUCCESS, DELETE_FRIEND_CODE_KEY));
            }

            @Override
            public void onFail(TapFriendError error) {
                callback.onResult(constructorBridgeWrapper(error.toJSON(), OPERATION_FAIL, DELETE_FRIEND_CODE_KEY));
            }
        });
    }

    @Override
    public void getFollowingList(int offset, boolean mutualAttention, int limit, final BridgeCallback callback) {
        TapFriends.getFollowingList(offset, mutualAttention, limit, new ListCallback<TapUserRelationship>() {
            @Override
            public void onSuccess(List<TapUserRelationship> t) {
                // The list itself becomes the wrapper value and is serialized together with the
                // status by object2JsonString.
                callback.onResult(constructorBridgeWrapper(t, OPERATION_SUCCESS, GET_FOLLOWING_LIST_CODE_KEY));
            }

            @Override
            public void onFail(TapFriendError error) {
                callback.onResult(constructorBridgeWrapper(error.toJSON(), OPERATION_FAIL, GET_FOLLOWING_LIST_CODE_KEY));
            }
        });
    }

    @Override
    public void getFollowerList(int offset, int limit, final BridgeCallback callback) {
        TapFriends.getFollowerList(offset, limit, new ListCallback<TapUserRelationship>() {
            @Override
            public void onSuccess(List<TapUserRelationship> t) {
                callback.onResult(constructorBridgeWrapper(t, OPERATION_SUCCESS, GET_FOLLOWER_LIST_CODE_KEY));
            }

            @Override
            public void onFail(TapFriendError error) {
                callback.onResult(constructorBridgeWrapper(error.toJSON(), OPERATION_FAIL, GET_FOLLOWER_LIST_CODE_KEY));
            }
        });
    }

    @Override
    public void blockUser(String userId, final BridgeCallback callback) {
        TapFriends.blockUser(userId, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Passing null gives the same reply shape as the "" used by addFriend, because
                // constructorBridgeWrapper replaces null with "".
                callback.onResult(constructorBridgeWrapper(null, OPERATION_SUCCESS, BLOCK_FRIEND_CODE_KEY));
            }

            @Override
            public void onFail(TapFriendError error) {
                callback.onResult(constructorBridgeWrapper(error.toJSON(), OPERATION_FAIL,
                        BLOCK_FRIEND_CODE_KEY));
            }
        });
    }

    @Override
    public void unblockUser(String userId, final BridgeCallback callback) {
        TapFriends.unblockUser(userId, new Callback<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                callback.onResult(constructorBridgeWrapper(null, OPERATION_SUCCESS, UNBLOCK_FRIEND_CODE_KEY));
            }

            @Override
            public void onFail(TapFriendError error) {
                callback.onResult(constructorBridgeWrapper(error.toJSON(), OPERATION_FAIL,
                        UNBLOCK_FRIEND_CODE_KEY));
            }
        });
    }

    @Override
    public void getBlockList(int offset, int limit, final BridgeCallback callback) {
        TapFriends.getBlockList(offset, limit, new ListCallback<TapUserRelationship>() {
            @Override
            public void onSuccess(List<TapUserRelationship> t) {
                callback.onResult(constructorBridgeWrapper(t, OPERATION_SUCCESS, GET_BLOCK_LIST_CODE_KEY));
            }

            @Override
            public void onFail(TapFriendError error) {
                callback.onResult(constructorBridgeWrapper(error.toJSON(), OPERATION_FAIL, GET_BLOCK_LIST_CODE_KEY));
            }
        });
    }

    @Override
    public void searchUser(String userId, final BridgeCallback callback) {
        // Only one of "result" or "error" is put, depending on which callback runs, so callers
        // tell success from failure by which key is present.
        final Map<String, Object> resultMaps = new HashMap<>(2);

        TapFriends.searchUser(userId, new Callback<TapUserRelationship>() {
            @Override
            public void onSuccess(TapUserRelationship t) {
                // The found user is stored in its toJSON form.
                resultMaps.put("result", t.toJSON());

                callback.onResult(object2JsonString(resultMaps));
            }

            @Override
            public void onFail(TapFriendError error) {
                resultMaps.put("error", error.toJSON());
                callback.onResult(object2JsonString(resultMaps));
            }
        });
    }

    @Override
    public void generateFriendInvitation(final BridgeCallback callback) {
        final Map<String, Object> resultMaps = new HashMap<>(2);

        TapFriends.generateFriendInvitation(new Callback<String>() {
            @Override
            public void onSuccess(String uriString) {
                // The generated invitation string is returned as is under "result".
                resultMaps.put("result", uriString);
                callback.onResult(object2JsonString(resultMaps));
            }

            @Override
            public void onFail(TapFriendError error) {
                resultMaps.put("error", error.toJSON());
                callback.onResult(object2JsonString(resultMaps));
            }
        });
    }

    @Override
    public void sendFriendInvitation(Activity activity, final BridgeCallback callback) {
        final Map<String, Object> resultMaps = new HashMap<>(2);

        TapFriends.sendFriendInvitation(activity, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
                // The Boolean outcome is sent as a number: true becomes 1, false becomes 0.
                resultMaps.put("result", t ? 1 : 0);
                callback.onResult(object2JsonString(resultMaps));
            }

            @Override
            public void onFail(TapFriendError error) {
                resultMaps.put("error", error.toJSON());
                callback.onResult(object2JsonString(resultMaps));
            }
        });
    }

    @Override
    public void registerMessageListener(final BridgeCallback callback) {
        // The anonymous listener captures the bridge callback and calls it on every onMessage, so
        // this one callback may fire many times.
        TapFriends.registerMessageCallback(new ComponentMessageCallback() {
            @Override
            public void onMessage(int code, Map<String, String> data) {
                // The data map is turned into a JSON string first and then stored as the wrapper
                // value, so the wrapper is a string that contains JSON. The message's own code,
                // not 0 or 1, goes under "messageCallbackCode".
                callback.onResult(constructorBridgeWrapper(object2JsonString(data), code, "messageCallbackCode"
                ));
            }
        });
    }

    @Override
    public void setRichPresence(String status, String value, final BridgeCallback callback) {
        TapFriends.setRichPresence(status, value, new Callback0() {
            // Callback0 reports both outcomes through one method, and a null error means success.
            @Override
            public void handlerResult(TapFriendError error) {
                final Map<String, Object> resultMaps = new HashMap<>(2);
                // Both keys are always put. A null error gives "error" null and "success" 1; a
                // non-null error gives its JSON and "success" 0.
                resultMaps.put("error", null != error ? error.toJSON() : null);
                resultMaps.put("success", null != error ? 0 : 1);
                callback.onResult(object2JsonString(resultMaps));
            }
        });
    }

    @Override
    public void clearRichPresence(String status, final BridgeCallback callback) {
        // Replies in the same "error"/"success" shape as setRichPresence.
        TapFriends.clearRichPresence(status, new Callback0() {
            @Override
            public void handlerResult(TapFriendError error) {
                final Map<String, Object> resultMaps = new HashMap<>(2);
                resultMaps.put("error", null != error ? error.toJSON() : null);
                resultMaps.put("success", null != error ? 0 : 1);
                callback.onResult(object2JsonString(resultMaps));
            }
        });
    }

    /**
     * Builds the common reply: result under "wrapper", with null replaced by "", and code under
     * codeKey. Example: ("", 1, "deleteFriend") yields a map with "wrapper" "" and "deleteFriend"
     * 1, serialized to one JSON string.
     */
    private String constructorBridgeWrapper(Object result, int code, String codeKey) {
        final Map<String, Object> resultMaps = new HashMap<>();
        resultMaps.put("wrapper", result == null ? "" : result);
        resultMaps.put(codeKey, code);
        return object2JsonString(resultMaps);
    }
}
