/*
 * Holds one page of trades as a list of entries plus the paging data, and each entry reaches its
 * game's name and picture through GameBean. Nothing here assigns a field, so any part the answer
 * leaves out reads as null.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * A page of account trades.
 */
public class DealLisInfo {
    private List<DealList> list;
    private PaginationInfo pagination;

    public List<DealList> getList() {
        return list;
    }

    public PaginationInfo getPagination() {
        return pagination;
    }

    /**
     * price and time are kept as text, so sorting or summing them needs parsing first.
     */
    public static class DealList {
        private String id;
        private String title;
        private String price;
        private String time;
        private GameBean game;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getTime() {
            return time;
        }

        public GameBean getGame() {
            return game;
        }
    }
}
