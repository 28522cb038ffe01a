/*
 * Helpers that the test classes share to start screens the way the app links them. Between steps
 * they flush queued main-thread work so that results can be seen at once. On one Activity1,
 * locations, choose and click are meant to be called in that order.
 */
package com.alvonor.room_loc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the screens as the app joins them: the launcher, the location screen, a room chosen on it. */
final class Screens {

    /** Starts the app as a device does: the launch intent of the package. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is read from the manifest, so the tests follow it if another activity
        // becomes the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The activity is built with the launch intent so it sees the same action and category a
        // device would send.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for work that other threads hand back. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits up to 500 rounds of 10ms, about five seconds; each round idles the main looper to
        // run work posted from background threads.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If time ran out, the test fails here instead of going on with an unfinished screen.
        assertTrue(done.getAsBoolean());
    }

    /** Starts Activity1 and waits until the one-time setup, where it runs, has ended. */
    static Activity1 locations() throws InterruptedException {
        Activity1 activity = Robolectric.buildActivity(Activity1.class).setup().get();
        // The dialog is null when no import is needed, as on any start after the first, so there
        // is nothing to wait for.
        if (activity.MyDialog != null) {
            waitFor(() -> !activity.MyDialog.isShowing());
        }
        return activity;
    }

    /** Picks a location in the spinner and returns the screen's list of rooms. */
    static ListView choose(Activity1 activity, int location) {
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(location);
        // The spinner's selection callback is posted to the looper; idling runs it so the list is
        // filled before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) activity.findViewById(R.id.listv);
    }

    /** Clicks a room row and returns the intent that it starts, or null. */
    static Intent click(Activity1 activity, ListView list, int row) {
        shadowOf(list).performItemClick(row);
        // Each call takes the next started intent off the queue, so a later call sees only later
        // starts.
        return shadowOf(activity).getNextStartedActivity();
    }
}
