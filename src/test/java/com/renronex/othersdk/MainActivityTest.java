/*
 * Checks the splash hand-off: just after resume the content's first child has a background and no
 * activity has been started; after five seconds of looper time GameOpenActivity has been started
 * and the splash is finishing.
 */
package com.renronex.othersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameOpenActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashShowsLoadingThenOpensGameAfterFade() {
        // Robolectric's looper clock, which idleFor moves forward; no real time passes.
        long start = SystemClock.uptimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertNotNull("loading drawable", content.getChildAt(0).getBackground());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Confirms the simulated clock really advanced, so the hand-off is seen only after at
        // least four seconds.
        assertTrue(SystemClock.uptimeMillis() - start >= 4000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameOpenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
