/*
 * Fetches one page of recharge records. getRechargeList sends the Pagination's page info as JSON
 * through getRechargeList. It then passes either the response data or a failure to the view.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.GetRechargeinfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLRechargeRecordContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MLRechargeRecordPresenter extends MLRechargeRecordContract.Presenter {
    @Override
    public void getRechargeList(Pagination pagination, boolean isShowBar) {
        JSONObject params = new JSONObject();
        try {
            // pagination must not be null, because getPageInfo is called on it before any request
            // is made.
            params.put("pagination", pagination.getPageInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // isShowBar goes to RxSubscriber as the caller passed it.
        mRxManage.addSubscription(Api.getDefault().getRechargeList(requestBody), new RxSubscriber<BaseResponse<GetRechargeinfo>>(mContext, isShowBar) {
            @Override
            protected void _onNext(final BaseResponse<GetRechargeinfo> response) {
                mView.getReChargeSuccess(response.data);
            }

            @Override
            protected void _onError(String message) {
                // The view learns only that the request failed, not the message.
                mView.getReChargeFail();
            }
        });
    }
}
