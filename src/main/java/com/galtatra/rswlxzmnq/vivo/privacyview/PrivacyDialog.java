package com.galtatra.rswlxzmnq.vivo.privacyview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.galtatra.rswlxzmnq.vivo.R;

/**
 * Privacy prompt: the tips text and the exit and enter buttons, which alone answer it.
 */
public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
