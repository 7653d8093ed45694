// Stand-in for the SDK's common reactive library: an Observable handing on to io.reactivex:rxjava 1.3.8.
package com.tds.common.reactor;

import com.tds.common.reactor.functions.Action0;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.functions.Func1;

import rx.Scheduler;
import rx.Subscription;

public class Observable<T> {

    public interface OnSubscribe<T> extends Action1<Subscriber<? super T>> {
    }

    private final rx.Observable<T> source;

    private Observable(rx.Observable<T> source) {
        this.source = source;
    }

    public static <T> Observable<T> create(final OnSubscribe<T> onSubscribe) {
        return new Observable<T>(rx.Observable.unsafeCreate(new rx.Observable.OnSubscribe<T>() {
            @Override
            public void call(final rx.Subscriber<? super T> s) {
                onSubscribe.call(new Subscriber<T>() {
                    @Override
                    public void onNext(T t) {
                        s.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        s.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        s.onCompleted();
                    }
                });
            }
        }));
    }

    public static <T> Observable<T> just(T value) {
        return new Observable<T>(rx.Observable.just(value));
    }

    public static <T> Observable<T> error(Throwable e) {
        return new Observable<T>(rx.Observable.<T>error(e));
    }

    public <R> Observable<R> map(Func1<? super T, ? extends R> func) {
        return new Observable<R>(source.map(func));
    }

    public <R> Observable<R> flatMap(final Func1<? super T, ? extends Observable<? extends R>> func) {
        return new Observable<R>(source.flatMap(new rx.functions.Func1<T, rx.Observable<? extends R>>() {
            @Override
            public rx.Observable<? extends R> call(T t) {
                Observable<? extends R> next = func.call(t);
                return next.source;
            }
        }));
    }

    public Observable<T> subscribeOn(Scheduler scheduler) {
        return new Observable<T>(source.subscribeOn(scheduler));
    }

    public Observable<T> observeOn(Scheduler scheduler) {
        return new Observable<T>(source.observeOn(scheduler));
    }

    public Subscription subscribe(Action1<? super T> onNext) {
        return source.subscribe(onNext);
    }

    public Subscription subscribe(Action1<? super T> onNext, Action1<Throwable> onError) {
        return source.subscribe(onNext, onError);
    }

    public Subscription subscribe(Action1<? super T> onNext, Action1<Throwable> onError, Action0 onCompleted) {
        return source.subscribe(onNext, onError, onCompleted);
    }
}
