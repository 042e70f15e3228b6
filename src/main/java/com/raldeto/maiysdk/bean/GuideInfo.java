package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The rebate guide: its entries as the server sends them.
 */
public class GuideInfo {
    /**
     * Elements are typed Object; check each one's type before casting.
     */
    private List<Object> guide_list;

    public List<Object> getGuide_list() {
        return guide_list;
    }
}
