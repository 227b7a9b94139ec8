package com.mb.adsdk.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.mb.adsdk.interfaces.MbFlowListener;

/** Stand-in for the ad SDK's information-flow ad: a placeholder card; tapping it closes the ad. */
public class MbFlow {

    public MbFlow(Activity activity, String adCode, String userId, int widthDp, MbFlowListener listener) {
        AdPlaceholder.load(adCode, () -> listener.onAdError(-1, "empty ad code"), () -> {
            View view = AdPlaceholder.view(activity, "FLOW " + adCode, Color.rgb(230, 81, 0));
            view.setLayoutParams(new ViewGroup.LayoutParams((int) (widthDp * activity.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(v -> listener.onAdDismiss(view));
            listener.onAdLoad(view);
            AdPlaceholder.log("flow shown " + adCode);
            listener.onAdShow();
        });
    }
}
