package com.mb.adsdk.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.mb.adsdk.interfaces.MbBannerListener;

/** Stand-in for the ad SDK's banner ad: a placeholder strip; tapping it closes the ad. */
public class MbBanner {

    public MbBanner(Activity activity, String adCode, String userId, int widthDp, MbBannerListener listener) {
        AdPlaceholder.load(adCode, () -> listener.onAdError(-1, "empty ad code"), () -> {
            View view = AdPlaceholder.view(activity, "BANNER " + adCode, Color.rgb(21, 101, 192));
            view.setLayoutParams(new ViewGroup.LayoutParams((int) (widthDp * activity.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(v -> listener.onAdDismiss(view));
            listener.onAdLoad(view);
            AdPlaceholder.log("banner shown " + adCode);
            listener.onAdShow();
        });
    }
}
