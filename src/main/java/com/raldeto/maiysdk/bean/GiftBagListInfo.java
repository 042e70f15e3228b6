/*
 * One class takes two answer shapes. A list answer fills list and pagination, and a detail answer
 * fills the single-gift fields and game. Whatever an answer does not carry stays null or false, so
 * code tells the two shapes apart by which fields are set. The received setters let code change
 * the flag after the object is built.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * A page of gifts (list requests) or one gift with its game (detail request).
 */
public class GiftBagListInfo {
    private List<giftbaglist> list;
    private PaginationInfo pagination;
    private String name;
    private String content;
    private String instructions;
    private String giftKey;
    private String startTime;
    private String endTime;
    /**
     * Reads false when the answer omits it, so a missing value looks the same as not yet received.
     */
    private boolean received;
    private GameBean game;

    public List<giftbaglist> getList() {
        return list;
    }

    public PaginationInfo getPagination() {
        return pagination;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getGiftKey() {
        return giftKey;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public GameBean getGame() {
        return game;
    }

    /**
     * One gift in a list answer. It has id and vip_level_desc, which the detail shape lacks, but
     * it has no game.
     */
    public static class giftbaglist {
        private String id;
        private String name;
        private String content;
        private String giftKey;
        private String startTime;
        private String endTime;
        private String vip_level_desc;
        private boolean received;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getGiftKey() {
            return giftKey;
        }

        /**
         * giftKey can be written as well as read, so code can store a key in an entry after the
         * list arrives.
         */
        public void setGiftKey(String giftKey) {
            this.giftKey = giftKey;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getVip_level_desc() {
            return vip_level_desc;
        }

        public boolean isReceived() {
            return received;
        }

        public void setReceived(boolean received) {
            this.received = received;
        }
    }
}
