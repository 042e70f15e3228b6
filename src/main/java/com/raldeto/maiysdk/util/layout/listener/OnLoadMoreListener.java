package com.raldeto.maiysdk.util.layout.listener;

import com.raldeto.maiysdk.util.layout.api.RefreshLayout;

/**
 * When done, call finishLoadMore on the given layout; no pull starts before that.
 */
public interface OnLoadMoreListener {

    /**
     * The list was pulled up at its end.
     */
    void onLoadMore(RefreshLayout refreshlayout);
}
