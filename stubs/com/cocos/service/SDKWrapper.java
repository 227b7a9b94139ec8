package com.cocos.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Cocos engine's SDKWrapper, which hands the activity's lifecycle to the SDK
 * services linked into the game. None are linked in here, so each call is only logged under the
 * tag "SDKWrapper".
 */
public class SDKWrapper {
    private static final SDKWrapper instance = new SDKWrapper();

    public static SDKWrapper shared() {
        return instance;
    }

    public void init(Context context) {
        // The context is ignored in this stub, while Cocos's SDKWrapper hands it on to the
        // services it loads.
        Log.d("SDKWrapper", "init");
    }

    public void onResume() {
        Log.d("SDKWrapper", "onResume");
    }

    public void onPause() {
        Log.d("SDKWrapper", "onPause");
    }

    public void onDestroy() {
        Log.d("SDKWrapper", "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SDKWrapper", "onActivityResult");
    }

    public void onNewIntent(Intent intent) {
        Log.d("SDKWrapper", "onNewIntent");
    }

    public void onRestart() {
        Log.d("SDKWrapper", "onRestart");
    }

    public void onStop() {
        Log.d("SDKWrapper", "onStop");
    }

    public void onBackPressed() {
        Log.d("SDKWrapper", "onBackPressed");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("SDKWrapper", "onConfigurationChanged");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("SDKWrapper", "onRestoreInstanceState");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d("SDKWrapper", "onSaveInstanceState");
    }

    public void onStart() {
        Log.d("SDKWrapper", "onStart");
    }

    public void onLowMemory() {
        Log.d("SDKWrapper", "onLowMemory");
    }
}
