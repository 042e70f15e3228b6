package com.raldeto.maiysdk.net;

import android.content.Context;

/**
 * RxSubscriber for the one answer that comes without the BaseResponse wrapper (ReportBean): the
 * answer goes to _onNext as it is, its status is the caller's to read.
 */
public abstract class GfRxSubscriber<T> extends RxSubscriber<T> {

    public GfRxSubscriber(Context context, boolean showDialog) {
        super(context, showDialog);
    }

    @Override
    public void onNext(T t) {
        // This replaces RxSubscriber.onNext without calling it, so the cast to BaseResponse and
        // the status check never run.
        dismissDialog();
        _onNext(t);
    }
}
