package com.inmobi.ads.rendering;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the InMobi SDK's ad activity (an ad SDK this build cannot reach): it lays out the
 * ad's web view `l` with a close and a back control and registers the project's touch handlers
 * InMobiAdActivity$2 (close) and InMobiAdActivity$4 (back) on them, as the SDK does. It holds no
 * anonymous or inner classes, so javac's own `$N` class names cannot collide with the handlers.
 */
public class InMobiAdActivity extends Activity {

    WebView l;
    TextView mCloseView;
    TextView mBackView;

    /**
     * The SDK's hook before the ad screen finishes; here it logs.
     */
    static void access$3700(InMobiAdActivity activity) {
        Log.i("InMobiAdActivity", "Ad screen closing: " + activity.l.getUrl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCloseView = createControl("Close");
        mCloseView.setOnTouchListener(new InMobiAdActivity$2(this));
        mBackView = createControl("Back");
        mBackView.setOnTouchListener(new InMobiAdActivity$4(this));

        LinearLayout controls = new LinearLayout(this);
        controls.addView(mBackView);
        controls.addView(mCloseView);

        l = new WebView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(controls);
        layout.addView(l, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
    }

    private TextView createControl(String word) {
        TextView control = new TextView(this);
        control.setText(word);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(Color.DKGRAY);
        control.setPadding(24, 16, 24, 16);
        return control;
    }
}
