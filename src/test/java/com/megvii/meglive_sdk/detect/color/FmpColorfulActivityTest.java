/*
 * Steps the colour-flash activity on a paused clock, one flash at a time, and after each end
 * checks the end count, the background and whether the activity is finishing. The background is
 * blue at the start, then green, red and red, and the activity finishes from the second end on,
 * leaving RESULT_OK and full alpha.
 */
package com.megvii.meglive_sdk.detect.color;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FmpColorfulActivityTest {

    @Test
    public void flashesStageTwoThenStageOneAndFinishes() {
        // Frames wait for the clock to be moved on.
        ShadowChoreographer.setPaused(true);
        // setup runs onCreate, so stage 3 is already shown and the first flash is already running.
        FmpColorfulActivity activity = Robolectric.buildActivity(FmpColorfulActivity.class).setup().get();
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.BLUE, ((ColorDrawable) view.getBackground()).getColor());

        // The third entry stays red because the third end only restores alpha and shows no new
        // stage.
        int[] colors = {Color.GREEN, Color.RED, Color.RED};
        for (int i = 0; i < colors.length; i++) {
            // One flash: 500 ms, run frame by frame.
            for (int frame = 0; frame < 40; frame++) {
                // Forty 15 ms steps cover 600 ms, which is past the 500 ms flash, so each pass
                // sees one end.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
            }
            assertEquals(i + 1, activity.animationEndCount);
            assertEquals(colors[i], ((ColorDrawable) view.getBackground()).getColor());
            assertEquals(i == 0, !activity.isFinishing());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1f, view.getAlpha(), 0f);
    }
}
