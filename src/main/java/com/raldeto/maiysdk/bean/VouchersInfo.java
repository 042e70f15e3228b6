/*
 * Holds one page of coupons with its paging data. Each coupon carries amounts, game fields, dates
 * and a receive marker, all as text, and nothing here converts or checks them.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * A page of coupons.
 */
public class VouchersInfo {
    private List<ListBean> list;
    private PaginationInfo pagination;

    public List<ListBean> getList() {
        return list;
    }

    public PaginationInfo getPagination() {
        return pagination;
    }

    /**
     * is_received is a String, not a boolean, so it is tested by its text, and a missing value
     * reads as null rather than false.
     */
    public static class ListBean {
        private String id;
        private String name;
        private String amount;
        private String meet_amount;
        private String voucher_type;
        private String use_type;
        private String game_id;
        private String game_name;
        private String game_type;
        /**
         * except_games is one string, not a list, and nothing here splits it into separate games.
         */
        private String except_games;
        private String start_time;
        private String end_time;
        /**
         * useEndDateTime sits beside end_time as a second end value; both are text and neither is
         * parsed here.
         */
        private String useEndDateTime;
        private String is_received;
        private String receiveMaxDesc;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getMeet_amount() {
            return meet_amount;
        }

        public String getVoucher_type() {
            return voucher_type;
        }

        public String getUse_type() {
            return use_type;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGame_type() {
            return game_type;
        }

        public String getExcept_games() {
            return except_games;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getUseEndDateTime() {
            return useEndDateTime;
        }

        public String getIs_received() {
            return is_received;
        }

        public String getReceiveMaxDesc() {
            return receiveMaxDesc;
        }
    }
}
