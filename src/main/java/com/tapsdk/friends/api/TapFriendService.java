/*
 * Wraps the friendship HTTP endpoints of Skynet's FriendsSDK API client, turning each call into an
 * Observable of a plain result. Writes (add, delete, block, unblock, set and clear rich presence)
 * post a JSON body. Each write maps the ResponseBean to true on success, or to an error carrying
 * the server's msg. List reads send paging as query parameters and turn a successful response
 * without data into an empty list. The class shares only its static parameter-name strings, so its
 * methods need no call order.
 */
package com.tapsdk.friends.api;

import android.text.TextUtils;

import com.tapsdk.friends.entities.TapFriendConfig;
import com.tapsdk.friends.entities.TapUserRelationship;
import com.tapsdk.friends.entities.TapUserRelationshipList;
import com.tds.common.entities.TapStandardResult;
import com.tds.common.net.ResponseBean;
import com.tds.common.net.Skynet;
import com.tds.common.net.json.TypeRef;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.functions.Func1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TapFriendService {

    /**
     * Key names reused by the request bodies and query maps below; reassigning one changes every
     * request that reads it.
     */
    public static String TDS_USER_ID_PARAM = "tds_user_id";
    public static String CLIENT_ID_PARAM = "client_id";
    public static String RICH_PRESENCE_TYPE_PARAM = "type";
    public static String RICH_PRESENCE_VALUE_PARAM = "value";

    /**
     * Posts a body holding only tds_user_id to the friend create endpoint. The first null sits in
     * the map slot that blockFriend fills with client_id. The catch only covers a failed put and
     * returns an error Observable instead of sending.
     */
    public Observable<Boolean> addFriend(String tdsId) {
        JSONObject object = new JSONObject();
        try {
            object.put(TDS_USER_ID_PARAM, tdsId);
        } catch (JSONException e) {
            e.printStackTrace();
            return Observable.error(new IllegalArgumentException("userId is empty"));
        }
        return Skynet.getInstance().getTdsApiClient("FriendsSDK")
                .postAsync(new TypeRef<ResponseBean<TapStandardResult>>() {
                }, "/api/v1/friendship/friend/create", null, null
                        , object)
                .map(new Func1<ResponseBean<TapStandardResult>, Boolean>() {
                    @Override
                    public Boolean call(ResponseBean<TapStandardResult> result) {
                        // Success gives true. Otherwise the Observable errors with the server's
                        // data.msg, or with a fixed text when no data came back; later write
                        // methods repeat this mapping.
                        if (result.success) {
                            return true;
                        } else if (result.data != null) {
                            throw new RuntimeException(result.data.msg);
                        } else {
                            throw new RuntimeException("follow fail");
                        }
                    }
                });
    }

    /**
     * Same shape as addFriend, but against the delete endpoint and with its own fallback error
     * text.
     */
    public Observable<Boolean> deleteFriend(String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put(TDS_USER_ID_PARAM, userId);
        } catch (JSONException e) {
            e.printStackTrace();
            return Observable.error(new IllegalArgumentException("userId is empty"));
        }
        return Skynet.getInstance().getTdsApiClient("FriendsSDK")
                .postAsync(new TypeRef<ResponseBean<TapStandardResult>>() {
                }, "/api/v1/friendship/friend/delete", null, null
                        , object)
                .map(new Func1<ResponseBean<TapStandardResult>, Boolean>() {
                    @Override
                    public Boolean call(ResponseBean<TapStandardResult> result) {
                        if (result.success) {
                            return true;
                        } else if (result.data != null) {
                            throw new RuntimeException(result.data.msg);
                        } else {
                            throw new RuntimeException("delete fail");
                        }
                    }
                });
    }

    /**
     * 获取粉丝列表，（0，10） from = 0，limit = 10
     *
     * @param from  开始位置
     * @param limit 条数
     */
    public Observable<List<TapUserRelationship>> getFollowerList(int from, int limit) {

        // Paging travels in the query string, so from=20 and limit=10 asks for the third page of
        // ten fans.
        Map<String, String> map = new HashMap<>();
        map.put("from", String.valueOf(from));
        map.put("limit", String.valueOf(limit));

        return Skynet.getInstance().getTdsApiClient("FriendsSDK")
                .getAsync(new TypeRef<ResponseBean<TapUserRelationshipList>>() {
                }, "/api/v1/friendship/friend/fans", map)
                .map(new Func1<ResponseBean<TapUserRelationshipList>, List<TapUserRelationship>>() {
                    @Override
                    public List<TapUserRelationship> call(ResponseBean<TapUserRelationshipList> listResult) {
                        // A successful response without data yields a new empty list rather than
                        // null, but a null list inside data is passed through as is. A failed
                        // response errors with a RuntimeException that has no message.
                        if (listResult.success) {

                            if (listResult.data != null) {
                                return listResult.data.tapUserRelationshipList;
                            }
                            return new ArrayList<TapUserRelationship>();
                        }
                        throw new RuntimeException();
                    }
                });

    }

    /**
     * 获取关注列表，（0，10） from = 0，limit = 10
     *
     * @param from     开始位置
     * @param isFriend 是否只返回互相关注
     * @param limit    条数
     */

    public Observable<List<TapUserRelationship>> getFollowingList(int from, boolean isFriend, int limit) {
        Map<String, String> map = new HashMap<>();
        map.put("from", String.valueOf(from));
        map.put("limit", String.valueOf(limit));
        // isFriend becomes the text true or false. For example, getFollowingList(0, true, 10)
        // sends from=0, limit=10 and mutual_fans=true.
        map.put("mutual_fans", String.valueOf(isFriend));
        return Skynet.getInstance().getTdsApiClient("FriendsSDK")
                .getAsync(new TypeRef<ResponseBean<TapUserRelationshipList>>() {
                }, "/api/v1/friendship/friend/following", map)
                .map(new Func1<ResponseBean<TapUserRelationshipList>, List<TapUserRelationship>>() {
                    @Override
                    public List<TapUserRelationship> call(ResponseBean<TapUserRelationshipList> listResult) {
                        // Same mapping as getFollowerList: a new empty list when data is missing,
                        // and a message-less error on failure.
                        if (listResult.success) {

                            if (listResult.data != null) {
                                return listResult.data.tapUserRelationshipList;
                            }
                            return new ArrayList<TapUserRelationship>();
                        }
                        throw new RuntimeException();
                    }
                });
    }

    /**
     * Blocks the user by posting tds_user_id in the body to the black list create endpoint.
     */
    public Observable<Boolean> blockFriend(String userId, String clientId) {
        JSONObject object = new JSONObject();
        try {
            object.put(TDS_USER_ID_PARAM, userId);
        } catch (JSONException e) {
            e.printStackTrace();
            return Observable.error(new IllegalArgumentException("userId is empty"));
        }
        Map<String, String> map = new HashMap<>();
        // The client id check runs after the body is built but before any request is made, so a
        // null or empty clientId yields an error Observable and no call.
        if (TextUtils.isEmpty(clientId)) {
            return Observable.error(new IllegalArgumentException("client id is empty"));
        }
        // Unlike the friend endpoints, client_id goes in the map slot of postAsync while the user
        // id stays in the JSON body.
        map.put(CLIENT_ID_PARAM, clientId);
        return Skynet.getInstance().getTdsApiClient("FriendsSDK")
                .postAsync(new TypeRef<ResponseBean<TapStandardResult>>() {
                }, "/api/v1/friendship/black/create", map, null
                        , object)
                .map(new Func1<ResponseBean<TapStandardResult>, Boolean>() {
                    @Override
                    public Boolean call(ResponseBean<TapStandardResult> result) {
                        if (result.success) {
                            return true;
                        } else if (result.data != null) {
                            throw new RuntimeException(result.data.msg);
                        } else {
                            throw new RuntimeException("block fail");
                        }
                    }
                });
    }

    /**
     * Mirrors blockFriend against the black list delete endpoint, with the same client id check
     * before sending.
     */
    public Observable<Boolean> unblockFriend(String userId, String clientId) {
        JSONObject object = new JSONObject();
        try {
            object.put(TDS_USER_ID_PARAM, userId);
        } catch (JSONException e) {
            e.printStackTrace();
            return Observable.error(new IllegalArgumentException("userId is empty"));
        }
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(clientId)) {
            return Observable.error(new IllegalArgumentException("client id is empty"));
        }
        map.put(CLIENT_ID_PARAM, clientId);
        return Skynet.getInstance().getTdsApiClient("FriendsSDK")
                .postAsync(new TypeRef<ResponseBean<TapStandardResult>>() {
                }, "/api/v1/friendship/black/delete", map, null
                        , object)
                .map(new Func1<ResponseBean<TapStandardResult>, Boolean>() {
                    @Override
                    public Boolean call(ResponseBean<TapStandardResult> result) {
                        if (result.success) {
                            return true;
                        } else if (result.data != null) {
                            throw new RuntimeException(result.data.msg);
                        } else {
                            throw new RuntimeException("unblock fail");
                        }
                    }
                });
    }

    public Observable<List<TapUserRelationship>> getBlockList(String clientId, int from, int limit) {
        Map<String, String> map = new HashMap<>();
        map.put("from", String.valueOf(from));
        map.put("limit", String.valueOf(limit));
        // clientId is not checked for emptiness here, unlike in blockFriend and unblockFriend.
        map.put(CLIENT_ID_PARAM, clientId);
        return Skynet.getInstance().getTdsApiClient("FriendsSDK")
                .getAsync(new TypeRef<ResponseBean<TapUserRelationshipList>>() {
                }, "/api/v1/friendship/black/list", map)
                .map(new Func1<ResponseBean<TapUserRelationshipList>, List<TapUserRelationship>>() {
                    @Override
                    public List<TapUserRelationship> call(ResponseBean<TapUserRelationshipList> listResult) {
                        if (listResult.success) {
                            if (listResult.data != null) {
                                return listResult.data.tapUserRelationshipList;
                            }
                            return new ArrayList<TapUserRelationship>();
                        } else if (listResult.data != null) {
                            throw new RuntimeException(listResult.data.toString());
                        } else {
                            throw new RuntimeException("unblock fail");
                        }
                    }
                });
    }

    /**
     * Looks up one user by id within a client and emits that relationship entry.
     */
    public Observable<TapUserRelationship> searchUser(String clientId, String userId) {

        JSONObject object = new JSONObject();
        try {
            // String.valueOf turns a null clientId into the text null, while userId is put as
            // given.
            object.put(CLIENT_ID_PARAM, String.valueOf(clientId));
            object.put(TDS_USER_ID_PARAM, userId);

            // This postAsync overload takes no map arguments, so both ids go in the JSON body. It
            // is built inside the try so that a JSONException from either put returns an error
            // Observable.
            return Skynet.getInstance().getTdsApiClient("FriendsSDK")
                    .postAsync(new TypeRef<ResponseBean<TapUserRelationship>>() {
                    }, "/api/v1/user/search", object)
                    .map(new Func1<ResponseBean<TapUserRelationship>, TapUserRelationship>() {
                        @Override
                        public TapUserRelationship call(ResponseBean<TapUserRelationship> listResult) {
                            // A successful response returns data as is, which may be null. A
                            // failure errors with data's toString, or with a fixed text when data
                            // is absent.
                            if (listResult.success) {
                                return listResult.data;
                            } else if (listResult.data != null) {
                                throw new RuntimeException(listResult.data.toString());
                            } else {
                                throw new RuntimeException("unblock fail");
                            }
                        }
                    });
        } catch (JSONException e) {
            return Observable.error(e);
        }

    }

    /**
     * Reads the client's friend configuration, passing client_id as a query parameter.
     */
    public Observable<TapFriendConfig> fetchTapFriendConfig(String clientId) {
        Map<String, String> map = new HashMap<>();
        map.put(CLIENT_ID_PARAM, clientId);
        return Skynet.getInstance().getTdsApiClient("FriendsSDK")
                .getAsync(new TypeRef<ResponseBean<TapFriendConfig>>() {
                }, "/api/v1/friendship/client", map)
                .map(new Func1<ResponseBean<TapFriendConfig>, TapFriendConfig>() {
                    @Override
                    public TapFriendConfig call(ResponseBean<TapFriendConfig> result) {
                        // Success returns data as is, possibly null. Failure errors with a
                        // RuntimeException that has no message.
                        if (result.success) {
                            return result.data;
                        } else {
                            throw new RuntimeException();
                        }
                    }
                });
    }

    /**
     * Posts type and value to the rich presence endpoint. clearRichPresence uses the same path and
     * differs only by leaving value out of the body.
     */
    public Observable<Boolean> setRichPresence(String type, String value) {
        JSONObject object = new JSONObject();
        try {
            object.put(RICH_PRESENCE_TYPE_PARAM, type);
            object.put(RICH_PRESENCE_VALUE_PARAM, value);

            // The request is built inside the try, so a failed put on either key returns an error
            // Observable instead of sending a partial body.
            return Skynet.getInstance().getTdsApiClient("FriendsSDK")
                    .postAsync(new TypeRef<ResponseBean<TapStandardResult>>() {
                    }, "/api/v1/friendship/rich-presence", object)
                    .map(new Func1<ResponseBean<TapStandardResult>, Boolean>() {
                        @Override
                        public Boolean call(ResponseBean<TapStandardResult> result) {
                            // Success gives true. Otherwise the error carries data.msg, or the set
                            // failure text when no data came back.
                            if (result.success) {
                                return true;
                            } else if (result.data != null) {
                                throw new RuntimeException(result.data.msg);
                            } else {
                                throw new RuntimeException("set richPresence fail");
                            }
                        }
                    });

        } catch (JSONException e) {

            return Observable.error(e);
        }
    }

    /**
     * Same endpoint as setRichPresence, with a body carrying only the type key, so a call sends a
     * single-entry object such as {"type": type}.
     */
    public Observable<Boolean> clearRichPresence(String type) {
        JSONObject object = new JSONObject();
        try {
            object.put(RICH_PRESENCE_TYPE_PARAM, type);

            return Skynet.getInstance().getTdsApiClient("FriendsSDK")
                    .postAsync(new TypeRef<ResponseBean<TapStandardResult>>() {
                    }, "/api/v1/friendship/rich-presence", object)
                    .map(new Func1<ResponseBean<TapStandardResult>, Boolean>() {
                        @Override
                        public Boolean call(ResponseBean<TapStandardResult> result) {
                            // Maps the response like the other writes, with its own fallback text
                            // when no data came back.
                            if (result.success) {
                                return true;
                            } else if (result.data != null) {
                                throw new RuntimeException(result.data.msg);
                            } else {
                                throw new RuntimeException("clear richPresence fail");
                            }
                        }
                    });

        } catch (JSONException e) {

            return Observable.error(e);
        }
    }

}
