package com.raldeto.maiysdk.bean;

/**
 * One key/value of the user info handed to the game; the value is a Boolean or a String.
 */
public class ObjectBean {
    private String key;
    /**
     * A Boolean or a String, or null when not set; check with instanceof before casting.
     */
    private Object value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
