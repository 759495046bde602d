package com.galtatra.rswlxzmnq.vivo.privacyview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the privacy answer (version code, agreed or not) in SharedPreferences.
 */
public class SPUtil {
    private static final String FILE_NAME = "privacy";

    /**
     * Written with commit, since declining exits the process right after.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putLong(key, (Long) object);
        }
        editor.commit();
    }
}
