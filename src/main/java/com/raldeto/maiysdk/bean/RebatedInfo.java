/*
 * Holds one page of rebate records with its paging data. A single entry type serves both rebates
 * still open to apply for and ones already applied for, and any field an entry's answer lacks,
 * such as the handling time or remark, stays null.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * A page of rebates, to apply for or already applied for.
 */
public class RebatedInfo {
    private List<ListBean> list;
    private PaginationInfo pagination;

    public List<ListBean> getList() {
        return list;
    }

    public PaginationInfo getPagination() {
        return pagination;
    }

    /**
     * All nine fields are text, status and the amounts included, so comparing or summing them
     * needs parsing first.
     */
    public static class ListBean {
        private String game_name;
        private String game_icon;
        private String can_rebate_amount;
        private String recharge_amount;
        private String last_recharge_time;
        private String add_time;
        private String handle_time;
        private String handle_remark;
        private String status;

        public String getGame_name() {
            return game_name;
        }

        public String getGame_icon() {
            return game_icon;
        }

        public String getCan_rebate_amount() {
            return can_rebate_amount;
        }

        public String getRecharge_amount() {
            return recharge_amount;
        }

        public String getLast_recharge_time() {
            return last_recharge_time;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getHandle_time() {
            return handle_time;
        }

        public String getHandle_remark() {
            return handle_remark;
        }

        public String getStatus() {
            return status;
        }
    }
}
