package com.mb.adsdk.interfaces;

/** Stand-in for the ad SDK's interstitial ad callbacks. */
public interface MbInsertListener {
    void onAdError(int code, String msg, int platform);

    void onAdCache();

    void onAdShow();

    void onAdDismiss();
}
