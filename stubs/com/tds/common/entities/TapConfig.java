// Stand-in for the SDK's app config: the client id and the URL of the friends server (a setting).
package com.tds.common.entities;

public class TapConfig {

    public final String clientId;
    public final String serverUrl;

    public TapConfig(String clientId, String serverUrl) {
        this.clientId = clientId;
        this.serverUrl = serverUrl;
    }
}
