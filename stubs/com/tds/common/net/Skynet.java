// Stand-in for the SDK's HTTP client registry: one named API client per component.
package com.tds.common.net;

import java.util.HashMap;
import java.util.Map;

public class Skynet {

    private static final Skynet INSTANCE = new Skynet();

    private final Map<String, TdsApiClient> clients = new HashMap<>();

    public static Skynet getInstance() {
        return INSTANCE;
    }

    public synchronized TdsApiClient getTdsApiClient(String name) {
        TdsApiClient client = clients.get(name);
        if (client == null) {
            client = new TdsApiClient();
            clients.put(name, client);
        }
        return client;
    }
}
