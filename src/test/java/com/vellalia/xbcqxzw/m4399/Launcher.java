/*
 * Starts the Activity named by the activity property, MainActivity by default, and gives it six
 * seconds. It then taps every Button in its view tree in depth-first order, with half a second
 * after each, tears it down and prints the first activity it started. run mixes device and real
 * time, so posts on other threads can finish while main-looper tasks run.
 */
package com.vellalia.xbcqxzw.m4399;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: runs one activity under Robolectric as the device does, taps each of
 * its buttons in order and prints the activity it started next.
 * mvn -q test -Dtest=Launcher -Dactivity=com.vellalia.ad.demo.InterAdActivity
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        String name = System.getProperty("activity", "com.renronex.othersdk.MainActivity");
        System.out.println("start " + name);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).create().start().resume();
        Activity activity = controller.get();
        // Covers MainActivity's hand-off, which happens within five seconds.
        run(6000);

        List<Button> buttons = new ArrayList<>();
        // Buttons are gathered once, so views added by a tap are not tapped.
        findButtons(activity.getWindow().getDecorView(), buttons);
        for (Button button : buttons) {
            System.out.println("tap " + button.getText());
            button.performClick();
            run(500);
        }
        controller.pause().stop().destroy();
        run(1000);

        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("started next: " + (next == null ? "none" : next.getComponent().getClassName()));
    }

    /** Runs the main looper for ms of device time, giving background requests real time too. */
    public static void run(long ms) throws InterruptedException {
        // Steps of 100 ms round up: run(250) runs three steps, giving 300 ms of device time with
        // 150 ms of sleep.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void findButtons(View view, List<Button> buttons) {
        if (view instanceof Button) {
            buttons.add((Button) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findButtons(group.getChildAt(i), buttons);
            }
        }
    }
}
