package com.galtatra.rswlxzmnq.vivo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Unity player activity that hosts the game; the game itself is not rebuilt, a
 * plain placeholder shows in its place.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView placeholder = new TextView(this);
        placeholder.setText("游戏（Unity 占位）");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(30, 60, 110));
        placeholder.setGravity(Gravity.CENTER);
        setContentView(placeholder);
    }
}
