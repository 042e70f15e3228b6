package com.raldeto.maiysdk.bean;

/**
 * Answer of the app update check (no field is read).
 */
public class VersionInfo {
}
