package com.tencent.ysdk.module.user;

/** Stand-in for YSDK's wake-up result; the game reads nothing from it. */
public class WakeupRet {
}
