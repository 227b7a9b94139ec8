/*
 * Shows a short Toast through the Application context, so no Activity is needed.
 */
package com.mb.sheep.ysdkapi;

import android.widget.Toast;

import com.mb.sheep.SheetApplication;

public class AppUtils {

    public static void showToast(String msg) {
        Toast.makeText(SheetApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
