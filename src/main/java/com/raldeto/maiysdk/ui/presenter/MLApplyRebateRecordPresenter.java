/*
 * Posts the page info with type "record" to the rebate list call and reports the outcome to the
 * view. On success the view gets response.data; on error it gets a bare fail call. The body
 * matches the one the rebate list presenter sends except for the type value.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLApplyRebateRecordContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of the rebate applications already made ("type": "record").
 */
public class MLApplyRebateRecordPresenter extends MLApplyRebateRecordContract.Presenter {
    @Override
    public void getFlsqList(Pagination pagination, boolean isShowBar) {
        JSONObject params = new JSONObject();
        try {
            params.put("pagination", pagination.getPageInfo());
            // "record" asks for applications already made, while the list presenter's "apply" asks
            // for recharges a rebate can still be applied for.
            params.put("type", "record");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        mRxManage.addSubscription(Api.getDefault().getRebateList(requestBody), new RxSubscriber<BaseResponse<RebatedInfo>>(mContext, isShowBar) {
            @Override
            protected void _onNext(BaseResponse<RebatedInfo> response) {
                // response.data reaches the view with no check here, so any handling of an empty
                // page is up to getFlsqListSuccess.
                mView.getFlsqListSuccess(response.data);
            }

            @Override
            protected void _onError(String message) {
                mView.getFlsqListFail();
            }
        });
    }
}
