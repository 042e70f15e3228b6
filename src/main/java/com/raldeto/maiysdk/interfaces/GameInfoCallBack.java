package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.GetGameInfo;

/**
 * Answer of a game info request.
 */
public interface GameInfoCallBack {
    /**
     * Unset fields of getGameInfo read null, 0 or false.
     */
    void getCallBack(GetGameInfo getGameInfo);
}
