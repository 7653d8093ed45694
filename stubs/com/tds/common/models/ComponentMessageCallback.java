// Stand-in for the SDK's component message listener: receives (code, data) messages.
package com.tds.common.models;

import java.util.Map;

public interface ComponentMessageCallback {

    void onMessage(int code, Map<String, String> data);
}
