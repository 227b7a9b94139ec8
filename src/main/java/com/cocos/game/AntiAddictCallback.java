/*
 * Receives anti-addiction notifications from the YSDK listener interface and passes each
 * successful one to YSDKDemoApi.executeInstruction. Login-limit and time-limit notifications
 * follow the same path. A ret of 0 lets the result through whatever its rule family, and any other
 * ret is dropped with no action.
 */
package com.cocos.game;

import com.mb.sheep.ysdkapi.YSDKDemoApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

class AntiAddictCallback implements AntiAddictListener {
    final AppActivity appActivity;

    AntiAddictCallback(AppActivity appActivity) {
        this.appActivity = appActivity;
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
        if (antiAddictRet.ret == 0){
            // 防沉迷监控消息
            switch (antiAddictRet.ruleFamily){
                case "xg_holiday_tip": // 节假日提醒模式
                case "xg_guset": // 游客
                case "xg_work_noplay": // 工作日不让进游戏
                case "xg_alltime_noplaytime": // 全天不让进游戏
                case "xg_work_tip": // 工作日提醒模式
                case "xg_holiday_noplay": // 节假日不让进游戏
                    break;
                default:
                    break;
            }
            // Runs for every rule family, including any not listed in the switch, so how each rule
            // is applied is decided inside executeInstruction.
            YSDKDemoApi.executeInstruction(antiAddictRet);
        }
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {

        // 防沉迷监控消息
        if (antiAddictRet.ret == 0){
            switch (antiAddictRet.ruleFamily) {
                case "xg_holiday_tip":
                case "xg_guset":
                case "xg_work_noplay":
                case "xg_alltime_noplaytime":
                case "xg_work_tip":
                case "xg_holiday_noplay":
                    break;
                default:
                    break;
            }
            YSDKDemoApi.executeInstruction(antiAddictRet); //有关时长量化的回调数据都走executeInstruction，游戏方可自行决定是否更新页面

        }
    }
}
