/*
 * Handles each friends call by turning it into a TapFriendService Observable. The Observable is
 * subscribed on the io scheduler, and the result or a TapFriendError is delivered on the Android
 * main thread. Every call passes ready first, which fails fast before init and otherwise loads the
 * current config and token into the shared "FriendsSDK" API client. The config and token come from
 * the session pair while a session is set, and otherwise from init's config and the account
 * provider. Component messages that arrive before init, or before any message callback is
 * registered, are queued and replayed once both exist.
 */
package com.tapsdk.friends;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.tapsdk.friends.api.TapFriendService;
import com.tapsdk.friends.entities.TapUserRelationship;
import com.tapsdk.friends.exceptions.TDSFriendUnDefinedError;
import com.tapsdk.friends.exceptions.TDSFriendUnInitError;
import com.tapsdk.friends.exceptions.TapFriendError;
import com.tapsdk.friends.utils.TapFriendsConfigUtil;
import com.tapsdk.friends.utils.TapFriendsLogger;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.entities.TapConfig;
import com.tds.common.models.ComponentMessageCallback;
import com.tds.common.net.ServerException;
import com.tds.common.net.Skynet;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.functions.Func1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.utils.SP;

import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Runs each call through TapFriendService on an io thread and answers on the main thread. A session
 * set by resetPersistentConnection takes the place of the init config and the provider's token until
 * it is closed.
 */
class TapFriendsImpl implements ITapFriends {

    private final TapFriendService service = new TapFriendService();
    private final List<ComponentMessageCallback> messageCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Messages held until the component is initialized and has a callback. Guarded by its own
     * monitor, since the ArrayList itself is not synchronized.
     */
    private final List<Map.Entry<Integer, Map<String, String>>> unResolvedMessages = new ArrayList<>();

    /**
     * Volatile, so that checks made outside a lock see init's write.
     */
    private volatile boolean initialized;
    private TapConfig tapConfig;
    private TapAccountProvider accountProvider;
    private TapConfig sessionConfig;
    private AccessToken sessionToken;

    /**
     * Sets the config and provider before the flag, so a call that sees initialized also sees
     * them. It then replays queued messages, which still wait if no callback is registered.
     */
    @Override
    public void init(Application application, TapConfig tapConfig, TapAccountProvider accountProvider) {
        SP.init(application);
        this.tapConfig = tapConfig;
        this.accountProvider = accountProvider;
        initialized = true;
        handleUnResolvedMessage();
    }

    @Override
    public void addFriend(String friendId, Callback<Boolean> callback) {
        if (ready(callback)) call(service.addFriend(friendId), callback);
    }

    @Override
    public void deleteFriend(String friendId, Callback<Boolean> callback) {
        if (ready(callback)) call(service.deleteFriend(friendId), callback);
    }

    @Override
    public void getFollowingList(int page, boolean loadAll, int pageSize, ListCallback<TapUserRelationship> callback) {
        // Wraps the list callback so that ready and call can work with the single-value Callback
        // type.
        Callback<List<TapUserRelationship>> c = of(callback);
        if (ready(c)) call(service.getFollowingList(page, loadAll, pageSize), c);
    }

    @Override
    public void getFollowerList(int page, int pageSize, ListCallback<TapUserRelationship> callback) {
        Callback<List<TapUserRelationship>> c = of(callback);
        if (ready(c)) call(service.getFollowerList(page, pageSize), c);
    }

    @Override
    public void blockUser(String blockedUserId, Callback<Boolean> callback) {
        // The client id comes from config(), so a session config overrides the init config here.
        if (ready(callback)) call(service.blockFriend(blockedUserId, config().clientId), callback);
    }

    @Override
    public void unBlockUser(String blockedUserId, Callback<Boolean> callback) {
        if (ready(callback)) call(service.unblockFriend(blockedUserId, config().clientId), callback);
    }

    @Override
    public void getBlockList(int page, int pageSize, ListCallback<TapUserRelationship> callback) {
        Callback<List<TapUserRelationship>> c = of(callback);
        if (ready(c)) call(service.getBlockList(config().clientId, page, pageSize), c);
    }

    /**
     * Synchronized together with config() and the token read in ready, so the config and token are
     * changed and read as a pair.
     */
    @Override
    public synchronized void resetPersistentConnection(TapConfig tapConfig, AccessToken accessToken) {
        sessionConfig = tapConfig;
        sessionToken = accessToken;
    }

    @Override
    public void searchUser(String userId, Callback<TapUserRelationship> callback) {
        if (ready(callback)) call(service.searchUser(config().clientId, userId), callback);
    }

    @Override
    public void generateFriendInvitation(Callback<String> callback) {
        if (ready(callback)) call(invitation(), callback);
    }

