package com.cocos.game;

import android.widget.Toast;

import com.mb.sheep.SheetApplication;
import com.mb.sheep.utils.ToolUtils;
import com.mb.sheep.ysdkapi.AppUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * Receives the account login result. ret 0 sets isVivoLogin, so later loginWechat calls go
 * straight to WeChat, and WeChat auth also starts at once. Any other ret shows the returned
 * message.
 */
class UserLoginCallback implements UserListener {
    final AppActivity appActivity;

    UserLoginCallback(AppActivity appActivity) {
        this.appActivity = appActivity;
    }

    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        // Only ret 0 counts as success. If WeChat is not installed, a toast appears but
        // isVivoLogin stays true.
        if (userLoginRet.ret == 0) {
            appActivity.isVivoLogin = true;
            if (ToolUtils.isWeixinAvilible(appActivity.activity)) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                SheetApplication.mWXApi.sendReq(req);
            } else {
                Toast.makeText(appActivity.activity, "请安装微信", Toast.LENGTH_LONG).show();
            }
        } else {
            AppUtils.showToast(userLoginRet.msg);
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {

    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {

    }
}
