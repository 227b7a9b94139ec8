package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the account SDK: login answers the registered callback with a local account kept
 * on this device, and exit asks the player to confirm.
 */
public class VivoUnionSDK {
    private static VivoAccountCallback accountCallback;

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * Makes up a local account with no login screen or server, unlike the real SDK: openId
     * persists in SharedPreferences, and authToken is random per call.
     */
    public static void login(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("vivo_union_account", Context.MODE_PRIVATE);
        if (!sp.contains("openId")) {
            sp.edit().putString("openId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        String openId = sp.getString("openId", "");
        String userName = "player_" + openId.substring(0, 6);
        String authToken = UUID.randomUUID().toString();
        Log.i("VivoUnionSDK", "login " + userName);
        new Handler(Looper.getMainLooper()).post(() -> accountCallback.onVivoAccountLogin(userName, openId, authToken));
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .setCancelable(false)
                .show();
    }
}
