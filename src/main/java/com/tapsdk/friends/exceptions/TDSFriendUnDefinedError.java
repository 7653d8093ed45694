/*
 * Carries the same code 80001 and debug message as TDSFriendUnInitError, with no detail.
 */
package com.tapsdk.friends.exceptions;

public class TDSFriendUnDefinedError extends TapFriendError {
    public TDSFriendUnDefinedError() {
        super(80001, "Not initialized yet", "");
    }
}
