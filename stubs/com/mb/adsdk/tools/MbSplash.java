package com.mb.adsdk.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.mb.adsdk.interfaces.MbSplashListener;

/**
 * Stand-in for the ad SDK's splash ad: a placeholder fills the container, then dismisses itself
 * after a short countdown.
 */
public class MbSplash {
    private final Runnable dismiss;

    public MbSplash(Activity activity, String adCode, String userId, ViewGroup container, int width, int height, MbSplashListener listener) {
        dismiss = () -> {
            container.removeAllViews();
            AdPlaceholder.log("splash dismissed");
            listener.onAdDismiss();
        };
        AdPlaceholder.load(adCode, () -> listener.onAdError(-1, "empty ad code"), () -> {
            container.removeAllViews();
            container.addView(AdPlaceholder.view(activity, "AD " + adCode, Color.rgb(0, 105, 92)), new ViewGroup.LayoutParams(width, height));
            listener.onAdLoad();
            AdPlaceholder.log("splash shown " + adCode);
            listener.onAdShow();
            AdPlaceholder.MAIN.postDelayed(dismiss, AdPlaceholder.COUNTDOWN_MS);
        });
    }

    /** Stops the countdown when the activity goes away. */
    public void isDestroy() {
        AdPlaceholder.MAIN.removeCallbacks(dismiss);
    }
}
