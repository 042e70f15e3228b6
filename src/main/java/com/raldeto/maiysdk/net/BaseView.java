package com.raldeto.maiysdk.net;

/**
 * Marker of the screens a presenter reports to; every contract's View extends it.
 */
public interface BaseView {
}
