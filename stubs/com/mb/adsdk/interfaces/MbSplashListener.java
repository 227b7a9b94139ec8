package com.mb.adsdk.interfaces;

/** Stand-in for the ad SDK's splash ad callbacks. */
public interface MbSplashListener {
    void onAdError(int code, String msg);

    void onAdDismiss();

    void onAdLoad();

    void onAdShow();
}
