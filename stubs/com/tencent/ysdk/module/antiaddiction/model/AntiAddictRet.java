package com.tencent.ysdk.module.antiaddiction.model;

/**
 * Stand-in for YSDK's anti-addiction notice: ret 0 is a notice to carry out; type says whether it
 * only informs the player or orders the game to stop.
 */
public class AntiAddictRet {
    public static final int TYPE_TIPS = 1;
    public static final int TYPE_LOGOUT = 2;

    public int ret;
    public int type;
    public String ruleFamily;
    public String title;
    public String content;
}
