/*
 * Pairs a paged coupon request, filtered by a type string and optionally showing a loading
 * indicator, with View callbacks that receive the coupon info or a failure with no details.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.VouchersInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

/**
 * 优惠券列表
 */
public interface MLCouponListContract {
    interface View extends BaseView {
        void getvouchersSuccess(VouchersInfo info);//获取优惠券成功信息

        void getreceivedVouchersFail();//获取优惠券失败信息
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getvouchers(String type, Pagination pagination, boolean showLoading);//优惠券
    }
}
