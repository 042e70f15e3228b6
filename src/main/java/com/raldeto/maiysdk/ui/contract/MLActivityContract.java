/*
 * Pairs a paged request for game activities with its View callbacks. The Presenter takes a
 * Pagination and a flag for showing a loading indicator. The View gets either the list info or a
 * failure that carries no details.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

/**
 * 游戏活动
 */
public interface MLActivityContract {
    interface View extends BaseView {
        void getGameActivityListSuccess(GetGameActivityListInfo info);//获取游戏活动成功信息

        void getGameActivityListFail();//获取游戏活动失败信息
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getGameActivityList(Pagination pagination,boolean showLoading);//获取游戏活动
    }
}
