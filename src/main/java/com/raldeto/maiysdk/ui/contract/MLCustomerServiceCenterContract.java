/*
 * Pairs a customer-service info request that takes no parameters with View callbacks that get the
 * info on success and nothing on failure.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.KefuInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

/**
 * 客服中心
 */
public interface MLCustomerServiceCenterContract {
    interface View extends BaseView {
        void getKefuSuccess(KefuInfo info);//获取客服信息成功信息

        void getKefuFail();//获取客服信息失败信息
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getKefu();//客服中心
    }
}
