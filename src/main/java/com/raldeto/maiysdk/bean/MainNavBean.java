/*
 * Mutable holder for a navigation item: a title plus four icon values keyed by color, all set by
 * the constructor and each exposed through a getter and setter pair.
 */
package com.raldeto.maiysdk.bean;

public class MainNavBean {
    private String title;
    /**
     * The icons are boxed Integer values, so any of them is null when null is passed to the
     * constructor or a setter.
     */
    private Integer iconGray;
    private Integer iconYellow;
    private Integer iconBlue;
    private Integer iconRed;

    public Integer getIconRed() {
        return iconRed;
    }

    public void setIconRed(Integer iconRed) {
        this.iconRed = iconRed;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getIconGray() {
        return iconGray;
    }

    public void setIconGray(Integer iconGray) {
        this.iconGray = iconGray;
    }

    public Integer getIconYellow() {
        return iconYellow;
    }

    public void setIconYellow(Integer iconYellow) {
        this.iconYellow = iconYellow;
    }

    public Integer getIconBlue() {
        return iconBlue;
    }

    public void setIconBlue(Integer iconBlue) {
        this.iconBlue = iconBlue;
    }

    /**
     * Arguments run title, gray, yellow, blue, red. The getters are declared in a different order,
     * so match values by name rather than by position.
     */
    public MainNavBean(String title, Integer iconGray, Integer iconYellow, Integer iconBlue, Integer iconRed) {
        this.title = title;
        this.iconGray = iconGray;
        this.iconYellow = iconYellow;
        this.iconBlue = iconBlue;
        this.iconRed = iconRed;
    }
}
