package com.mb.adsdk.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Part of the ad SDK stand-in, an ad network with no ads: every ad is a plain labelled view, and
 * full-screen ads close themselves when their countdown ends.
 */
class AdPlaceholder {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final long COUNTDOWN_MS = 3000;

    static void log(String msg) {
        Log.i("MbAdSdk", msg);
    }

    /** Reports an empty ad code as an error, else runs load on the main thread. */
    static void load(String adCode, Runnable onError, Runnable load) {
        MAIN.post(TextUtils.isEmpty(adCode) ? onError : load);
    }

    static TextView view(Context context, String label, int color) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    /**
     * Shows a full-screen ad. When the countdown ends, onTimeUp runs and the ad closes; the player
     * may close it sooner with back. onClose runs once it has closed either way.
     */
    static void showFullScreen(Activity activity, String label, int color, Runnable onTimeUp, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view(activity, label, color));
        Runnable timeUp = () -> {
            onTimeUp.run();
            dialog.dismiss();
        };
        dialog.setOnDismissListener(d -> {
            MAIN.removeCallbacks(timeUp);
            onClose.run();
        });
        dialog.show();
        MAIN.postDelayed(timeUp, COUNTDOWN_MS);
    }
}
