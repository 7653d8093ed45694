/*
 * Single-method callback for operations that report only an error, with no result value.
 */
package com.tapsdk.friends;

import com.tapsdk.friends.exceptions.TapFriendError;

public interface Callback0 {

    void handlerResult(TapFriendError error);
}
