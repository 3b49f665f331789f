package com.inmobi.ads.rendering;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that closes the activity when the touched view is released.
 */
final class InMobiAdActivity$2 implements View.OnTouchListener {

    final InMobiAdActivity activity;

    InMobiAdActivity$2(InMobiAdActivity arg) {
        activity = arg;
    }

    // Gray on release (then close the activity), cyan while pressed
    public final boolean onTouch(View v, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP and 0 is ACTION_DOWN.
        if (event.getAction() == 1) {
            v.setBackgroundColor(-7829368);
            InMobiAdActivity.access$3700(activity);
            activity.finish();
        } else if (event.getAction() == 0) {
            v.setBackgroundColor(-16711681);
        }
        // Consuming every event keeps ACTION_UP coming after ACTION_DOWN.
        return true;
    }
}
