package com.mb.adsdk.interfaces;

/** Stand-in for the ad SDK's rewarded ad callbacks. */
public interface MbInspireListener {
    void onAdError(int code, String msg, int platform);

    void onAdCache();

    void onAdShow();

    void onAdReward(String rewardCode, int amount);

    void onAdDismiss();
}
