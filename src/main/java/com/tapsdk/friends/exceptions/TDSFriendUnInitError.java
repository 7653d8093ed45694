/*
 * Carries code 80001, debug message Not initialized yet and an empty detail message.
 */
package com.tapsdk.friends.exceptions;

public class TDSFriendUnInitError extends TapFriendError {

    public TDSFriendUnInitError() {
        super(80001, "Not initialized yet", "");
    }
}
