/*
 * Starts the launcher screen and checks that its tiles, command field and buttons are present and
 * that the data table is empty. It then checks that tapping a tile before any adapter link only
 * raises a toast and opens no other screen.
 */
package com.evtavio.administrator.obdkontrol;

import android.widget.TableLayout;

import com.evtavio.administrator.obdkontrol.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** J1: the launcher opens the main screen (run alone, it prints what the screen shows). */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensTheMainScreen() {
        MainActivity main = launch();
        List<String> shown = texts(main.getWindow().getDecorView());
        System.out.println("Main screen shows: " + shown);

        assertTrue(shown.containsAll(java.util.Arrays.asList("CONNECT", "INFO CAR", "LIVE DATA",
                "READ DTCs", "ON-BOARD", "OXYGEN", "Send", "Clear", "Save")));
        assertNotNull(main.findViewById(R.id.edit_text_out));
        assertNotNull(main.findViewById(R.id.button_info_command));
        assertEquals(0, ((TableLayout) main.findViewById(R.id.data_table)).getChildCount());

        // Without a connection a tile only says so.
        tapTile(main, R.id.recycler_view, "INFO CAR");
        assertEquals("Vehicle disconnect!! \n CONNECT with the up button", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when no activity was started, so this proves the
        // disconnected tap did not open the tile's screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
