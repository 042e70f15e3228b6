package com.raldeto.maiysdk.util.layout.listener;

import com.raldeto.maiysdk.util.layout.api.RefreshLayout;

/**
 * When done, call finishRefresh on the given layout; no pull starts before that.
 */
public interface OnRefreshListener {

    /**
     * The list was pulled down at its top.
     */
    void onRefresh(RefreshLayout refreshlayout);
}
