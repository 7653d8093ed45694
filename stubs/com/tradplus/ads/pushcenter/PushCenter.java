// Plain stand-in for the mediation core's report channel: keeps every report in memory, in order,
// where the server would receive them.
package com.tradplus.ads.pushcenter;

import android.content.Context;

import com.tradplus.ads.pushcenter.reqeust.LoadNetworkRequest;

import java.util.ArrayList;
import java.util.List;

public class PushCenter {
    private static final PushCenter instance = new PushCenter();
    private final List<LoadNetworkRequest> messages = new ArrayList<>();

    public static PushCenter getInstance() {
        return instance;
    }

    public synchronized void sendMessageToCenter(Context context, LoadNetworkRequest request, int type) {
        messages.add(request);
    }

    public synchronized List<LoadNetworkRequest> getMessages() {
        return new ArrayList<>(messages);
    }
}
