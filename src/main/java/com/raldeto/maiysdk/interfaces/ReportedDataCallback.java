package com.raldeto.maiysdk.interfaces;

/**
 * Result of a role report: the message of the server.
 */
public class ReportedDataCallback {
    public String message;

    /**
     * message is stored as given, null included.
     */
    public ReportedDataCallback(String message) {
        this.message = message;
    }
}
