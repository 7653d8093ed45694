// Stand-in for the SDK's common reactive library: the receiving end handed to Observable.OnSubscribe.
package com.tds.common.reactor;

public abstract class Subscriber<T> implements rx.Observer<T> {
}
