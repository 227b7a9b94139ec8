/*
 * Turns one anti-addiction notice into an alert on the activity held in sActivity. The alert is
 * always built through runOnUiThread, whatever thread the notice arrives on.
 */
package com.mb.sheep.ysdkapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * Carries out YSDK's anti-addiction instructions over the game that AppActivity hosts.
 */
public class YSDKDemoApi {
    /**
     * Must be set before executeInstruction runs; otherwise the call fails with a
     * NullPointerException.
     */
    public static Activity sActivity;

    /**
     * Shows the notice's title and content. A notice of type TYPE_LOGOUT can't be dismissed and
     * ends the game when the player confirms it.
     */
    public static void executeInstruction(final AntiAddictRet ret) {
        // Decided before posting, while title and content are read only when the Runnable builds
        // the dialog.
        final boolean logout = ret.type == AntiAddictRet.TYPE_LOGOUT;
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(sActivity)
                        .setTitle(ret.title)
                        .setMessage(ret.content)
                        .setCancelable(!logout)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (logout) {
                                    System.exit(0);
                                }
                            }
                        })
                        .show();
            }
        });
    }
}
