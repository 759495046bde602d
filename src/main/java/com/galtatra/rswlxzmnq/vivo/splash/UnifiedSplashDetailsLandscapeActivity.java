/*
 * Shows a landscape vivo splash ad full screen and then opens LoadSoActivity. onCreate sets up the
 * window and the container, then starts loading. When the ad is ready, the listener shows it
 * directly, or first runs a bidding dialog if the ad carries a price or price level; the dialog's
 * win or loss callback then shows the ad or moves on. Load failure, skip and time-over go to
 * ToLoadSoActivity. adView and isForceMain are the shared state: a held adView blocks Back, and
 * isForceMain makes a resume after any pause leave the screen.
 */
package com.galtatra.rswlxzmnq.vivo.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.galtatra.rswlxzmnq.vivo.LoadSoActivity;
import com.galtatra.rswlxzmnq.vivo.R;
import com.galtatra.rswlxzmnq.vivo.util.SettingSp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class UnifiedSplashDetailsLandscapeActivity extends Activity {
    protected static final String TAG = "logcatTag";
    private ViewGroup mContainerView;
    /**
     * Set by onAdReady and cleared after a skip or time-over. While it is non-null, showAd has a
     * view to add and onBackPressed does nothing.
     */
    private View adView;
    private AdParams adParams;
    private UnifiedVivoSplashAd splashAd;
    /**
     * Set in onPause and never cleared, so once the screen has paused, its next onResume opens
     * LoadSoActivity.
     */
    private boolean isForceMain = false;//使用标识来判断是否已经进入到下一个页面。

    private UnifiedVivoSplashAdListener unifiedVivoSplashAdListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(@NonNull VivoAdError vivoAdError) {
            //开屏广告失败，直接进入游戏
            Log.d(TAG, "onAdFailed  开屏广告加载错误，强行进入游戏!  errorCode="
                    + vivoAdError.getCode() + " | errorMsg=" + vivoAdError.getMsg());
            ToLoadSoActivity();
        }

        @Override
        public void onAdReady(@NonNull View tempAdView) {
            Log.d(TAG, "onAdReady");
            // This is stored before the bidding check so showAd can add it later. From here on,
            // back presses are ignored until skip, time-over or a bidding loss moves on.
            adView = tempAdView;

            // 详细竞价参数设置
            // 渠道判定
            if (splashAd.getPrice() > 0 ||
                    !TextUtils.isEmpty(splashAd.getPriceLevel())) {
                // 展示竞价弹窗的时候请不要立刻发送赢得竞价通知
                handlerBidding();
            } else {
                showAd();
            }
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onAdSkip() {
            Log.d(TAG, "onAdSkip");
            // The null check keeps a repeated end callback, or one arriving before onAdReady, from
            // touching a missing view. Clearing adView lets Back work again.
            if (adView != null) {
                adView.setVisibility(View.GONE);
                mContainerView.removeView(adView);
                mContainerView.setVisibility(View.GONE);
                adView = null;
            }
            ToLoadSoActivity();
        }

        @Override
        public void onAdTimeOver() {
            Log.d(TAG, "onAdTimeOver");
            if (adView != null) {
                adView.setVisibility(View.GONE);
                mContainerView.removeView(adView);
                mContainerView.setVisibility(View.GONE);
                adView = null;
            }
            ToLoadSoActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "UnifiedSplashDetailsLandscapeActivity.onCreate() 横屏开屏页面进入...");
        // getLayoutRes also requests a title-less full-screen window, which Android accepts only
        // before content is set, so it must be called before setContentView.
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
        }
        // initView must run before loadAd because the listener's callbacks use mContainerView.
        initView();
        loadAd();
    }

    public int getLayoutRes() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash_new;
    }

    protected void initView() {
        mContainerView = findViewById(R.id.container_splash_ad_view);
    }

    /**
     * The floor string is fixed at "0", so this returns 0. The starting value of -1 is returned
     * only if that string is empty or fails to parse.
     */
    private int getInputFloorPrice() {
        int floorPrice = -1;
        try {
            String floorStr = "0";
            if (!TextUtils.isEmpty(floorStr)) {
                floorPrice = Integer.parseInt(floorStr);
            }
        } catch (NumberFormatException e) {

        }
        return floorPrice;
    }

    protected void loadAd() {
        // Destroys any earlier ad before a new one replaces it, so only the latest instance stays
        // loaded.
        if (splashAd != null) {
            splashAd.destroy();
        }

        // 横屏的横屏参数
        initLandscapeParams();
        splashAd = new UnifiedVivoSplashAd(this, unifiedVivoSplashAdListener, adParams);
        splashAd.loadAd();
    }

    protected void showAd() {
        // Clearing the container first stops a repeated call from adding a second copy. When
        // adView is null, as after a skip, nothing is shown.
        if (adView != null) {
            mContainerView.setVisibility(View.VISIBLE);
            mContainerView.removeAllViews();
            mContainerView.addView(adView);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is honoured only while no ad view is held: from creation until onAdReady, and again
        // after a skip or time-over clears it.
        if (adView == null) {
            super.onBackPressed();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: 开屏页面被恢复");

        // Coming back after any pause leaves the splash at once instead of waiting for the ad to
        // end.
        if (isForceMain) {
            ToLoadSoActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: 开屏页面被暂停 ， isForceMain=true");
        isForceMain = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    /**
     * The dialog reads the price and price level through these callbacks and reports the outcome.
     * A win sends the price to the SDK and then adds the stored ad view.
     */
    private void handlerBidding() {
        BiddingAdExchangeDialog exchangeDialog = new BiddingAdExchangeDialog(this);
        exchangeDialog.setBiddingAd(new BiddingAdExchangeDialog.IBiddingAd() {
            @Override
            public void sendWinNotification(int price) {//价格发送
                splashAd.sendWinNotification(price);
                showAd();
            }

            @Override
            public void sendLossNotification(int reason, int price) {//发送竞败原因和价格
                splashAd.sendLossNotification(reason, price);
                // The lost ad is not shown, so the splash moves on as after a skip.
                ToLoadSoActivity();
            }

            @Override
            public int getPrice() {
                return splashAd.getPrice();
            }

            @Override
            public String getPriceLevel() {
                return splashAd.getPriceLevel();
            }
        });
        exchangeDialog.show();
    }

    /**
     * 横屏的横屏参数
     */
    private void initLandscapeParams() {
        // The position id and fetch timeout are read from SettingSp, with a placeholder id and 3
        // passed in as the defaults.
        String splashId = SettingSp.getInstance().getStringValue("splash_position_id","YOUR_SPLASH_POSITION_ID");
        AdParams.Builder builder = new AdParams.Builder(splashId);
        builder.setFetchTimeout(SettingSp.getInstance().getInt("splash_ad_time",3));
        builder.setSplashOrientation(2);// 横屏
        builder.setWxAppid("");// 填写微信开放平台appid, 微信参与广告竞价必须填此项

        builder.setFloorPrice(getInputFloorPrice());

        adParams = builder.build();
    }

    /**
     * 跳转到健康公告页面
     */
    private void ToLoadSoActivity(){
        // Calling finish after startActivity removes this screen from the back stack, so Back on
        // LoadSoActivity does not return to the splash.
        Log.d(TAG, "ToLoadSoActivity() 跳转到健康公告页面");
        Intent intent = new Intent(this, LoadSoActivity.class);
        startActivity(intent);
        finish();
    }
}
