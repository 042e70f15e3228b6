/*
 * Requests the alt list and passes the result to the view: response.data to TABListSuccess on
 * success, and a bare TABListFail on error. The body carries no fields at all.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.getXhList;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.TABListContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Fetches the logged-in account's alt list with an empty JSON body "{}".
 */
public class TABListPresenter extends TABListContract.Presenter {
    @Override
    public void TABList() {
        // Nothing is put into it, so toString gives "{}" and no JSONException can arise, which is
        // why there is no try block.
        JSONObject params = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // false is fixed as the subscriber flag, so callers cannot choose it.
        mRxManage.addSubscription(Api.getDefault().getAlts(requestBody), new RxSubscriber<BaseResponse<getXhList>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<getXhList> response) {
                mView.TABListSuccess(response.data);
            }

            @Override
            protected void _onError(String message) {
                mView.TABListFail();
            }
        });
    }
}
