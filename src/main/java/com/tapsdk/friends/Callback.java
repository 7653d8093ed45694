package com.tapsdk.friends;

import com.tapsdk.friends.exceptions.TapFriendError;

/**
 * Result of one friends call, delivered on the main thread.
 */
public interface Callback<T> {

    void onSuccess(T t);

    /**
     * Gets TDSFriendUnInitError before init, else the call's error.
     */
    void onFail(TapFriendError error);
}
