package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.VersionInfo;

/**
 * Answer of the update check; null when it failed.
 */
public interface UpdateCallBack {
    /**
     * Check versionInfo for null first; it has no fields to read.
     */
    void getCallBack(VersionInfo versionInfo);
}
