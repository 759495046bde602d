/*
 * Runs a portrait splash: onCreate sets up a title-less full-screen layout, finds the ad container
 * and starts loading with portrait parameters. When the ad is ready, the listener stores its view
 * in adView. It then either adds the view to the container or first opens a bidding dialog whose
 * win or loss callback decides. adView and isForceMain are the shared state: a held adView blocks
 * Back, and isForceMain, set on any pause, sends the next resume on to LoadSoActivity.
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

/**
 * Portrait splash screen. It loads a vivo splash ad and shows it, after a bidding dialog when the
 * ad carries a price. Every exit path opens LoadSoActivity and finishes this screen.
 */
public class UnifiedSplashPortraitActivity extends Activity {
    protected static final String TAG = "logcatTag";
    private ViewGroup mContainerView;
    /**
     * Holds the ready ad view from onAdReady until a skip or time-over clears it. showAd and
     * onBackPressed both check it.
     */
    private View adView;
    private AdParams adParams;
    private UnifiedVivoSplashAd splashAd;
    /**
     * Becomes true in the first onPause and is never reset, so every later onResume leaves the
     * screen.
     */
    private boolean isForceMain = false;//使用标识来判断是否已经进入到下一个页面。


    private UnifiedVivoSplashAdListener unifiedVivoSplashAdListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }

        /**
         * 广告加载失败，直接进入游戏
         */
        @Override
        public void onAdFailed(@NonNull VivoAdError vivoAdError) {
            Log.d(TAG, "onAdFailed  开屏广告加载错误，强行进入游戏!  errorCode="
                    + vivoAdError.getCode() + " | errorMsg=" + vivoAdError.getMsg());
            ToLoadSoActivity();
        }

        @Override
        public void onAdReady(@NonNull View tempAdView) {
            Log.d(TAG, "onAdReady");
            // Stored before the bidding check so the dialog's win callback can still show it. From
            // this point, Back is ignored until a skip or time-over clears the field.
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

        /**
         * 广告被点击
         */
        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        /**
         * 广告被跳过
         */
        @Override
        public void onAdSkip() {
            Log.d(TAG, "onAdSkip");
            // Guarding on adView means an end callback without a shown view skips the removal.
            // Setting the field to null re-enables Back before leaving.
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
        // getLayoutRes must run before setContentView, because it requests window features that
        // Android accepts only before content is attached.
        setContentView(getLayoutRes());
        initView();
        // Loading comes after initView so that mContainerView is set before any listener callback
        // can use it.
        loadAd();
    }

    protected int getLayoutRes() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash_new;
    }

    protected void initView() {
        mContainerView = findViewById(R.id.container_splash_ad_view);
    }

    /**
     * With floorStr fixed at "0", this returns 0. The -1 result is reached only when the string is
     * empty or unparsable.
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
        // Any previous ad is destroyed first so a reload does not leave an older instance holding
        // this listener.
        if (splashAd != null) {
            splashAd.destroy();
        }

        // 竖屏广告参数
        initPortraitParams();
        // This relies on initPortraitParams having just rebuilt adParams.
        splashAd = new UnifiedVivoSplashAd(this, unifiedVivoSplashAdListener, adParams);
        splashAd.loadAd();
    }

    protected void showAd() {
        // removeAllViews before addView keeps the container at one ad view even if showAd runs
        // again. A null adView leaves the container unchanged.
        if (adView != null) {
            mContainerView.setVisibility(View.VISIBLE);
            mContainerView.removeAllViews();
            mContainerView.addView(adView);
        }
    }

    @Override
    public void onBackPressed() {
        // While an ad view is held, Back is swallowed, so the user leaves only through the ad's
        // own skip or end.
        if (adView == null) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any pause followed by a resume ends the splash here rather than waiting for the ad's
        // callbacks.
        if (isForceMain) {
            goToLoadActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is set on every pause, including a brief one, so even a short interruption ends
        // the splash on return.
        isForceMain = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the ad object on every route that finishes the activity, releasing the SDK
        // instance.
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    /**
     * 跳转到健康公告页面
     */
    private void goToLoadActivity(){
        Log.d(TAG, "ToLoadSoActivity() 跳转到健康公告页面");
        // finish right after startActivity drops the splash from the back stack, so LoadSoActivity
        // cannot navigate back to it.
        Intent intent = new Intent(this, LoadSoActivity.class);
        startActivity(intent);
        finish();
    }

    /**原生开屏广告详情竞价流程
     */

    private void handlerBidding() {
        // The dialog queries price and price level through the callbacks below and reports a win
        // or a loss. Only then are notifications sent to the SDK.
        BiddingAdExchangeDialog exchangeDialog = new BiddingAdExchangeDialog(this);
        exchangeDialog.setBiddingAd(new BiddingAdExchangeDialog.IBiddingAd() {
            @Override
            public void sendWinNotification(int price) {//价格发送
                // The win price goes to the SDK before the stored ad view is added to the
                // container.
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
     * 竖屏参数初始化
     */
    private void initPortraitParams() {

        // The position id and fetch timeout come from SettingSp, with a placeholder id and 3
        // passed in as the defaults.
        String splashId = SettingSp.getInstance().getStringValue("splash_position_id","YOUR_SPLASH_POSITION_ID");
        AdParams.Builder builder = new AdParams.Builder(splashId);
        builder.setFetchTimeout(SettingSp.getInstance().getInt("splash_ad_time",3));
        builder.setWxAppid("");// 填写微信开放平台appid, 微信参与广告竞价必须填此项
        builder.setSplashOrientation(1);// 竖屏
        // The floor price passed here is 0, as returned by getInputFloorPrice.
        builder.setFloorPrice(getInputFloorPrice());

        adParams = builder.build();
    }

    /**
     * 跳转到健康公告页面
     */
    private void ToLoadSoActivity(){
        Log.d(TAG, "ToLoadSoActivity() 跳转到健康公告页面");
        // This opens the same screen as goToLoadActivity. The ad listener and a bidding loss use
        // this method, while onResume uses the other.
        Intent intent = new Intent(this, LoadSoActivity.class);
        startActivity(intent);
        finish();
    }
}
