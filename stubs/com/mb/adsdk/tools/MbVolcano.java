package com.mb.adsdk.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.mb.adsdk.interfaces.MbWatchManListener;

/**
 * Stand-in for the ad SDK's device and withdrawal service: each call is logged and answered,
 * when a listener is given, from its input.
 */
public class MbVolcano {
    private static final MbVolcano instance = new MbVolcano();

    public static MbVolcano getInstance() {
        return instance;
    }

    public void RegisterDevice(Activity activity, MbWatchManListener listener) {
        String deviceId = DeviceUtils.getAndroidID(activity);
        AdPlaceholder.log("register device " + deviceId);
        answer(listener, !TextUtils.isEmpty(deviceId));
    }

    public void LoginDevice(Activity activity, int loginType, String openId, MbWatchManListener listener) {
        AdPlaceholder.log("login device " + loginType + " " + openId);
        answer(listener, !TextUtils.isEmpty(openId));
    }

    /** amount is in hundredths; a withdrawal needs an account and a whole positive amount. */
    public void withdrawDevice(Activity activity, int loginType, String openId, String amount, MbWatchManListener listener) {
        AdPlaceholder.log("withdraw " + amount + " to " + openId);
        answer(listener, !TextUtils.isEmpty(openId) && amount.matches("[1-9][0-9]*"));
    }

    private void answer(MbWatchManListener listener, boolean success) {
        if (listener != null) {
            AdPlaceholder.MAIN.post(() -> listener.result(success));
        }
    }
}
