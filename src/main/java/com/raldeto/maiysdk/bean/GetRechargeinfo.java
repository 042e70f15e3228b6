/*
 * Holds one page of recharge records with its paging data. Each record gives the role and server
 * names together with the amounts, pay type and time of one payment.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * A page of recharge records.
 */
public class GetRechargeinfo {
    private List<Paylist> list;
    private PaginationInfo pagination;

    public List<Paylist> getList() {
        return list;
    }

    public PaginationInfo getPagination() {
        return pagination;
    }

    /**
     * Both amounts and the time are text as received, so showing them needs no parsing, but
     * comparing or adding them does.
     */
    public static class Paylist {
        private String payAmount;
        private String payType;
        private String rechargeAmount;
        private String rechargeTime;
        private String rolename;
        private String servername;

        public String getPayAmount() {
            return payAmount;
        }

        public String getPayType() {
            return payType;
        }

        public String getRechargeAmount() {
            return rechargeAmount;
        }

        public String getRechargeTime() {
            return rechargeTime;
        }

        public String getRolename() {
            return rolename;
        }

        public String getServername() {
            return servername;
        }
    }
}
