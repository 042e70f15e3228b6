package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.GiftBagListInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

/**
 * 礼包列表
 */
public interface MLAllGiftContract {
    /**
     * Results of loading one page of gifts.
     */
    interface View extends BaseView {
        /**
         * info holds one page of gifts for the pagination that was passed in.
         */
        void getGiftListSuccess(GiftBagListInfo info);//获取礼包列表成功信息

        void getGiftListFail();//获取礼包列表失败信息
    }

    /**
     * MLAllGiftPresenter sends type and received together in one request body, along with the page
     * info.
     */
    abstract class Presenter extends BasePresenter<View> {
        /**
         * received asks for the gifts the user has already claimed; otherwise type picks the
         * category ("general", "recharge" or "vip").
         */
        public abstract void getGiftList(boolean received, String type, Pagination pagination, boolean showLoading);//礼包列表
    }
}
