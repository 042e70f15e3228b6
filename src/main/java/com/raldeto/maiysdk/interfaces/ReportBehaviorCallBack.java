package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.ReportBean;

/**
 * Answer of the behaviour report.
 */
public interface ReportBehaviorCallBack {
    void getCallBack(ReportBean reportBean);
}
