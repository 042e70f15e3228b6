/*
 * Loads customer service info with one request to getKefu. It passes either the resulting data or
 * a failure to the view.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.KefuInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLCustomerServiceCenterContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MLCustomerServiceCenterPresenter extends MLCustomerServiceCenterContract.Presenter {
    @Override
    public void getKefu() {
        // No fields are added, so the body sent is the empty JSON object {}.
        JSONObject params = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // Unlike the paged presenters, this passes a fixed false to RxSubscriber rather than a
        // caller's flag.
        mRxManage.addSubscription(Api.getDefault().getKefu(requestBody), new RxSubscriber<BaseResponse<KefuInfo>>(mContext, false) {
            @Override
            protected void _onNext(final BaseResponse<KefuInfo> response) {
                mView.getKefuSuccess(response.data);
            }

            @Override
            protected void _onError(String message) {
                // The error message is dropped.
                mView.getKefuFail();
            }
        });
    }
}
