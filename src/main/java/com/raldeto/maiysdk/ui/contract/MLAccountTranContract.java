package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.DealLisInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

/**
 * 交易记录
 */
public interface MLAccountTranContract {
    /**
     * Results of loading one page of the trade list.
     */
    interface View extends BaseView {
        /**
         * The View gets no message on failure, only the call.
         */
        void getDealListSuccess(DealLisInfo info);//交易记录成功信息

        void getDealListFail();//交易记录失败信息
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * showLoading chooses whether a loading bar is shown while the request runs.
         */
        public abstract void getDealList(Pagination pagination, boolean showLoading);//交易记录
    }
}
