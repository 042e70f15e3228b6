/*
 * Holds one page of activities with its paging data. Each entry is a flat set of text fields, and
 * GetGameInfo.ActivityBean extends this entry type, so code that reads one list also reads the
 * other.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * A page of the game's activities.
 */
public class GetGameActivityListInfo {
    private List<getGameActivityList> list;
    private PaginationInfo pagination;

    public List<getGameActivityList> getList() {
        return list;
    }

    public PaginationInfo getPagination() {
        return pagination;
    }

    /**
     * All six fields are text, type and acType included; nothing here checks their values or
     * converts them to numbers.
     */
    public static class getGameActivityList {
        private String id;
        private String type;
        private String acType;
        private String title;
        private String left;
        private String right;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getAcType() {
            return acType;
        }

        public String getTitle() {
            return title;
        }

        public String getLeft() {
            return left;
        }

        public String getRight() {
            return right;
        }
    }
}
