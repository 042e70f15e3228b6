/*
 * Holds the customer service contacts and the FAQ, grouped under headings. The contacts sit in one
 * nested bean, and each FAQ group holds its list of question and answer items. Only the FAQ types
 * are Serializable, so they can go into an Intent extra or other Java serialization, while the
 * outer class and the contacts bean cannot.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Customer service contacts and the FAQ groups.
 */
public class KefuInfo {
    private String complaint_tel;
    /**
     * Null when the answer has no contacts block, so a getter call on it needs a guard first.
     */
    private KefuInfoBean kefu_info;
    private List<FaqBean> faq;

    public String getComplaint_tel() {
        return complaint_tel;
    }

    public KefuInfoBean getKefu_info() {
        return kefu_info;
    }

    public List<FaqBean> getFaq() {
        return faq;
    }

    /**
     * Every contact here is plain text. Nothing checks its form, so a tel, email or link is passed
     * on exactly as received.
     */
    public static class KefuInfoBean {
        private String tel;
        private String email;
        private String qq;
        private String qq_title;
        private String qq_group;
        private String qq_group_key;
        private String kefu_weixin;
        private String kefu_weixin_title;
        private String kefu_weixin_url;
        private String wechat_public_number_title;
        private String online_time;
        private String line_name;
        private String facebook_name;
        private String facebook_link;
        private boolean is_private_kefu;

        public String getTel() {
            return tel;
        }

        public String getEmail() {
            return email;
        }

        public String getQq() {
            return qq;
        }

        public String getQq_title() {
            return qq_title;
        }

        public String getQq_group() {
            return qq_group;
        }

        public String getQq_group_key() {
            return qq_group_key;
        }

        public String getKefu_weixin() {
            return kefu_weixin;
        }

        public String getKefu_weixin_title() {
            return kefu_weixin_title;
        }

        public String getKefu_weixin_url() {
            return kefu_weixin_url;
        }

        public String getWechat_public_number_title() {
            return wechat_public_number_title;
        }

        public String getOnline_time() {
            return online_time;
        }

        public String getLine_name() {
            return line_name;
        }

        public String getFacebook_name() {
            return facebook_name;
        }

        public String getFacebook_link() {
            return facebook_link;
        }

        /**
         * The method is named with a get prefix even though it returns a boolean, so callers must
         * use this exact name.
         */
        public boolean getIs_private_kefu() {
            return is_private_kefu;
        }
    }

    // Serializable: passed to the FAQ details screen as an Intent extra.
    public static class FaqBean implements Serializable {
        /**
         * text heads the group and items holds its entries. ItemsBean must stay Serializable as
         * well, or writing a FaqBean with items would throw NotSerializableException.
         */
        private String text;
        private List<ItemsBean> items;

        public String getText() {
            return text;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One entry: the question and its answer.
         */
        public static class ItemsBean implements Serializable {
            private String q;
            private String a;

            public String getQ() {
                return q;
            }

            public String getA() {
                return a;
            }
        }
    }
}
