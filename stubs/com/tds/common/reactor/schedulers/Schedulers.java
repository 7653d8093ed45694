// Stand-in for the SDK's common reactive library: background schedulers from rxjava.
package com.tds.common.reactor.schedulers;

import rx.Scheduler;

public class Schedulers {

    public static Scheduler newThread() {
        return rx.schedulers.Schedulers.newThread();
    }

    public static Scheduler io() {
        return rx.schedulers.Schedulers.io();
    }
}
