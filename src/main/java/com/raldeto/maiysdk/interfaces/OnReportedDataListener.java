package com.raldeto.maiysdk.interfaces;

/**
 * Tells the game how the role report ended.
 */
public interface OnReportedDataListener {
    void reporteSuccess(ReportedDataCallback reportedDataCallback);

    /**
     * errorMsg.message holds the text; it is public and may be null.
     */
    void reporteError(ReporteErrorMsg errorMsg);
}
