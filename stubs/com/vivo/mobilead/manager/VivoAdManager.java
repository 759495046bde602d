package com.vivo.mobilead.manager;

import android.app.Application;
import android.util.Log;

import com.vivo.mobilead.model.VAdConfig;

/**
 * Stand-in for the vivo ad SDK's manager (the SDK is not served by any registry): init logs the
 * media id and always reports success.
 */
public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig adConfig, VInitCallback callback) {
        Log.d("VivoAdManager", "init mediaId=" + adConfig.getMediaId());
        callback.suceess();
    }
}
