/*
 * Presenters pass each request here. addSubscription subscribes on the io scheduler, switches
 * delivery to the Android main thread and adds the subscription to one CompositeSubscription.
 * clear() unsubscribes all of them but leaves the composite open, so requests added afterwards
 * still run.
 */
package com.raldeto.maiysdk.net;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs each request on the io scheduler, delivers its result on the main thread and keeps the
 * subscription so clear() can cancel every request still running.
 */
public class RxManager {
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /** Raw types: callers pair an endpoint with a subscriber of another payload type. */
    @SuppressWarnings("unchecked")
    public void addSubscription(Observable observable, Subscriber subscriber) {
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    public void clear() {
        mCompositeSubscription.clear();
    }
}
