package com.raldeto.maiysdk.bean;

/**
 * Game of a trade or a gift: its name and its picture.
 */
public class GameBean {
    private String name;
    /**
     * Null until set; check it before reading getThumb().
     */
    private ImgBean img;

    public String getName() {
        return name;
    }

    public ImgBean getImg() {
        return img;
    }

    public static class ImgBean {
        private String thumb;

        public String getThumb() {
            return thumb;
        }
    }
}
