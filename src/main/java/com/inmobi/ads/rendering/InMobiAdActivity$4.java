/*
 * Touch handler for a back control: it tints the view while pressed and, on release, steps back
 * through l's history when it has any, otherwise runs an activity hook and finishes the activity.
 */
package com.inmobi.ads.rendering;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class InMobiAdActivity$4 implements View.OnTouchListener {

    final InMobiAdActivity activity;

    InMobiAdActivity$4(InMobiAdActivity activity) {
        this.activity = activity;
    }

    // On release, navigate back in the web view if possible, otherwise close the activity
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundColor(Color.GRAY);
            // Going back takes priority, so the activity finishes only once l reports it cannot go
            // back.
            if (activity.l.canGoBack())
            {
                activity.l.goBack();
            } else {
                InMobiAdActivity.access$3700(activity);
                activity.finish();
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(Color.CYAN);
        }
        return true;
    }
}
