// Stand-in for the SDK's sign-in contract: the signed-in user's token and info ("user_id").
package com.tds.common.entities;

import com.tds.common.reactor.Observable;

import java.util.Map;

public interface TapAccountProvider {

    AccessToken getAccessToken();

    Observable<Map<String, String>> getUserInfo();
}
