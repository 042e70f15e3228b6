package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.getXhList;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

/**
 * 小号列表
 */
public interface TABListContract {
    /**
     * Results of loading the account's alt list.
     */
    interface View extends BaseView {
        void TABListSuccess(getXhList info);//获取小号列表成功信息

        void TABListFail();//获取小号列表失败信息
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * No arguments. The result arrives only through TABListSuccess or TABListFail.
         */
        public abstract void TABList();//小号列表
    }
}
