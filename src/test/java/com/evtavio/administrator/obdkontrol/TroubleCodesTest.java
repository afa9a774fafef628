/*
 * Drives the READ DTCs screen. openReadDtcs connects from the main screen, taps the tile, builds
 * the activity from the Intent that the tap started, and waits for rows. The tests then check the
 * listed codes, the saved log, Clear, a rebuild after rotation, and the row shown for a car
 * without codes.
 */
package com.evtavio.administrator.obdkontrol;

import android.content.Intent;
import android.widget.TableLayout;

import com.evtavio.administrator.obdkontrol.Activity.MainActivity;
import com.evtavio.administrator.obdkontrol.Activity.SplashActivity;
import com.evtavio.administrator.obdkontrol.Activity.TroubleCodesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J8: READ DTCs lists the codes the car has stored. */
public class TroubleCodesTest extends AppTestBase {

    @Test
    public void readDtcsShowsEachStoredCodeWithSaveAndClear() throws Exception {
        ActivityController<TroubleCodesActivity> controller = openReadDtcs();
        TableLayout table = controller.get().findViewById(R.id.data_table7);
        assertEquals(Arrays.asList("> Trouble Codes:", "P0103", "P0113"), rows(table));

        TroubleCodesActivity screen = controller.get();
        screen.findViewById(R.id.mSaveLogButton).performClick();
        assertEquals("Log saved", ShadowToast.getTextOfLatestToast());
        // The saved log starts with a VIN line that the table never shows, followed by the same
        // rows as the table.
        assertEquals(Arrays.asList("VIN:VF1BB05CF26010203", "> Trouble Codes:", "P0103", "P0113"),
                Files.readAllLines(new File(SplashActivity.path, "OBD_Control_TroubleCodes_log.txt").toPath()));
        screen.findViewById(R.id.mClearViewButton).performClick();
        assertEquals(0, table.getChildCount());

        // A rotation keeps one bar of Clear and Save.
        controller.recreate();
        // After recreate the controller holds a new activity, so the bar is looked up again;
        // exactly two texts means the buttons were not added twice.
        assertEquals(Arrays.asList("Clear", "Save"), texts(controller.get().findViewById(R.id.buttons_bottom)));
    }

    @Test
    public void carWithoutCodesShowsNoCodeRow() {
        useVehicle("no-codes.txt");
        assertEquals(Arrays.asList("> Trouble Codes:", "No trouble codes stored"), rows(readDtcs()));
    }

    private static TableLayout readDtcs() {
        return openReadDtcs().get().findViewById(R.id.data_table7);
    }

    private static ActivityController<TroubleCodesActivity> openReadDtcs() {
        MainActivity main = launchAndConnect();
        tapTile(main, R.id.recycler_view, "READ DTCs");
        Intent opened = shadowOf(main).getNextStartedActivity();
        ActivityController<TroubleCodesActivity> screen = Robolectric.buildActivity(TroubleCodesActivity.class, opened).setup();
        TableLayout table = screen.get().findViewById(R.id.data_table7);
        // Replies fill the table after the activity starts, so the test waits for two rows: the
        // header plus one result row, which is enough for both tests.
        waitFor(() -> table.getChildCount() >= 2);
        return screen;
    }
}
