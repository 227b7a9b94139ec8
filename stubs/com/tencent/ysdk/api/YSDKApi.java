package com.tencent.ysdk.api;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.user.UserListener;

/**
 * Stand-in for YSDK's entry point: it keeps the listeners that the game registers, through which
 * YSDK's login and anti-addiction notices reach the game.
 */
public class YSDKApi {
    /**
     * Only stored; unlike YSDK, this stub never calls these listeners itself.
     */
    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }
}
