package com.tapsdk.friends;

import com.tapsdk.friends.exceptions.TapFriendError;

import java.util.List;

/**
 * Result of one friends list call, delivered on the main thread.
 */
public interface ListCallback<T> {

    void onSuccess(List<T> list);

    /**
     * Gets TDSFriendUnInitError before init, else the call's error.
     */
    void onFail(TapFriendError error);
}
