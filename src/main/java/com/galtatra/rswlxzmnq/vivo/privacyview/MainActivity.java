/*
 * Gates startup on a privacy consent dialog, then starts the vivo union SDK and the vivo ad SDK
 * and moves on to the splash screen. onCreate reads the "First" flag from the FirstRun
 * preferences: on a first run the dialog is shown, otherwise InitSDK runs at once. Agreeing leads
 * to InitSDK, which clears the flag, sets the static isPassPrivacy and calls initsdk. initsdk
 * hands consent to VivoUnionSDK and then starts the ad SDK, whose success callback opens
 * UnifiedSplashPortraitActivity. Declining records the refusal and ends the process.
 */
package com.galtatra.rswlxzmnq.vivo.privacyview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.galtatra.rswlxzmnq.vivo.R;
import com.galtatra.rswlxzmnq.vivo.splash.UnifiedSplashPortraitActivity;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    //是否通过隐私协议
    public static Boolean isPassPrivacy = false;
    private SharedPreferences sharedPreferences;
    /**
     * Keys under which the dialog buttons store the consent result and currentVersionCode through
     * SPUtil.
     */
    private final String SP_PRIVACY = "sp_privacy";
    private final String SP_VERSION_CODE = "sp_version_code";
    private long versionCode;
    private long currentVersionCode;
    private boolean isCheckPrivacy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("logcatTag", "MainActivity.onCreate()  界面进入...");
        super.onCreate(savedInstanceState);
        checkFirstRun();
    }

    /**
     * The flag defaults to true, so a fresh install, or any launch after the dialog was declined,
     * shows the dialog; within this class only InitSDK writes it as false.
     */
    private void checkFirstRun() {
        boolean isFirstRun = getSharedPreferences("FirstRun", Context.MODE_PRIVATE).getBoolean("First", true);
        // Kept in a field because InitSDK writes the flag through it, so it must be assigned
        // before either branch can reach InitSDK.
        sharedPreferences = getSharedPreferences("FirstRun", Context.MODE_PRIVATE);
        if (isFirstRun) {
            check();
        } else {
            InitSDK();
        }
    }

    /**
     * On API 23 and above, asks only for the listed permissions not yet granted; if all are
     * already granted no request is made and onRequestPermissionsResult is not called.
     */
    public void SetPermissions() {
        List<String> mPermissionList = new ArrayList<>();
        Log.d("logcatTag", "SetPermissions() 动态申请权限方法执行...");
        int PERMISSION_REQUEST_CODE = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WAKE_LOCK,
                    Manifest.permission.INTERNET
            };

            for (String str : PERMISSIONS) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED){
                    mPermissionList.add(str);
                }
            }

            if (!mPermissionList.isEmpty()){
                String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Initialisation continues through InitSDK whatever the user granted or denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                //do nothing
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        InitSDK();
    }

    private void check() {
        Log.d("logcatTag", "MainActivity.check()");
        showPrivacy();
    }

    private void showPrivacy() {
        Log.d("logcatTag", "MainActivity.showPrivacy() 弹出隐私政策");
        //初始化弹窗
        final PrivacyDialog dialog = new PrivacyDialog(this);
        //获取布局文件上的控件
        TextView tv_privacy_tips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btn_exit = dialog.findViewById(R.id.btn_exit);
        TextView btn_enter = dialog.findViewById(R.id.btn_enter);

        dialog.show();

        String string = getResources().getString(R.string.privacy_tips);
        String key2 = getResources().getString(R.string.privacy_tips_key2);
        // privacy_tips must contain privacy_tips_key2, or indexOf returns -1 and setSpan throws
        // IndexOutOfBoundsException. Example: a key 6 characters long starting at index 20 turns
        // characters 20 to 25 into a blue link to PrivacyPolicyActivity.
        int index2 = string.indexOf(key2);
        SpannableString msp = new SpannableString(string);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) { // 去掉下划线
                ds.setUnderlineText(false);
            }
        };
        msp.setSpan(clickableSpan2, index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.BLUE), index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes taps to the ClickableSpan; the transparent highlight
        // hides the tap background.
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(msp);

        //设置弹窗的宽度占屏幕宽度的80%
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Example: a 1080-pixel-wide display gives a dialog 864 pixels wide; the cast drops any
        // fraction.
        p.width = (int) (d.getWidth() * 0.8);  //宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p);     //设置生效

        // Declining stores false under sp_privacy, closes the activity and ends the process; the
        // First flag stays true, so the dialog appears again on the next launch.
        btn_exit.setOnClickListener(v -> {
            //退出按钮监听
            dialog.dismiss();
            SPUtil.put(MainActivity.this, SP_VERSION_CODE, currentVersionCode);
            SPUtil.put(MainActivity.this, SP_PRIVACY, false);
            finish();
            System.exit(0);
        });

        // Agreeing stores true and continues; InitSDK then clears the First flag so later launches
        // skip the dialog.
        btn_enter.setOnClickListener(v ->  {
            //同意按钮监听
            dialog.dismiss();
            SPUtil.put(MainActivity.this, SP_VERSION_CODE, currentVersionCode);
            SPUtil.put(MainActivity.this, SP_PRIVACY, true);
            InitSDK();
        });
    }

    /**
     * Shared end point of the returning-user path, the agree button and the permission callback.
     * isPassPrivacy has to be set here before initsdk reads it.
     */
    private void InitSDK() {
        sharedPreferences.edit().putBoolean("First", false).apply();
        isPassPrivacy = true;
        //弹窗提示用户确定同意隐私互动
        Toast.makeText(this,getString(R.string.confirmed),Toast.LENGTH_SHORT).show();

        //根据用户确认情况，初始化SDK
        initsdk();
    }

    /**
     * Reached only from the ad SDK success callback; finish removes this activity so Back from the
     * splash screen does not return to it.
     */
    private void ToSplashActivity() {
        Intent intent = new Intent(this, UnifiedSplashPortraitActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * The union SDK is initialised with the consent flag and told of agreement before the ad SDK
     * starts, and only the ad SDK callback moves navigation on.
     */
    public void initsdk() {
        VivoConfigInfo configInfo = new VivoConfigInfo();
        // 设置是否通过隐私协议
        configInfo.setPassPrivacy(isPassPrivacy);

        VivoUnionSDK.initSdk(this, "YOUR_APP_ID", false, configInfo);
        onPrivacyAgreed(this);

        InitVivoAdSdk(); //初始化VIVO广告SDK
    }

    void onPrivacyAgreed(Context ctx) {
        VivoUnionSDK.onPrivacyAgreed(this);
    }

    /**
     * The controller tells the ad SDK which device data it may use: location is refused, the other
     * checks answer true, and null is returned for IMEI and location.
     */
    private void InitVivoAdSdk() {
        VAdConfig adConfig = new VAdConfig.Builder()
                .setMediaId("YOUR_MEDIA_ID") //设置媒体id
                .setDebug(false)   //设置是否开始debug
                .setCustomController(new VCustomController() { //设置个性化
                    @Override
                    public boolean isCanUsePhoneState() { //获取当前个性化配置-是否可以读取IMEI
                        return true;
                    }

                    @Override
                    public String getImei() { //获取IMEI
                        return null;
                    }

                    @Override
                    public boolean isCanUseLocation() { //个性化配置-是否可以获LOCATION
                        return false;
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWifiState() { //获取WIFI状态
                        return true;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }

                    @Override
                    public boolean isCanPersonalRecommend() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseImsi() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseApplist() {   //设置应用列表
                        return true;
                    }
                })
                .build();

        // Only success moves on to the splash screen; on failure the error is logged and this
        // activity stays open with no further screen started.
        VivoAdManager.getInstance().init(this.getApplication(), adConfig, new VInitCallback() {
            @Override
            public void suceess() {
                Log.d("logcatTag", "vivoAdSdk广告成功初始化！");
                ToSplashActivity();
            }

            @Override
            public void failed(@NonNull VivoAdError vivoAdError) {
                Log.e("logcatTag", "vivoAdSdk广告初始化失败！ failed: " + vivoAdError.getMsg());
            }
        });
    }
}
