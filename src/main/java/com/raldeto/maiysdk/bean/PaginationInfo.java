package com.raldeto.maiysdk.bean;

/**
 * Paging info of a list answer ("pagination" in DealLisInfo, GiftBagListInfo, VouchersInfo, ...).
 */
public class PaginationInfo {
    private int currentPage;
    /**
     * perPage 10 with totalCount 45 makes 5 pages, counting the part page; perPage 0 would divide
     * by zero.
     */
    private int perPage;
    private int totalCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPerPage() {
        return perPage;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
