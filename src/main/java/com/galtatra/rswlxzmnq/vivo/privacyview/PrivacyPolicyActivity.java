package com.galtatra.rswlxzmnq.vivo.privacyview;

import android.app.Activity;
import android.os.Bundle;

import com.galtatra.rswlxzmnq.vivo.R;

/**
 * Shows the privacy policy text; Back returns to the privacy dialog.
 */
public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