    @Override
    public void sendFriendInvitation(final Activity context, final Callback<Boolean> callback) {
        // The share chooser starts only after the link arrives on the main thread, and success is
        // reported right after startActivity. A failure to build the link goes straight to
        // callback.
        generateFriendInvitation(new Callback<String>() {
            @Override
            public void onSuccess(String link) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
                context.startActivity(Intent.createChooser(send, null));
                callback.onSuccess(true);
            }

            @Override
            public void onFail(TapFriendError error) {
                callback.onFail(error);
            }
        });
    }

    @Override
    public void registerMessageCallback(ComponentMessageCallback callback) {
        // Registering can be the step that completes the conditions, so queued messages are
        // replayed right away.
        messageCallbacks.add(callback);
        handleUnResolvedMessage();
    }

    @Override
    public synchronized void closePersistentConnection() {
        sessionConfig = null;
        sessionToken = null;
    }

    /**
     * Drops the session pair and clears the cached friends config.
     */
    @Override
    public void onLogout() {
        closePersistentConnection();
        TapFriendsConfigUtil.getInstance().clear();
    }

    /**
     * Copies and clears the queue under the lock, then dispatches outside it, so callbacks never
     * run while the lock is held. Messages keep the order in which they arrived.
     */
    @Override
    public void handleUnResolvedMessage() {
        List<Map.Entry<Integer, Map<String, String>>> messages;
        synchronized (unResolvedMessages) {
            if (!initialized || messageCallbacks.isEmpty()) return;
            messages = new ArrayList<>(unResolvedMessages);
            unResolvedMessages.clear();
        }
        for (Map.Entry<Integer, Map<String, String>> m : messages) {
            dispatchMessage(m.getKey(), m.getValue());
        }
    }

    /**
     * Queues the message while the component is uninitialized or has no callback. Otherwise it
     * delivers to every callback outside the lock, iterating the copy-on-write list's snapshot.
     */
    @Override
    public void dispatchMessage(int messageEvent, Map<String, String> messageData) {
        synchronized (unResolvedMessages) {
            if (!initialized || messageCallbacks.isEmpty()) {
                unResolvedMessages.add(new AbstractMap.SimpleEntry<>(messageEvent, messageData));
                return;
            }
        }
        for (ComponentMessageCallback callback : messageCallbacks) {
            callback.onMessage(messageEvent, messageData);
        }
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void setRichPresence(String key, String value, Callback0 callback) {
        Callback<Boolean> c = of(callback);
        if (ready(c)) call(service.setRichPresence(key, value), c);
    }

    @Override
    public void clearRichPresence(String key, Callback0 callback) {
        Callback<Boolean> c = of(callback);
        if (ready(c)) call(service.clearRichPresence(key), c);
    }

    /**
     * The follow URL with "ext": URL-safe Base64 of {"func":"invitation","identity":<user id>}, which
     * TapFriendsRouterPageActivity reads back.
     */
    private Observable<String> invitation() {
        // The provider is captured when the chain is built, not when it runs.
        final TapAccountProvider provider = accountProvider;
        return TapFriendsConfigUtil.getInstance().fetchTapFriendsConfigAsync(config().clientId)
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(final String followUrl) {
                        // An empty follow URL ends the stream with an error. call reports it as
                        // TDSFriendUnDefinedError because it is not a ServerException.
                        if (TextUtils.isEmpty(followUrl)) throw new IllegalStateException("follow url is empty");
                        return provider.getUserInfo().map(new Func1<Map<String, String>, String>() {
                            @Override
                            public String call(Map<String, String> userInfo) {
                                try {
                                    String ext = new JSONObject().put("func", "invitation")
                                            .put("identity", userInfo.get("user_id")).toString();
                                    return Uri.parse(followUrl).buildUpon().appendQueryParameter("ext",
                                            Base64.encodeToString(ext.getBytes(StandardCharsets.UTF_8),
                                                    Base64.URL_SAFE | Base64.NO_WRAP)).build().toString();
                                } catch (Exception e) {
                                    // Wraps the checked JSONException so it can leave the Func1 as
                                    // a stream error.
                                    throw new IllegalStateException(e);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Returns the session config while a session is set, and otherwise the config from init (null
     * before init).
     */
    private synchronized TapConfig config() {
        return sessionConfig != null ? sessionConfig : tapConfig;
    }

    /**
     * Before init the callback gets TDSFriendUnInitError (on the main thread); after it, the API
     * client is set to the current config and token.
     */
    private boolean ready(final Callback<?> callback) {
        // The failure is posted, not returned directly, so the caller gets it on the main thread
        // after returning, just as on the success path.
        if (!initialized) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(new TDSFriendUnInitError());
                }
            });
            return false;
        }
        AccessToken token;
        synchronized (this) {
            // While a session config is set, the session token is used even if it is null, and the
            // provider is not asked.
            token = sessionConfig != null ? sessionToken : accountProvider.getAccessToken();
        }
        // The API client is shared, so each call overwrites the session with the values current at
        // the time of that call.
        Skynet.getInstance().getTdsApiClient("FriendsSDK").setSession(config(), token);
        return true;
    }

    /**
     * Runs the Observable on the io scheduler and answers on the main thread. A ServerException
     * keeps its code and message, and any other throwable becomes TDSFriendUnDefinedError. The
     * throwable's message is logged in both cases.
     */
    private static <T> void call(Observable<T> observable, final Callback<T> callback) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        callback.onSuccess(t);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        TapFriendsLogger.e("" + throwable.getMessage());
                        callback.onFail(throwable instanceof ServerException
                                ? new TapFriendError(((ServerException) throwable).code, throwable.getMessage(), throwable.getMessage())
                                : new TDSFriendUnDefinedError());
                    }
                });
    }

    /**
     * Passes the list and any error straight through to the list callback.
     */
    private static <T> Callback<List<T>> of(final ListCallback<T> callback) {
        return new Callback<List<T>>() {
            @Override
            public void onSuccess(List<T> list) {
                callback.onSuccess(list);
            }

            @Override
            public void onFail(TapFriendError error) {
                callback.onFail(error);
            }
        };
    }

    /**
     * Maps the Boolean result to Callback0's single method: handlerResult(null) on success,
     * whatever the Boolean value, and handlerResult(error) on failure.
     */
    private static Callback<Boolean> of(final Callback0 callback) {
        return new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                callback.handlerResult(null);
            }

            @Override
            public void onFail(TapFriendError error) {
                callback.handlerResult(error);
            }
        };
    }
}
