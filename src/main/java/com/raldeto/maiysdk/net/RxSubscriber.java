package com.raldeto.maiysdk.net;

import android.app.Activity;
import android.content.Context;

import rx.Subscriber;

/**
 * Subscriber of a BaseResponse answer: _onNext gets the answers whose status is "0", _onError the
 * server's message for any other status, or a short text when the request itself failed. With
 * showDialog the loading dialog covers the request, if the context is an activity.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {
    private Context mContext;
    private boolean showDialog;

    public RxSubscriber(Context context, boolean showDialog) {
        this.mContext = context;
        this.showDialog = showDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Other contexts, such as the application, get no dialog.
        if (showDialog && mContext instanceof Activity) {
            LoadingDialog.showDialogForLoading((Activity) mContext, "加载中...", true);
        }
    }

    @Override
    public void onNext(T t) {
        dismissDialog();
        // T must be a BaseResponse or this cast throws; GfRxSubscriber overrides onNext for the
        // unwrapped answer.
        BaseResponse response = (BaseResponse) t;
        // Any other status ends here, and its data is not passed on.
        if ("0".equals(response.getStatus())) {
            _onNext(t);
        } else {
            _onError(response.getMessage());
        }
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        // The throwable itself is dropped; only the connectivity state picks the text.
        if (!NetWorkUtils.isNetConnected(mContext)) {
            _onError("网络不可用，请检查网络");
        } else {
            _onError("请求失败，请稍后重试");
        }
    }

    protected void dismissDialog() {
        if (showDialog) {
            LoadingDialog.cancelDialogForLoading();
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
