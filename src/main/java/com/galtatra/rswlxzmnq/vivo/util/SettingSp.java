/*
 * Keeps one SharedPreferences file named "setting" behind a static instance; init must run before
 * getInstance, which returns null until then.
 */
package com.galtatra.rswlxzmnq.vivo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The splash screens' ad settings ("splash_position_id", "splash_ad_time"), kept in SharedPreferences.
 */
public class SettingSp {
    private static SettingSp instance;
    private final SharedPreferences sp;

    private SettingSp(Context context) {
        sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is stored, so the static instance never holds on to an Activity.
        instance = new SettingSp(context.getApplicationContext());
    }

    public static SettingSp getInstance() {
        return instance;
    }

    public String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }
}
