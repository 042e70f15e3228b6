package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

/**
 * 返利记录
 */
public interface MLApplyRebateRecordContract {
    /**
     * Results of loading one page of rebate applications already made.
     */
    interface View extends BaseView {
        void getFlsqListSuccess(RebatedInfo info);//获取返利记录成功信息

        void getFlsqListFail();//获取返利记录失败信息
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Same method name as in the list contract. The record presenter sends type "record" where
         * the list presenter sends "apply".
         */
        public abstract void getFlsqList(Pagination pagination, boolean showLoading);//返利记录
    }
}
