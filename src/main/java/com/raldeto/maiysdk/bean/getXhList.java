/*
 * Pairs the list of alt accounts with one pop-up description. Each list entry gives a name, alias,
 * status and a last-used flag, and AlertInfo says whether and how the pop-up appears.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The player's alt accounts, and the pop-up to show on the alt account screen.
 */
public class getXhList {
    private List<xhlist> list;
    private AlertInfo alertInfo;

    public List<xhlist> getList() {
        return list;
    }

    public AlertInfo getAlertInfo() {
        return alertInfo;
    }

    public static class xhlist {
        private String altUsername;
        private String alias;
        private String status;
        /**
         * Reads false when absent, so if no entry sets it, no account in the list is marked as
         * last used.
         */
        private boolean lastLogin;

        public String getAltUsername() {
            return altUsername;
        }

        public String getAlias() {
            return alias;
        }

        public String getStatus() {
            return status;
        }

        public boolean isLastLogin() {
            return lastLogin;
        }
    }

    /**
     * show gates the pop-up, and each other flag pairs with text fields: jump with jumpType and
     * value, copy with copyContent. All three flags read false when the answer leaves them out.
     */
    public static class AlertInfo {
        private boolean show;
        private String title;
        private String content;
        private String img;
        private String button;
        private boolean jump;
        private String jumpType;
        private String value;
        private boolean copy;
        private String copyContent;

        public boolean isShow() {
            return show;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getButton() {
            return button;
        }

        public boolean isJump() {
            return jump;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getValue() {
            return value;
        }

        public boolean isCopy() {
            return copy;
        }

        public String getCopyContent() {
            return copyContent;
        }
    }
}
