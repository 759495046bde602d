/*
 * Shows the aaa layout as a notice screen for five seconds, then opens UnityPlayerActivity and
 * finishes itself so Back does not return here.
 */
package com.galtatra.rswlxzmnq.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class LoadSoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("logcatTag", "LoadSoActivity.onCreate() 健康公告页面启动...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaa);

        //等待效果
        Handler handler = new Handler();
        // The runnable runs once, on the main thread that onCreate uses, after 5000 ms.
        handler.postDelayed(()-> {
            Intent intent = new Intent(LoadSoActivity.this, UnityPlayerActivity.class);
            startActivity(intent);
            finish();
        }, 5000);
    }
}
