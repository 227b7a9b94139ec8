package com.mb.adsdk.interfaces;

import android.view.View;

/** Stand-in for the ad SDK's banner ad callbacks. */
public interface MbBannerListener {
    void onAdError(int code, String msg);

    void onAdDismiss(View view);

    void onAdLoad(View view);

    void onAdShow();
}
