/*
 * The ad screen's close control finishes the activity. Its back control first steps back through
 * the history of the activity's l field, and finishes the activity once there is nothing left to
 * go back to.
 */
package com.inmobi.ads.rendering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InMobiAdActivityTest {

    /**
     * A down event and then an up event are sent so the view sees a full tap; both use time 0 and
     * the point (0, 0).
     */
    private static void pressAndRelease(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void closeFinishesTheAdScreen() {
        InMobiAdActivity activity = Robolectric.buildActivity(InMobiAdActivity.class).setup().get();

        pressAndRelease(activity.mCloseView);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesBackInHistoryThenFinishes() {
        InMobiAdActivity activity = Robolectric.buildActivity(InMobiAdActivity.class).setup().get();
        // Two entries allow exactly one step back, from the second entry to the first.
        shadowOf(activity.l).pushEntryToHistory("https://example.com/first");
        shadowOf(activity.l).pushEntryToHistory("https://example.com/second");

        pressAndRelease(activity.mBackView);
        assertFalse(activity.isFinishing());
        // One back press calls goBack once, and the screen stays open.
        assertEquals(1, shadowOf(activity.l).getGoBackInvocations());

        pressAndRelease(activity.mBackView);
        // Only the first entry is left, so back cannot step further and the screen finishes.
        assertTrue(activity.isFinishing());
    }
}
