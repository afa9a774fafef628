/*
 * Connects as a user does through AppTestBase and checks the toolbar status, the ECU dialog, typed
 * commands turning into rows of the main table, and the log that Save writes. The adapter's
 * answers come from the vehicle file that useVehicle sets, where a test sets one. Replies arrive
 * on other threads, so every check that depends on them waits with waitFor.
 */
package com.evtavio.administrator.obdkontrol;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evtavio.administrator.obdkontrol.Activity.MainActivity;
import com.evtavio.administrator.obdkontrol.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J2 connect, J3 typed commands, J5 Save and Clear of the main table. */
public class ConnectionTest extends AppTestBase {

    @Test
    public void connectShowsProtocolVinAndEcus() {
        MainActivity main = launchAndConnect();

        TextView status = main.findViewById(R.id.toolbar_stato_connessione);
        // The status text holds the detected protocol and the VIN, on two lines.
        assertEquals("PROTOCOL: AUTO,ISO15765-4(CAN11/500)\nVIN: VF1BB05CF26010203", status.getText().toString());
        // The dialog listing the ECUs is the last one shown when the connection sequence ends.
        AlertDialog ecus = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("FOUND ECUs:", shadowOf(ecus).getTitle().toString());
        assertEquals("-> 7E8 ECU Engine\n-> 7E9 ECU Transmission\n", shadowOf(ecus).getMessage().toString());

        // Tapping the icon while connected disconnects; the next tap connects again.
        main.findViewById(R.id.button_stato_connessione).performClick();
        assertEquals("CONNECT", status.getText().toString());
        assertFalse(MainActivity.connesso);
        main.findViewById(R.id.button_stato_connessione).performClick();
        pickElm327(main);
        waitFor(() -> MainActivity.connesso);
    }

    @Test
    public void carWithoutVinDoesNotConnect() {
        useVehicle("no-vin.txt");
        MainActivity main = launch();
        // Here the status text in the toolbar is tapped rather than the icon, and it too opens the
        // device list.
        main.findViewById(R.id.toolbar_stato_connessione).performClick();
        pickElm327(main);
        // The refusal arrives on the connection threads, so the test waits for the toast before
        // checking that the screen is still disconnected.
        waitFor(() -> "ECU does not respond".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("CONNECT", ((TextView) main.findViewById(R.id.toolbar_stato_connessione)).getText().toString());
        assertFalse(MainActivity.connesso);
    }

    @Test
    public void typedCommandsAddRowsAndSaveWritesTheLog() throws Exception {
        MainActivity main = launchAndConnect();
        TableLayout table = main.findViewById(R.id.data_table);

        send(main, "ATI");
        // Each reply adds one row. The test waits for the count before sending the next command,
        // so the rows stay in sending order.
        waitFor(() -> table.getChildCount() == 1);
        send(main, "01 0C");
        waitFor(() -> table.getChildCount() == 2);
        assertEquals(Arrays.asList("> ATI | ELM327v1.5", "> 01 0C | 410C1AF8"), rows(table));

        main.findViewById(R.id.mSaveLogButton).performClick();
        assertEquals("Log saved", ShadowToast.getTextOfLatestToast());
        // The log starts with the VIN line, and each row is written as the command padded with
        // spaces so that the replies line up in one column.
        assertEquals(Arrays.asList("VIN:VF1BB05CF26010203",
                "> ATI                               ELM327v1.5",
                "> 01 0C                             410C1AF8"),
                Files.readAllLines(new File(SplashActivity.path, "OBD_Control_log.txt").toPath()));

        main.findViewById(R.id.mClearViewButton).performClick();
        // Clear empties the table at once, with no wait.
        assertEquals(0, table.getChildCount());
    }

    @Test
    public void sendingWhileDisconnectedConnectsFirstAndAnEmptyFieldSendsNothing() {
        MainActivity main = launch();
        // An empty field shows a toast and opens no device list.
        main.findViewById(R.id.button_send).performClick();
        assertEquals("No request present", ShadowToast.getTextOfLatestToast());

        send(main, "ATI");
        // Sending while disconnected opens the device list first; once the device is picked, the
        // typed command is sent and gives one row.
        pickElm327(main);
        TableLayout table = main.findViewById(R.id.data_table);
        waitFor(() -> table.getChildCount() == 1);
        assertEquals(Arrays.asList("> ATI | ELM327v1.5"), rows(table));
    }

    @Test
    public void theTableTakesAndSavesMoreThan58Rows() throws Exception {
        MainActivity main = launchAndConnect();
        TableLayout table = main.findViewById(R.id.data_table);
        // Sixty commands, one at a time, each waiting for its own row, so the table grows past 58
        // rows.
        for (int row = 1; row <= 60; row++) {
            send(main, "ATI");
            int rows = row;
            waitFor(() -> table.getChildCount() == rows);
        }
        main.findViewById(R.id.mSaveLogButton).performClick();
        List<String> saved = Files.readAllLines(new File(SplashActivity.path, "OBD_Control_log.txt").toPath());
        // 61 lines: the VIN line plus the 60 rows; index 60 is the last row.
        assertEquals(61, saved.size());
        assertEquals("> ATI                               ELM327v1.5", saved.get(60));
    }

    @Test
    public void saveBeforeAnyRowWritesAnEmptyLog() throws Exception {
        // As at a fresh start: no row since the app started.
        ReflectionHelpers.setStaticField(MainActivity.class, "TextComandoRisposta", new String[60]);
        ReflectionHelpers.setStaticField(MainActivity.class, "numbRow", 0);
        MainActivity main = launch();
        main.findViewById(R.id.mSaveLogButton).performClick();
        assertEquals("Log saved", ShadowToast.getTextOfLatestToast());
        // readAllLines gives one empty string, so the file holds a single empty line.
        assertEquals(Arrays.asList(""), Files.readAllLines(new File(SplashActivity.path, "OBD_Control_log.txt").toPath()));
    }

    @Test
    public void aSendStillWorksAfterARotationWhileItConnected() {
        ActivityController<MainActivity> main = launchController();
        send(main.get(), "ATI");
        pickElm327(main.get());
        // Recreates the screen while the connection started by the first send is still running;
        // one second of clock lets the posted work run.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        send(main.get(), "ATI");
        TableLayout table = main.get().findViewById(R.id.data_table);
        waitFor(() -> table.getChildCount() == 1);
        // The recreated screen's table shows exactly one row, from the second send.
        assertEquals(Arrays.asList("> ATI | ELM327v1.5"), rows(table));
    }

    /**
     * Types the command into the field, then taps send, as a user does.
     */
    private static void send(MainActivity main, String command) {
        ((EditText) main.findViewById(R.id.edit_text_out)).setText(command);
        main.findViewById(R.id.button_send).performClick();
    }
}
