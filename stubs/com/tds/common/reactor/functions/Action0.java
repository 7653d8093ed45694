// Stand-in for the SDK's common reactive library: Action0 over rxjava's own.
package com.tds.common.reactor.functions;

public interface Action0 extends rx.functions.Action0 {
}
