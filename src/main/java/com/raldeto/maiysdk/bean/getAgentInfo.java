package com.raldeto.maiysdk.bean;

/**
 * Agent info of the game (no field is read).
 */
public class getAgentInfo {
}
