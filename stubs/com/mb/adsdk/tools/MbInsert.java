package com.mb.adsdk.tools;

import android.app.Activity;
import android.graphics.Color;

import com.mb.adsdk.interfaces.MbInsertListener;

/** Stand-in for the ad SDK's interstitial ad: caches at once, shows a full-screen placeholder. */
public class MbInsert {
    private final Activity activity;
    private final String adCode;
    private final MbInsertListener listener;

    public MbInsert(Activity activity, String adCode, String userId, MbInsertListener listener) {
        this.activity = activity;
        this.adCode = adCode;
        this.listener = listener;
        AdPlaceholder.load(adCode, () -> listener.onAdError(-1, "empty ad code", 0), listener::onAdCache);
    }

    public void showInsert() {
        AdPlaceholder.showFullScreen(activity, "AD " + adCode, Color.rgb(69, 39, 160), () -> { }, () -> {
            AdPlaceholder.log("insert dismissed");
            listener.onAdDismiss();
        });
        AdPlaceholder.log("insert shown " + adCode);
        listener.onAdShow();
    }
}
