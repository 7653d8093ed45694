/*
 * Holds the friend follow URL read from a JSON object's follow_url key; optString gives an empty
 * string when the key is missing.
 */
package com.tapsdk.friends.entities;

import org.json.JSONObject;

public class TapFriendConfig {
    public final String followUrl;


    public TapFriendConfig(JSONObject json) {
        this.followUrl = json.optString("follow_url");
    }

    @Override
    public String toString() {
        return "TapFriendConfig{" +
                "followUrl='" + followUrl + '\'' +
                '}';
    }
}
