package com.mb.adsdk.antienums;

/** Stand-in for the ad SDK's login types. */
public enum AntiLoginEnum {
    Wechat(1);

    private final int code;

    AntiLoginEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
