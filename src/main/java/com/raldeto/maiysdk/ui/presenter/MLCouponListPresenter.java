/*
 * Fetches one page of vouchers filtered by a state value. getvouchers sends the Pagination's page
 * info and the state through getVoucherList. It then reports the data to getvouchersSuccess or a
 * failure to getreceivedVouchersFail.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.VouchersInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLCouponListContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MLCouponListPresenter extends MLCouponListContract.Presenter {


    /***
     * 获取代金券列表
     *
     * @param isShowBar
     */
    @Override
    public void getvouchers(String state, Pagination pagination, boolean isShowBar) {
        JSONObject params = new JSONObject();
        try {
            params.put("pagination", pagination.getPageInfo());
            // The caller's state argument is sent under the key type, unchanged and unchecked.
            params.put("type",state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // isShowBar is handed to RxSubscriber as given.
        mRxManage.addSubscription(Api.getDefault().getVoucherList(requestBody), new RxSubscriber<BaseResponse<VouchersInfo>>(mContext, isShowBar) {
            @Override
            protected void _onNext(BaseResponse<VouchersInfo> response) {
                mView.getvouchersSuccess(response.data);
            }

            @Override
            protected void _onError(String message) {
                // Failure goes to getreceivedVouchersFail without the error message, even though
                // success uses getvouchersSuccess.
                mView.getreceivedVouchersFail();
            }
        });
    }
}
