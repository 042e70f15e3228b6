/*
 * Fetches one page of the trade list. getDealList puts the Pagination's page info and a fixed os
 * value of android into a JSON body and posts it through getTradeList. It then hands either the
 * response data or a failure to the view.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.DealLisInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLAccountTranContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MLAccountTranPresenter extends MLAccountTranContract.Presenter {
    @Override
    public void getDealList(Pagination pagination, boolean isShowBar) {
        JSONObject params = new JSONObject();
        try {
            params.put("pagination", pagination.getPageInfo());
            // os is a constant here, so callers cannot change it.
            params.put("os", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // isShowBar is passed to RxSubscriber unchanged, so each caller chooses it per page
        // request.
        mRxManage.addSubscription(Api.getDefault().getTradeList(requestBody), new RxSubscriber<BaseResponse<DealLisInfo>>(mContext, isShowBar) {
            @Override
            protected void _onNext(final BaseResponse<DealLisInfo> response) {
                mView.getDealListSuccess(response.data);
            }

            @Override
            protected void _onError(String message) {
                // The error message is dropped, and the view only learns that the request failed.
                mView.getDealListFail();
            }
        });

    }
}
