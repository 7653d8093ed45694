// Stand-in for the engine bridge's service marker: a service the bridge may call.
package com.tds.common.bridge;

public interface IBridgeService {
}
