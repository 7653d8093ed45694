// Stand-in for the SDK's common reactive library: Action1 over rxjava's own.
package com.tds.common.reactor.functions;

public interface Action1<T> extends rx.functions.Action1<T> {
}
