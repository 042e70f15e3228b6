package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.GuideInfo;
import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

/**
 * 返利申请 and 返利指南
 */
public interface MLApplyRebateListContract {
    /**
     * The rebate list tab uses the getFlsq pair and the guide tab the getFlzn pair.
     */
    interface View extends BaseView {
        /**
         * The rebate list tab uses this pair, and the guide tab uses the getFlzn pair.
         */
        void getFlsqListSuccess(RebatedInfo info);//获取返利申请成功信息

        void getFlsqListFail();//获取返利申请失败信息

        void getFlznListSuccess(GuideInfo info);//获取返利指南成功信息

        void getFlznListFail();//获取返利指南失败信息
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getFlsqList(Pagination pagination, boolean showLoading);//返利申请

        /**
         * No showLoading flag here. The presenter always passes false for the loading bar, so the
         * guide loads without one.
         */
        public abstract void getFlznList(Pagination pagination);//返利指南
    }
}
