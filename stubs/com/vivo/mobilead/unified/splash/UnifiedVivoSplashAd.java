package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK's splash ad; no ad is fetched. An empty position id fails; else one
 * plain ad view is ready on the main thread. Shown, it reports onAdShow and, DISPLAY_MILLIS later,
 * onAdTimeOver; a tap reports onAdClick, its 跳过 control onAdSkip. It carries no price and no
 * price level.
 */
public class UnifiedVivoSplashAd {
    private static final String TAG = "UnifiedVivoSplashAd";
    private static final long DISPLAY_MILLIS = 5000;
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams adParams;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOver;
    private int price;
    private String priceLevel;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.listener = listener;
        this.adParams = adParams;
        timeOver = listener::onAdTimeOver;
    }

    public void loadAd() {
        Log.d(TAG, "loadAd " + adParams);
        handler.post(() -> {
            if (TextUtils.isEmpty(adParams.getPositionId())) {
                listener.onAdFailed(new VivoAdError(402, "广告位id为空"));
            } else {
                listener.onAdReady(createAdView());
            }
        });
    }

    private View createAdView() {
        FrameLayout adView = new FrameLayout(activity);
        adView.setBackgroundColor(Color.rgb(255, 140, 0));
        TextView label = new TextView(activity);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        adView.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView skip = new TextView(activity);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.DKGRAY);
        skip.setPadding(32, 16, 32, 16);
        skip.setOnClickListener(v -> listener.onAdSkip());
        adView.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        adView.setOnClickListener(v -> listener.onAdClick());
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow();
                handler.postDelayed(timeOver, DISPLAY_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(timeOver);
            }
        });
        return adView;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public int getPrice() {
        return price;
    }

    public String getPriceLevel() {
        return priceLevel;
    }

    /**
     * In this stub both notifications only write a log line, which the tests read. The real SDK
     * passes the bidding result on to the ad platform.
     */
    public void sendWinNotification(int price) {
        Log.d(TAG, "sendWinNotification price=" + price);
    }

    public void sendLossNotification(int reason, int price) {
        Log.d(TAG, "sendLossNotification reason=" + reason + " price=" + price);
    }
}
