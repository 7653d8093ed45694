// Stand-in for the SDK's sign-in token: the key the server knows the signed-in user by.
package com.tds.common.entities;

public class AccessToken {

    public final String kid;

    public AccessToken(String kid) {
        this.kid = kid;
    }
}
