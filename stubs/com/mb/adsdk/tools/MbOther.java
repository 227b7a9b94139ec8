package com.mb.adsdk.tools;

import android.app.Activity;
import android.content.Context;

import com.mb.adsdk.interfaces.MbWatchManListener;

/** Stand-in for the ad SDK's set-up calls. */
public class MbOther {

    /** Starts the SDK; the listener hears true once it is ready. */
    public static void init(Context context, MbWatchManListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            AdPlaceholder.log("init " + context.getPackageName());
            listener.result(true);
        });
    }

    /** Ties later ad requests to the game's user. */
    public static void MbRegister(Activity activity, String userId) {
        AdPlaceholder.log("register user " + userId);
    }
}
