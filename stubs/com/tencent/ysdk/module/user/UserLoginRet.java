package com.tencent.ysdk.module.user;

/** Stand-in for YSDK's login result: ret 0 is success, else msg tells why. */
public class UserLoginRet {
    public int ret;
    public String msg;
}
