package com.raldeto.maiysdk.net;

import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs requests on the io threads, hands their answers to the main thread and keeps every
 * subscription, so that clear() can drop the ones still running.
 */
public class RxManager {
    /**
     * Each answer is posted to the main looper, so subscribers may touch views in _onNext and
     * _onError.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Raw types: some callers pair an answer type with a subscriber of another BaseResponse type
     * (getVerifyCode answers BaseResponse<VerifyCodeInfo> to an RxSubscriber<BaseResponse<Object>>).
     */
    @SuppressWarnings("unchecked")
    public void addSubscription(Observable observable, Subscriber subscriber) {
        // onStart, and with it the loading dialog, runs on the thread calling this, before the
        // work moves to the io threads.
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(MAIN_THREAD)
                .subscribe(subscriber));
    }

    /**
     * Unsubscribes everything added so far; the manager stays usable for new requests.
     */
    public void clear() {
        mCompositeSubscription.clear();
    }
}
