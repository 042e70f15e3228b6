package com.raldeto.maiysdk.interfaces;

/**
 * Error of a role report: its message.
 */
public class ReporteErrorMsg {
    /**
     * No constructor, so message stays null until it is set.
     */
    public String message;
}
