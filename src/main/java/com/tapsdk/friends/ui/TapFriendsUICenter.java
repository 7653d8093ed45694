/*
 * Coordinates showing the friend invitation dialog. After init stores the account provider and
 * subscribes to friend messages, invitation events reach sendEvent, which stores their extras in
 * eventMap and later calls handlerEvent on the main thread. handleInvitationEvent checks the
 * extras and login state, fetches the current user, rejects self-invitations and shows
 * FriendInvitationDialogFragment on the top activity. A stored event stays in eventMap until the
 * dialog flow completes or its user id is empty, so handlerEvent can be called again to retry.
 */
package com.tapsdk.friends.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.tapsdk.friends.TapFriends;
import com.tapsdk.friends.ui.invitation.FriendInvitationDialogFragment;
import com.tapsdk.friends.ui.utils.TapFriendsUILogger;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.models.ComponentMessageCallback;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;
import com.tds.common.reactor.functions.Action0;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.functions.Func1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

public class TapFriendsUICenter {

    public static final String TDS_USER_ID_EXTRA_PARAM = "user_id";

    /**
     * Holder is loaded on the first getInstance call, so the instance is created lazily, and class
     * initialization makes that creation happen once.
     */
    static class Holder {
        static TapFriendsUICenter INSTANCE = new TapFriendsUICenter();
    }

    public static TapFriendsUICenter getInstance() {
        return Holder.INSTANCE;
    }

    private TapAccountProvider accountProvider;
    private boolean initialized = false;

    private final Map<Integer, Map<String, String>> eventMap = new HashMap<>();


    /**
     * Only the first call takes effect; later calls keep the first account provider and register
     * no second message callback.
     */
    public void init(TapAccountProvider accountProvider) {
        if (initialized) {
            return;
        }
        this.accountProvider = accountProvider;
        initialized = true;
        TapFriends.registerMessageCallback(new ComponentMessageCallback() {
            @Override
            public void onMessage(int event, Map<String, String> extra) {
                // 130001: friend invitation event
                if (event == 130001) {
                    sendEvent(event, extra);
                }
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * A new event for the same id replaces the extras stored earlier, and null extras become an
     * empty map so handlerEvent still finds the key.
     */
    public void sendEvent(Integer event, Map<String, String> extra) {
        TapFriendsUILogger.i("sendEvent:" + extra);
        if (extra != null) {
            eventMap.put(event, extra);
        } else {
            eventMap.put(event,new HashMap<>());
        }
        // The observable sleeps 800 ms on a new thread and then emits once, so handlerEvent runs
        // on the main thread about 0.8 s after sendEvent returns; an interrupt becomes an error
        // that the empty error action drops.
        final Observable obSleep = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    Thread.sleep(800);
                    subscriber.onNext(new Object());
                    subscriber.onCompleted();
                } catch (InterruptedException e) {
                    subscriber.onError(e);
                }
            }
        });
        obSleep
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        handlerEvent(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    /**
     * Acts only when extras were stored for the event and the event is 130001; any other id stays
     * in the map untouched.
     */
    public void handlerEvent(int event) {
        if (eventMap.containsKey(event)) {
            switch (event) {
                case 130001:
                    handleInvitationEvent(eventMap.get(event));
                    break;

            }
        }
    }

    public void handleInvitationEvent(final Map<String, String> extras) {
        if (extras == null) {
            TapFriendsUILogger.i("handleInvitationEvent extras is empty");
            return;
        }
        // Extras without user_id return silently and stay stored.
        if (!extras.containsKey(TDS_USER_ID_EXTRA_PARAM)) {
            return;
        }
        // With no access token the event is kept, so a later handleInvitation call after login can
        // still show it.
        if (accountProvider.getAccessToken() == null) {
            TapFriendsUILogger.i("you have not login handleInvitationEvent latter");
            return;
        }

        // An empty user id can never succeed, so the stored invitation is dropped.
        if (TextUtils.isEmpty(extras.get(TDS_USER_ID_EXTRA_PARAM))) {
            TapFriendsUILogger.e("invitation param incorrect(tds_user_id is empty)");
            eventMap.remove(130001);
            return;
        }

        // The user-info lookup runs on a new thread; throwing inside flatMap turns a
        // self-invitation into an error, which reaches only the error action.
        accountProvider.getUserInfo().flatMap(new Func1<Map<String, String>, Observable<Activity>>() {
            @Override
            public Observable<Activity> call(Map<String, String> userInfo) {
                String userId = userInfo.get("user_id");

                if (extras.get(TDS_USER_ID_EXTRA_PARAM).equals(userId)) {
                    throw new IllegalArgumentException("invitation param incorrect(invitation can't send to yourself)");
                }
                return ActivityUtils.getStackTopActivity();
            }

        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Activity>() {
                    @Override
                    public void call(Activity activity) {
                        TapFriendsUILogger.i("handleInvitationEvent open usercenter");
                        FriendInvitationDialogFragment.newInstance(extras.get(TDS_USER_ID_EXTRA_PARAM)).show(activity.getFragmentManager(), "FriendInvitation");

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        TapFriendsUILogger.e("handleInvitationEvent error:" + throwable.getMessage());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Clearing happens only on completion; after an error the stored
                        // invitation remains for a later retry.
                        TapFriendsUICenter.this.eventMap.remove(130001);
                        TapFriendsUILogger.i("handleInvitationEvent complete");

                    }
                });

    }
}
