package com.galtatra.rswlxzmnq.vivo;

import android.app.Application;

import com.galtatra.rswlxzmnq.vivo.util.SettingSp;

/**
 * Hands the application context to SettingSp at start, so the splash screens can read their ad settings.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SettingSp.init(this);
    }
}
