/*
 * Builds a JSON body from the page info, the category and the received flag, posts it through the
 * gift list call and hands the outcome to the view. The subscription is registered with mRxManage.
 * On success response.data goes to getGiftListSuccess; on error getGiftListFail is called, and the
 * message is not passed on.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.GiftBagListInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLAllGiftContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of gifts. The category goes to the server as "type", and "received" asks for the
 * gifts already claimed.
 */
public class MLAllGiftPresenter extends MLAllGiftContract.Presenter {
    @Override
    public void getGiftList(boolean received, String type, Pagination pagination, boolean isShowBar) {
        JSONObject params = new JSONObject();
        // If a put throws, the error is only printed and the request is still sent with the fields
        // added before it.
        try {
            params.put("pagination", pagination.getPageInfo());
            params.put("type", type);
            params.put("received", received);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // The flag named showLoading in the contract arrives here as isShowBar and goes to the
        // subscriber unchanged.
        mRxManage.addSubscription(Api.getDefault().getGiftList(requestBody), new RxSubscriber<BaseResponse<GiftBagListInfo>>(mContext, isShowBar) {
            @Override
            protected void _onNext(BaseResponse<GiftBagListInfo> response) {
                mView.getGiftListSuccess(response.data);
            }

            @Override
            protected void _onError(String message) {
                mView.getGiftListFail();
            }
        });
    }
}
