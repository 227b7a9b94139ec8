/*
 * Wraps one private SharedPreferences file named config_sheep for reading and writing single typed
 * values by key. Each method fetches the file again from the SheetApplication instance (clearSP
 * uses the passed Context instead) and keeps the handle in the static sp and editor fields. Those
 * fields are overwritten on every call and only used within that same call.
 */
package com.mb.sheep.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mb.sheep.SheetApplication;

/**
 * @描述 : SpfUtils
 * 用于存储简单键值对等数据
 */
public class SpfUtils {
    public static final String SP_NAME = "config_sheep";


    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    public static void clearSP(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
        // Removes every key in the config_sheep file, including ones written outside these
        // helpers.
        editor.clear();
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the change.
        editor.apply();
    }

    public static void clearString(String key) {
        sp = SheetApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
        // Stores an empty string rather than removing the key, so afterwards hasKey(key) still
        // returns true and getStringSpf(key) returns "".
        editor.putString(key, "");
        editor.apply();
    }

    /**
     * Missing keys read as false here, 0 from the int and long getters and "" from getStringSpf;
     * use the overloads taking def for another default.
     */
    public static boolean getBooleanSpf(String key) {
        sp = SheetApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static int getIntSpf(String key) {
        sp = SheetApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static long getLongSpf(String key) {
        sp = SheetApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    public static String getStringSpf(String key) {
        sp = SheetApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * Checks only for presence, so a key holding false, 0 or "" still counts as present.
     */
    public static boolean hasKey(String key) {
        sp = SheetApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static void putBooleanSpf(String key, boolean value) {
        sp = SheetApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putIntSpf(String key, int value) {
        sp = SheetApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLongSpf(String key, long value) {
        sp = SheetApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putStringSpf(String key, String value) {
        sp = SheetApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static boolean getBooleanSpf(String key, boolean def) {
        sp = SheetApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, def);
    }

    public static int getIntSpf(String key, int def) {
        sp = SheetApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, def);
    }
}
