/*
 * Fetches one page of game activities. getGameActivityList sends only the Pagination's page info
 * as JSON through getGameActivityList. It then passes either the response data or a failure to the
 * view.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLActivityContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MLActivityPresenter extends MLActivityContract.Presenter {
    @Override
    public void getGameActivityList(Pagination pagination, boolean isShowBar) {
        JSONObject params = new JSONObject();
        try {
            // If getPageInfo's value makes put throw, the body is sent as an empty JSON object.
            params.put("pagination", pagination.getPageInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // isShowBar goes to RxSubscriber as given by the caller.
        mRxManage.addSubscription(Api.getDefault().getGameActivityList(requestBody), new RxSubscriber<BaseResponse<GetGameActivityListInfo>>(mContext, isShowBar) {
            @Override
            protected void _onNext(final BaseResponse<GetGameActivityListInfo> response) {
                mView.getGameActivityListSuccess(response.data);
            }

            @Override
            protected void _onError(String message) {
                // The view is told of failure without the error message.
                mView.getGameActivityListFail();
            }
        });
    }
}
