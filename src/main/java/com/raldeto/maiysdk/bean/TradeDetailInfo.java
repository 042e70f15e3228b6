package com.raldeto.maiysdk.bean;

/**
 * Detail of a trade (no field is read).
 */
public class TradeDetailInfo {
}
