package com.mb.adsdk.tools;

import android.app.Activity;
import android.graphics.Color;

import com.mb.adsdk.interfaces.MbInspireListener;

import java.util.Map;

/**
 * Stand-in for the ad SDK's rewarded ad: a full-screen placeholder that rewards adIngot when its
 * countdown ends; closed sooner, it dismisses without a reward.
 */
public class MbInspire {
    private final Activity activity;
    private final String adCode;
    private final String adIngot;
    private final String code;
    private final MbInspireListener listener;

    public MbInspire(Activity activity, String adCode, String userId, Map<String, String> params, String adIngot, String code, MbInspireListener listener) {
        this.activity = activity;
        this.adCode = adCode;
        this.adIngot = adIngot;
        this.code = code;
        this.listener = listener;
        AdPlaceholder.load(adCode, () -> listener.onAdError(-1, "empty ad code", 0), listener::onAdCache);
    }

    public void showInspire() {
        AdPlaceholder.showFullScreen(activity, "AD " + adCode, Color.rgb(183, 28, 28), () -> {
            AdPlaceholder.log("inspire reward " + adIngot);
            listener.onAdReward(code, Integer.parseInt(adIngot));
        }, () -> {
            AdPlaceholder.log("inspire dismissed");
            listener.onAdDismiss();
        });
        AdPlaceholder.log("inspire shown " + adCode);
        listener.onAdShow();
    }
}
