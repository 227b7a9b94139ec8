package com.tencent.ysdk.module.user;

/** Stand-in for YSDK's account notices. */
public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnRelationNotify(UserRelationRet ret);

    void OnWakeupNotify(WakeupRet ret);
}
