/*
 * Touch handler that tints the touched view while pressed and, on release, runs an activity hook
 * and then finishes the activity.
 */
package com.inmobi.ads.rendering;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class InMobiAdActivity$2 implements View.OnTouchListener {

    final InMobiAdActivity activity;

    InMobiAdActivity$2(InMobiAdActivity activity) {
        this.activity = activity;
    }

    // Gray on release (then close the activity), cyan while pressed
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundColor(Color.GRAY);
            InMobiAdActivity.access$3700(activity);
            activity.finish();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(Color.CYAN);
        }
        // Returning true consumes every event, including ACTION_DOWN; without it, Android would
        // not deliver the later ACTION_UP that closes the activity.
        return true;
    }
}
