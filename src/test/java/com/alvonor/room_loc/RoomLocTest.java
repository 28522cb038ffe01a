/*
 * Drives the room directions screen, which is opened with the intent that clicking a room on the
 * location screen produces. It shows a directions text and a map image. Tests read the map
 * ImageView's image matrix after zoom buttons, drags and pinches. Helpers build multi-pointer
 * MotionEvents by hand and unpack the 3x3 matrix, so the asserted scale and translation are
 * exactly what the screen set. One test uses a tablet-sized configuration to check the different
 * starting zoom and drag limits there.
 */
package com.alvonor.room_loc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RoomLocTest {

    /** Opens room_loc with the intent that choosing Lakeview (Libertyville) gives. */
    private room_loc openLakeview() throws Exception {
        // Going through the real location screen makes the intent's extras match what a user's
        // click gives.
        Activity1 locations = Screens.locations();
        return open(Screens.click(locations, Screens.choose(locations, 3), 2));
    }

    private room_loc open(Intent intent) {
        return Robolectric.buildActivity(room_loc.class, intent).setup().get();
    }

    private ImageView map(room_loc room) {
        return (ImageView) room.findViewById(R.id.ImageView01);
    }

    private float[] matrix(room_loc room) {
        // The nine values come out row-major and are indexed with the Matrix constants.
        float[] values = new float[9];
        map(room).getImageMatrix().getValues(values);
        return values;
    }

    private void click(room_loc room, int id) {
        room.findViewById(id).performClick();
    }

    private void touch(ImageView view, int action, float... xy) {
        // xy holds one x,y pair per pointer, and integer division drops an odd trailing value;
        // each pointer's id is its index.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; the trailing arguments give no meta or
        // button state, precision 1, and zero device, edge flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void drag(ImageView view, float dx, float dy) {
        // With a single move, the expected translation is dx, dy unless the screen clamps it.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        touch(view, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
    }

    /** Two fingers 100px apart move apart by twice grow. */
    private void pinch(ImageView view, float grow) {
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // The second pointer's index is packed into the action, and the event must carry both
        // pointers' coordinates.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // The fingers go from 100px apart to 100 + 2*grow; with grow 10 that is 120px, a ratio of
        // 1.2.
        touch(view, MotionEvent.ACTION_MOVE, 100 - grow, 100, 200 + grow, 100);
    }

    @Test
    public void roomShowsDirectionsAndMapButNoChoiceShowsNothing() throws Exception {
        room_loc room = openLakeview();
        assertEquals("Take the lift to floor 3; the room is beside the windows facing the lake.",
                ((TextView) room.findViewById(R.id.TextView01)).getText().toString());
        assertNotNull(map(room).getDrawable());

        // Both an empty room name and "Select Room" leave the text empty and the map without a
        // drawable.
        for (String none : new String[] {"", "Select Room"}) {
            room_loc empty = open(new Intent(room, room_loc.class).putExtra("param1", none));
            assertEquals("", ((TextView) empty.findViewById(R.id.TextView01)).getText().toString());
            assertNull(map(empty).getDrawable());
        }
    }

    @Test
    public void zoomButtonsScaleTheMapAndResetBelowTheFloor() throws Exception {
        room_loc room = openLakeview();
        click(room, R.id.zoomin);
        float zoomed = matrix(room)[Matrix.MSCALE_X];
        // Zoom in multiplies the scale by 1.1 and zoom out by 0.9, so 1.1 then 0.99.
        assertEquals(1.1f, zoomed, 1e-4);
        click(room, R.id.zoomout);
        assertEquals(zoomed * 0.9f, matrix(room)[Matrix.MSCALE_X], 1e-4);

        room_loc fresh = openLakeview();
        click(fresh, R.id.zoomout);
        assertEquals(0.9f, matrix(fresh)[Matrix.MSCALE_X], 1e-4);
        click(fresh, R.id.zoomout);
        // From scale 1, one zoom out gives 0.9; a second would give 0.81, but the matrix is reset
        // to identity instead.
        assertTrue(map(fresh).getImageMatrix().isIdentity());

        // Twenty zoom-ins would reach 1.1^20, about 6.73, but the scale must never pass 3.5 and
        // must end there.
        for (int i = 0; i < 20; i++) {
            click(fresh, R.id.zoomin);
            assertTrue(matrix(fresh)[Matrix.MSCALE_X] <= 3.5f + 1e-4);
        }
        assertEquals(3.5f, matrix(fresh)[Matrix.MSCALE_X], 1e-4);
    }

    @Test
    public void dragMovesWithinTheViewAndPinchScales() throws Exception {
        room_loc room = openLakeview();
        ImageView view = map(room);
        int mapHeight = view.getDrawable().getIntrinsicHeight();
        // The view is more than 20px taller than the map, so a 20px downward drag fits without
        // clamping.
        assertTrue(view.getHeight() > mapHeight + 20);
        drag(view, 0, 20);
        assertEquals(20, matrix(room)[Matrix.MTRANS_Y], 1e-3);
        // An oversized drag clamps so the map's right and bottom edges meet the view's:
        // translation equals view size minus the map's intrinsic size.
        drag(view, 500, 5000);
        assertEquals(view.getWidth() - view.getDrawable().getIntrinsicWidth(), matrix(room)[Matrix.MTRANS_X], 1e-3);
        assertEquals(view.getHeight() - mapHeight, matrix(room)[Matrix.MTRANS_Y], 1e-3);

        room_loc pinched = openLakeview();
        pinch(map(pinched), 10);
        assertEquals(1.2f, matrix(pinched)[Matrix.MSCALE_X], 1e-4);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-mdpi")
    public void tabletStartsAtZoomTwoDragStopsAtTheScreenAndPinchScales() throws Exception {
        room_loc room = openLakeview();
        assertEquals(2, matrix(room)[Matrix.MSCALE_X], 1e-4);
        drag(map(room), -5000, -5000);
        // At scale 2, a large drag up and left stops at minus the screen size on each axis.
        assertEquals(-1280, matrix(room)[Matrix.MTRANS_X], 1e-3);
        assertEquals(-800, matrix(room)[Matrix.MTRANS_Y], 1e-3);
        // The fingers go from 100 to 150px apart, a ratio of 1.5, so the scale goes from 2 to 3.
        pinch(map(room), 25);
        assertEquals(3, matrix(room)[Matrix.MSCALE_X], 1e-4);
    }

    @Test
    public void backButtonOpensLocations() throws Exception {
        room_loc room = openLakeview();
        click(room, R.id.sb);
        // The back button starts the location screen.
        assertEquals(Activity1.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }
}
