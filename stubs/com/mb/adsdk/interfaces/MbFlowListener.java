package com.mb.adsdk.interfaces;

import android.view.View;

/** Stand-in for the ad SDK's information-flow ad callbacks. */
public interface MbFlowListener {
    void onAdError(int code, String msg);

    void onAdDismiss(View view);

    void onAdLoad(View view);

    void onAdShow();
}
