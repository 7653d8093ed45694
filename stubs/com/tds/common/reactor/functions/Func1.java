// Stand-in for the SDK's common reactive library: Func1 over rxjava's own.
package com.tds.common.reactor.functions;

public interface Func1<T, R> extends rx.functions.Func1<T, R> {
}
