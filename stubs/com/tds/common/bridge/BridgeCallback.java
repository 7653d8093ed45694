// Stand-in for the engine bridge's callback: receives a call's result as a JSON string.
package com.tds.common.bridge;

public interface BridgeCallback {

    void onResult(String result);
}
