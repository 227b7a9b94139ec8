package com.tencent.ysdk.module.antiaddiction.model;

/**
 * Stand-in for YSDK's anti-addiction notice: ret 0 is a notice to carry out; type TYPE_LOGOUT orders
 * the game to stop; any other type only informs the player.
 */
public class AntiAddictRet {
    public static final int TYPE_LOGOUT = 2;

    public int ret;
    public int type;
    public String ruleFamily;
    public String title;
    public String content;
}
