package com.raldeto.maiysdk.net;

import android.content.Context;

/**
 * Base of the contract presenters. BasesFragment creates the presenter and sets all three fields:
 * the fragment as mView, its activity as mContext and an RxManager of its own.
 */
public abstract class BasePresenter<V> {
    /**
     * These are null inside the presenter's constructor, because BasesFragment sets them only
     * after creating it.
     */
    protected Context mContext;
    protected V mView;
    protected RxManager mRxManage;
}
