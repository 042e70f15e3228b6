package com.raldeto.maiysdk.util.layout.api;

/**
 * What the refresh and load-more listeners get back to end the state they were called in.
 */
public interface RefreshLayout {

    /**
     * Call once the refresh work is done; no new pull starts before that.
     */
    void finishRefresh();

    void finishLoadMore(boolean success);
}
