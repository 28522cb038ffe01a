/*
 * Exercises the location screen under Robolectric. On first start it imports rows from an asset
 * into a SQLite table behind a progress dialog, then shows a spinner of locations and a room list
 * that can be filtered by typing and clicked to open directions. Within one test, state carries
 * over only through the database file and the activity's private preferences, which a second start
 * reads back. Every screen is started through Screens so the import has finished before anything
 * is checked.
 */
package com.alvonor.room_loc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Spinner;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Activity1Test {

    /**
     * Compared verbatim with the toast text, so any change to the spacing of the app's string
     * fails the assertion.
     */
    private static final String HINT = "To Filter List:  Type or Hold in Menu key to display keyboard";

    @Test
    public void firstStartImportsRoomsOnceThenShowsLocations() throws Exception {
        Activity1 activity = Robolectric.buildActivity(Activity1.class).setup().get();
        // The dialog Robolectric saw last must be the activity's own field, which proves the
        // import ran on this first start.
        assertTrue(ShadowDialog.getLatestDialog() == activity.MyDialog);
        // The import finishes on the main looper, so the dialog hiding is the sign that the rows
        // are written.
        Screens.waitFor(() -> !activity.MyDialog.isShowing());

        // Each line of the asset, empty ones included, is expected to become exactly one row.
        int lines = 0;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(activity.getAssets().open("dbload.txt")))) {
            while (in.readLine() != null) lines++;
        }
        SQLiteDatabase db = activity.openOrCreateDatabase("DatabaseName", Activity.MODE_PRIVATE, null);
        assertEquals(lines, DatabaseUtils.queryNumEntries(db, "Rooms"));
        assertEquals("102", activity.getPreferences(Activity.MODE_PRIVATE).getString("loadv", ""));
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        assertEquals(activity.getResources().getStringArray(R.array.loc_array).length, spinner.getCount());
        assertEquals("Beijing", spinner.getItemAtPosition(1));

        // Removing one row and starting again shows that the second start skips the import: there
        // is no dialog, and the count stays one lower instead of being refilled.
        db.execSQL("DELETE FROM Rooms WHERE Room = ?", new String[] {"Jade"});
        Activity1 again = Screens.locations();
        assertNull(again.MyDialog);
        assertEquals(lines - 1, DatabaseUtils.queryNumEntries(db, "Rooms"));
        // Closes the handle opened by this test, not the activity's own.
        db.close();
    }

    @Test
    public void choosingLocationListsItsRoomsAndIsRestored() throws Exception {
        Activity1 activity = Screens.locations();
        // Cleared so that the hint checked below comes from choosing the location and not from
        // startup.
        ShadowToast.reset();
        // Position 3 is the location whose rooms come from lville_array, as the assertions that
        // follow check.
        ListView list = Screens.choose(activity, 3);
        String[] rooms = activity.getResources().getStringArray(R.array.lville_array);
        assertEquals(rooms.length, list.getCount());
        assertEquals(rooms[1], list.getItemAtPosition(1));
        SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
        // The choice is stored twice, as the position in string form and as the location name.
        assertEquals("3", prefs.getString("location", ""));
        assertEquals("Libertyville", prefs.getString("selected_loc", ""));
        assertEquals(HINT, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A new start restores position 3 and its rooms from preferences without showing the hint,
        // so the toast appears only on a choice made by hand.
        Activity1 again = Screens.locations();
        Spinner spinner = (Spinner) again.findViewById(R.id.spinner);
        assertEquals(3, spinner.getSelectedItemPosition());
        assertEquals(rooms.length, ((ListView) again.findViewById(R.id.listv)).getCount());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void typingFiltersTheRooms() throws Exception {
        Activity1 activity = Screens.locations();
        ListView list = Screens.choose(activity, 3);
        // Key events reach the list's filter only if the list holds focus.
        list.requestFocus();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_L));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_L));
        // The filter runs off the calling thread, so the looper is idled until only one room
        // matches the typed letter.
        Screens.waitFor(() -> list.getCount() == 1);
        assertEquals("Lakeview", list.getItemAtPosition(0));
    }

    @Test
    public void clickingRoomOpensItsDirectionsButHeaderOpensNothing() throws Exception {
        Activity1 activity = Screens.locations();
        ListView list = Screens.choose(activity, 3);
        // Row 0 is a header, and clicking it starts nothing.
        assertNull(Screens.click(activity, list, 0));
        // Row 2 is Lakeview, whose name travels to the directions screen as the "param1" extra.
        Intent room = Screens.click(activity, list, 2);
        assertEquals(room_loc.class.getName(), room.getComponent().getClassName());
        assertEquals("Lakeview", room.getStringExtra("param1"));
        // The location screen stays alive underneath the room screen.
        assertFalse(activity.isFinishing());
    }
}
