/*
 * Pairs a paged request for recharge records, with a loading-indicator flag, with View callbacks
 * that receive the record info on success and nothing on failure.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.GetRechargeinfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

/**
 * 充值记录
 */
public interface MLRechargeRecordContract {
    interface View extends BaseView {
        void getReChargeSuccess(GetRechargeinfo info);//充值记录成功信息

        void getReChargeFail();//充值记录失败信息
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getRechargeList(Pagination pagination, boolean showLoading);//充值记录
    }
}
