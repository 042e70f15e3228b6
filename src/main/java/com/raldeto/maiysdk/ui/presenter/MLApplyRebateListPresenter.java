/*
 * Serves the two tabs of the rebate screen with two independent requests. getFlsqList posts the
 * page info with type "apply" to the rebate list call and takes the subscriber flag from its
 * caller. getFlznList posts only the page info to the guide call and always passes false for that
 * flag. Each success passes response.data to the matching view method, and each error calls the
 * matching fail method without the message.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.GuideInfo;
import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLApplyRebateListContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the recharges a rebate can be applied for ("type": "apply") and the rebate guide.
 */
public class MLApplyRebateListPresenter extends MLApplyRebateListContract.Presenter {
    @Override
    public void getFlsqList(Pagination pagination, boolean isShowBar) {
        JSONObject params = new JSONObject();
        try {
            params.put("pagination", pagination.getPageInfo());
            // The record presenter sends the same call with "record", and the two request bodies
            // differ only in this value.
            params.put("type", "apply");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        mRxManage.addSubscription(Api.getDefault().getRebateList(requestBody), new RxSubscriber<BaseResponse<RebatedInfo>>(mContext, isShowBar) {
            @Override
            protected void _onNext(BaseResponse<RebatedInfo> response) {
                mView.getFlsqListSuccess(response.data);
            }

            @Override
            protected void _onError(String message) {
                mView.getFlsqListFail();
            }
        });
    }

    @Override
    public void getFlznList(Pagination pagination) {
        JSONObject params = new JSONObject();
        try {
            // No type field is added, so the guide body holds only the page info.
            params.put("pagination", pagination.getPageInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // Unlike getFlsqList, this always passes false as the subscriber flag, so callers cannot
        // choose it.
        mRxManage.addSubscription(Api.getDefault().getGuide(requestBody), new RxSubscriber<BaseResponse<GuideInfo>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<GuideInfo> response) {
                mView.getFlznListSuccess(response.data);
            }

            @Override
            protected void _onError(String message) {
                mView.getFlznListFail();
            }
        });
    }
}
