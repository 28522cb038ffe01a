/*
 * Launches the app's launcher screen once and prints its class and disclaimer text, so the app can
 * be run inside Robolectric without any assertions.
 */
package com.alvonor.room_loc;

import android.app.Activity;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app with Robolectric as its host: mvn test -Dtest=Start. It is not one of the tests. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity screen = Screens.launch();
        // Fails with a NullPointerException if the launched screen has no disclaimer view.
        System.out.println("Started " + screen.getClass().getSimpleName() + ": "
                + ((TextView) screen.findViewById(R.id.disclaimer)).getText());
    }
}
