/*
 * Static helpers with no state of their own, reading the Application singleton and saved
 * preferences. Several of them dereference SheetApplication.getInstance() directly, so they need
 * onCreate to have run first. Every package lookup goes through getPackageInfo, which turns a
 * missing package into null, so the install checks and the version read share one failure rule.
 */
package com.mb.sheep.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mb.sheep.SheetApplication;

import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;

/**
 * @描述 : ToolUtils
 * 语言、安装检测、版本、屏幕尺寸等工具方法
 */
public class ToolUtils {

    /**
     * The company server's address: the system property sheep.baseUrl, else the released address.
     */
    public static String getBaseUrl() {
        // Setting the property before any request redirects every URL built from this method,
        // which is how the tests reach their own server.
        return System.getProperty("sheep.baseUrl", "https://video.company.example/dev-api/sdk/v2/");
    }

    /**
     * A context in the saved language: "tw" Taiwan, "zh" Chinese, any other saved value English.
     * With none saved the context is returned unchanged.
     */
    public static Context changeLanguage(Context context) {
        String language = SpfUtils.getStringSpf("language");
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        // Copied so the shared resource configuration is not changed; createConfigurationContext
        // returns a new context and leaves the given one as it was.
        Configuration conf = new Configuration(context.getResources().getConfiguration());
        if (language.equals("tw")) {
            conf.setLocale(Locale.TAIWAN);
        } else if (language.equals("zh")) {
            conf.setLocale(Locale.CHINESE);
        } else {
            conf.setLocale(Locale.ENGLISH);
        }
        return context.createConfigurationContext(conf);
    }

    /**
     * 微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        return getPackageInfo(context, "com.tencent.mm") != null;
    }

    /**
     * 应用是否安装
     */
    public static boolean isPackageExist(String packageName) {
        return getPackageInfo(SheetApplication.getInstance(), packageName) != null;
    }

    /**
     * The installed versionName, or the versionCode when versionCode is true.
     */
    public static String getAppVersion(boolean versionCode) {
        SheetApplication app = SheetApplication.getInstance();
        PackageInfo info = getPackageInfo(app, app.getPackageName());
        if (info == null) {
            return "";
        }
        // getLongVersionCode needs API level 28. For versionName "1.0.0", false returns "1.0.0"
        // and true returns the version code as decimal text.
        return versionCode ? String.valueOf(info.getLongVersionCode()) : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Encodes to PNG, which is lossless, so the quality 100 has no effect. With needRecycle the
     * bitmap is recycled after compress, so the caller must not draw it again.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Headers.of rejects null names or values and characters outside printable ASCII, so every
     * entry of the map must be filled with plain text.
     */
    public static Headers SetHeaders(Map<String, String> headersParams) {
        return Headers.of(headersParams);
    }

    /**
     * Screen width in dp when dp is true, else in pixels.
     */
    public static int getScreenWidth(boolean dp) {
        DisplayMetrics dm = SheetApplication.getInstance().getResources().getDisplayMetrics();
        // Divides before truncating: 1080 px at density 2.75 gives 392.7, returned as 392 dp.
        return dp ? (int) (dm.widthPixels / dm.density) : dm.widthPixels;
    }

    /**
     * Screen height in dp when dp is true, else in pixels.
     */
    public static int getScreenHeight(boolean dp) {
        DisplayMetrics dm = SheetApplication.getInstance().getResources().getDisplayMetrics();
        return dp ? (int) (dm.heightPixels / dm.density) : dm.heightPixels;
    }
}
