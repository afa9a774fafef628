/*
 * Opens each diagnostic screen from its main-screen tile after a full connect and checks what it
 * shows, its Save and Clear, its polling across lifecycle changes, and what it does when the
 * adapter stops answering. open and started build each screen with Robolectric from the intent the
 * screen before it started. waitFor and settle run the main looper while the adapter's replies
 * arrive on other threads. resetScreens restores the screens' static phase fields and selects
 * petrol.txt before each test; some tests pick another vehicle file before connecting.
 * repliesInOneRound and pollsWithoutSleeping measure polling on the main looper.
 */
package com.evtavio.administrator.obdkontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evtavio.administrator.obdkontrol.Activity.InfoVehicleActivity;
import com.evtavio.administrator.obdkontrol.Activity.LiveDataActivity;
import com.evtavio.administrator.obdkontrol.Activity.MainActivity;
import com.evtavio.administrator.obdkontrol.Activity.OnBoardTestActivity;
import com.evtavio.administrator.obdkontrol.Activity.OxygenGraficActivity;
import com.evtavio.administrator.obdkontrol.Activity.OxygenSenorActivity;
import com.evtavio.administrator.obdkontrol.Activity.SelectCommandsActivity;
import com.evtavio.administrator.obdkontrol.Activity.SplashActivity;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.Series;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 INFO CAR, J7 LIVE DATA, J9 ON-BOARD and J10 OXYGEN, each opened from its main-screen tile. */
public class DiagnosticScreensTest extends AppTestBase {

    /**
     * The first line every saved log starts with in these checks.
     */
    private static final String VIN = "VIN:VF1BB05CF26010203";

    @Before
    public void resetScreens() {
        // The screens keep their phase in statics, which outlive one test.
        ReflectionHelpers.setStaticField(LiveDataActivity.class, "primoavvio", true);
        ReflectionHelpers.setStaticField(LiveDataActivity.class, "primociclo", true);
        ReflectionHelpers.setStaticField(OxygenSenorActivity.class, "primoavvio2", true);
        ReflectionHelpers.setStaticField(OxygenSenorActivity.class, "Typeignition", null);
        // The default vehicle. A test that calls useVehicle before it connects replaces it,
        // because the file is read when the link is opened.
        useVehicle("petrol.txt");
    }

    @Test
    public void infoCarShowsTheVehicleInformationWithSaveClearAndRefresh() throws IOException {
        InfoVehicleActivity info = open(launchAndConnect(), "INFO CAR", InfoVehicleActivity.class).get();
        TableLayout table = info.findViewById(R.id.data_table4);
        // 22 rows: each label and each value has its own row, 11 pairs.
        waitFor(() -> table.getChildCount() == 22);
        List<String> shown = Arrays.asList("> OBD standard:", "EOBD (Europe)",
                "> Type ignition:", "Spark ignition (Otto engine)",
                "> MIL status and number of DTCs:", "MIL is ON, 2 codes",
                "> Distance traveled with MIL on:", "42 km", "> Time run with MIL on:", "60 min",
                "> Warm-ups since codes cleared:", "5", "> Distance traveled since codes cleared:", "500 km",
                "> Time since trouble codes cleared:", "300 min", "> Fuel system status:",
                "Closed loop, using oxygen sensor feedback to determine fuel mix",
                "> Fuel type:", "Gasoline", "> Commanded secondary air status:", "From the outside atmosphere or off");
        assertEquals(shown, rows(table));

        info.findViewById(R.id.mSaveLogButton).performClick();
        assertEquals("Save file log", ShadowToast.getTextOfLatestToast());
        // savedLines trims and drops blank lines, so the expected log is the VIN followed by the
        // 22 shown texts, whatever the padding.
        List<String> saved = new ArrayList<>(Arrays.asList(VIN));
        saved.addAll(shown);
        assertEquals(saved, savedLines("OBD_Control_InfoVehicle_log.txt"));
        info.findViewById(R.id.mClearViewButton).performClick();
        assertEquals(0, table.getChildCount());

        // REFRESH asks the car again and rebuilds the same 22 rows.
        tapTile(info, R.id.recycler_view4, "REFRESH");
        waitFor(() -> table.getChildCount() == 22);
        assertEquals(shown, rows(table));
    }

    @Test
    public void infoCarAndOnBoardShowTheSameRowsAfterARotationAndOnComingBack() {
        MainActivity main = launchAndConnect();
        ActivityController<InfoVehicleActivity> info = open(main, "INFO CAR", InfoVehicleActivity.class);
        waitFor(() -> ((TableLayout) info.get().findViewById(R.id.data_table4)).getChildCount() == 22);
        keepsItsRows(info, R.id.data_table4);
        // INFO CAR is paused and stopped, as when the next screen covers it, before ON-BOARD
        // opens.
        info.pause().stop();

        ActivityController<OnBoardTestActivity> onBoard = open(main, "ON-BOARD", OnBoardTestActivity.class);
        // 24 rows: two headers with 11 monitors each.
        waitFor(() -> ((TableLayout) onBoard.get().findViewById(R.id.data_table5)).getChildCount() == 24);
        keepsItsRows(onBoard, R.id.data_table5);
    }

    @Test
    public void liveDataPollsWhatTheCarAnswersWithStopStartSaveAndClear() throws IOException {
        LiveDataActivity live = open(launchAndConnect(), "LIVE DATA", LiveDataActivity.class).get();
        TableLayout table = live.findViewById(R.id.data_table3);
        // The car answers NO DATA to every other command of the list: they get no row.
        waitFor(() -> table.getChildCount() == 3);
        assertEquals(Arrays.asList("> Vehicle speed: | 50 km/h", "> Engine RPM: | 1726 RPM",
                "> Engine coolant temperature: | 83.0C"), rows(table));
        // Blanking the value and then waiting for "50 km/h\n" shows that a later reply writes it
        // again. The trailing newline is part of the text written.
        TextView speed = table.findViewWithTag("SPEED");
        speed.setText("");
        waitFor(() -> speed.getText().toString().equals("50 km/h\n"));
        // Once the first pass has found what the car answers, each round asks for it once.
        waitFor(this::liveDataPollsAgain);
        // With a 1050 ms round, the speed gets one reply per round.
        assertEquals(1, repliesInOneRound(speed, 1050));

        tapTile(live, R.id.recycler_view3, "STOP");
        // STOP clears the running flag at once, before the tiles change.
        assertFalse(service.isRunning());
        // The tiles become START and SET PARAMETERS only after posted work has run, hence the
        // wait.
        waitFor(() -> texts(live.findViewById(R.id.recycler_view3)).equals(Arrays.asList("START", "SET PARAMETERS")));
        tapTile(live, R.id.recycler_view3, "START");
        // START empties the table before the new replies come in.
        assertEquals(0, table.getChildCount());
        waitFor(() -> table.getChildCount() == 3);

        live.findViewById(R.id.mSaveLogButton).performClick();
        assertEquals("Save file log", ShadowToast.getTextOfLatestToast());
        // %-39s pads the label on the right to 39 characters: "> Vehicle speed:" has 16, so 23
        // spaces follow it before "50 km/h".
        assertEquals(Arrays.asList(VIN, String.format("%-39s%s", "> Vehicle speed:", "50 km/h"),
                String.format("%-39s%s", "> Engine RPM:", "1726 RPM"),
                String.format("%-39s%s", "> Engine coolant temperature:", "83.0C")),
                savedLines("OBD_Control_LiveData_log.txt"));
        live.findViewById(R.id.mClearViewButton).performClick();
        assertEquals(0, table.getChildCount());
    }

    @Test
    public void liveDataAsksACarThatAnswersItsLastCommandOnceARound() {
        useVehicle("v8.txt");
        LiveDataActivity live = open(launchAndConnect(), "LIVE DATA", LiveDataActivity.class).get();
        waitFor(this::liveDataPollsAgain);
        // With v8.txt, the row tagged COMMANDED_EVAP_PURGE must also get one reply per 1050 ms
        // round.
        TextView purge = live.findViewById(R.id.data_table3).findViewWithTag("COMMANDED_EVAP_PURGE");
        assertEquals(1, repliesInOneRound(purge, 1050));
    }

    @Test
    public void liveDataShowsItsRowsOnceAfterAPauseARotationAndComingBack() {
        ActivityController<LiveDataActivity> live = open(launchAndConnect(), "LIVE DATA", LiveDataActivity.class);
        waitFor(this::liveDataPollsAgain);
        // The first instance's lock is kept here, so that after the recreate below its release can
        // still be checked.
        PowerManager.WakeLock screenOn = live.get().wakeLock;
        // A pause and a resume must leave the table at 3 rows and one reply per round, with no
        // doubled rows or polling.
        live.pause().resume();
        TableLayout table = live.get().findViewById(R.id.data_table3);
        waitFor(() -> table.getChildCount() == 3);
        assertEquals(1, repliesInOneRound(table.findViewWithTag("SPEED"), 1050));
        live.recreate();
        // After the recreate, a full leave and return: stop, restart, start, resume.
        live.pause().stop().restart().start().resume();

        List<String> shown = rows(live.get().findViewById(R.id.data_table3));
        assertEquals(Arrays.asList("> Vehicle speed: | 50 km/h", "> Engine RPM: | 1726 RPM",
                "> Engine coolant temperature: | 83.0C"), shown.stream().filter(row -> !row.equals("|")).collect(Collectors.toList()));
        // A single child in the bottom bar: the Clear and Save bar was not added twice.
        assertEquals(1, ((ViewGroup) live.get().findViewById(R.id.buttons_bottom)).getChildCount());
        // The lock the first instance held is released after those lifecycle steps.
        assertFalse(screenOn.isHeld());
    }

    @Test
    public void liveDataReleasesTheScreenLockWhenTheAdapterNoLongerAnswers() {
        LiveDataActivity live = open(launchAndConnect(), "LIVE DATA", LiveDataActivity.class).get();
        waitFor(() -> ((TableLayout) live.findViewById(R.id.data_table3)).getChildCount() == 3);
        waitFor(this::liveDataPollsAgain);
        tapTile(live, R.id.recycler_view3, "STOP");
        waitFor(() -> texts(live.findViewById(R.id.recycler_view3)).contains("START"));
        // The vehicle file is switched while polling is stopped, so the link that START opens
        // fails.
        unplugTheAdapter();
        tapTile(live, R.id.recycler_view3, "START");
        // The failed link turns the static connected flag false, and the screen must then have
        // released its lock.
        waitFor(() -> !MainActivity.connesso);
        assertFalse(live.wakeLock.isHeld());
    }

    @Test
    public void liveDataNoLongerPollsACommandUncheckedInSetParameters() {
        ActivityController<LiveDataActivity> live = open(launchAndConnect(), "LIVE DATA", LiveDataActivity.class);
        waitFor(() -> ((TableLayout) live.get().findViewById(R.id.data_table3)).getChildCount() == 3);
        waitFor(this::liveDataPollsAgain);
        tapTile(live.get(), R.id.recycler_view3, "STOP");
        waitFor(() -> texts(live.get().findViewById(R.id.recycler_view3)).contains("SET PARAMETERS"));
        tapTile(live.get(), R.id.recycler_view3, "SET PARAMETERS");
        // SET PARAMETERS starts the selection screen, and LIVE DATA is paused and stopped as it
        // would be when covered.
        live.pause().stop();

        SelectCommandsActivity select = started(live.get(), SelectCommandsActivity.class).get();
        // The checkboxes follow ObdConfig's list: Vehicle speed, Engine RPM, ...
        ListView checkboxes = select.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
        // The list gets its adapter only after posted work has run, so the test waits before
        // clicking.
        waitFor(() -> checkboxes.getAdapter() != null);
        // Position 1 is Engine RPM. The click stores false under that key in the default shared
        // preferences.
        shadowOf(checkboxes).performItemClick(1);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(select).getBoolean("Engine RPM", true));
        // Back starts LIVE DATA again, and started builds that new instance from the intent.
        select.onBackPressed();
        LiveDataActivity again = started(select, LiveDataActivity.class).get();
        TableLayout table = again.findViewById(R.id.data_table3);
        // With RPM unchecked, only speed and coolant are polled: 2 rows.
        waitFor(() -> table.getChildCount() == 2);
        assertEquals(Arrays.asList("> Vehicle speed: | 50 km/h", "> Engine coolant temperature: | 83.0C"), rows(table));
    }

    @Test
    public void onBoardShowsTheReadinessMonitorsWithSaveAndClear() throws IOException {
        OnBoardTestActivity onBoard = open(launchAndConnect(), "ON-BOARD", OnBoardTestActivity.class).get();
        TableLayout table = onBoard.findViewById(R.id.data_table5);
        waitFor(() -> table.getChildCount() == 24);
        assertEquals(Arrays.asList("> State since the last deletion of DTCs: |",
                "Components: | Completed", "Fuel system: | Completed", "Misfire: | Completed",
                "EGR system: | Not supported", "Oxygen sensor heater: | Completed", "Oxygen sensor: | Completed",
                "A/C refrigerant: | Not supported", "Secondary air system: | Not supported",
                "Evaporative system: | Completed", "Heated catalyst: | Not supported", "Catalyst: | Completed",
                "> State of this last driving cycle: |",
                "Components: | Completed", "Fuel system: | Completed", "Misfire: | Completed",
                "EGR system: | Completed", "Oxygen sensor heater: | Completed", "Oxygen sensor: | Completed",
                "A/C refrigerant: | Not supported", "Secondary air system: | Not supported",
                "Evaporative system: | Not supported", "Heated catalyst: | Not supported", "Catalyst: | Completed"),
                rows(table));

        onBoard.findViewById(R.id.mSaveLogButton).performClick();
        assertEquals("Save file log", ShadowToast.getTextOfLatestToast());
        List<String> saved = savedLines("OBD_Control_OnBoardTest_log.txt");
        // 25 lines: the VIN plus the 24 rows.
        assertEquals(25, saved.size());
        assertEquals(Arrays.asList(VIN, "> State since the last deletion of DTCs:"), saved.subList(0, 2));
        // Label, then one or more spaces, then the value; the pad width is not fixed by this
        // check.
        assertTrue(saved.get(2).matches("Components: +Completed"));
        onBoard.findViewById(R.id.mClearViewButton).performClick();
        assertEquals(0, table.getChildCount());
    }

    @Test
    public void onBoardSaysNoDataFoundWhenTheAdapterLosesTheLink() {
        useVehicle("link-lost.txt");
        OnBoardTestActivity onBoard = open(launchAndConnect(), "ON-BOARD", OnBoardTestActivity.class).get();
        waitFor(() -> "No data found, possible KEY OFF!!".equals(ShadowToast.getTextOfLatestToast()));
        // 12 rows is the first block of the table: its header and its 11 monitors.
        assertEquals(12, ((TableLayout) onBoard.findViewById(R.id.data_table5)).getChildCount());
    }

    @Test
    public void infoCarOnBoardAndLiveDataPollWithoutHoldingUpTheMainThread() throws InterruptedException {
        MainActivity main = launchAndConnect();
        ActivityController<InfoVehicleActivity> info = open(main, "INFO CAR", InfoVehicleActivity.class);
        // Each screen's polling must not sleep on the main thread: checked for INFO CAR, ON-BOARD
        // and LIVE DATA in turn, each stopped before the next opens.
        assertTrue(pollsWithoutSleeping());
        info.pause().stop();
        ActivityController<OnBoardTestActivity> onBoard = open(main, "ON-BOARD", OnBoardTestActivity.class);
        assertTrue(pollsWithoutSleeping());
        onBoard.pause().stop();
        open(main, "LIVE DATA", LiveDataActivity.class);
        assertTrue(pollsWithoutSleeping());
    }

    @Test
    public void aDieselCarGetsDieselMonitorsOnBoardAndNoOxygenTest() {
        useVehicle("diesel.txt");
        MainActivity main = launchAndConnect();
        ActivityController<OnBoardTestActivity> onBoard = open(main, "ON-BOARD", OnBoardTestActivity.class);
        TableLayout table = onBoard.get().findViewById(R.id.data_table5);
        waitFor(() -> table.getChildCount() == 24);
        List<String> shown = rows(table);
        // For a diesel car, rows 3 to 6 of the first block and four rows of the second block carry
        // diesel monitor labels.
        assertEquals(Arrays.asList("Misfire: | Incomplete", "EGR and/or VVT system: | Completed",
                "PM filter monitoring: | Incomplete", "Exhaust gas sensor: | Not supported"), shown.subList(3, 7));
        assertEquals(Arrays.asList("EGR and/or VVT system: | Completed", "PM filter monitoring: | Completed",
                "NOx/SCR monitor: | Not supported", "NMHC catalyst: | Not supported"),
                Arrays.asList(shown.get(16), shown.get(17), shown.get(22), shown.get(23)));
        onBoard.pause().stop();

        open(main, "OXYGEN", OxygenSenorActivity.class);
        AlertDialog found = sensorsDialog();
        // One sensor is found. The positive button then leads to a second dialog, and the test
        // waits until the latest dialog is no longer the sensor list.
        assertEquals("-> Bank 1 Sensor 1 \n\n\n", shadowOf(found).getMessage().toString());
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != found);
        assertEquals("Function not possible with diesel engine",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void oxygenListViewPollsTheSensorsTheCarReports() {
        ActivityController<OxygenSenorActivity> controller = open(launchAndConnect(), "OXYGEN", OxygenSenorActivity.class);
        OxygenSenorActivity oxygen = controller.get();
        AlertDialog found = sensorsDialog();
        assertEquals("-> Bank 1 Sensor 1 \n-> Bank 1 Sensor 2 \n\n\n", shadowOf(found).getMessage().toString());
        // The neutral button opens the list view of the sensors' values.
        found.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TableLayout table = oxygen.findViewById(R.id.data_table6);
        // 6 rows: voltage and trim for two sensors, then the wide-range voltage and ratio.
        waitFor(() -> table.getChildCount() == 6);
        assertEquals(Arrays.asList("> O2S 1 voltage: | 0.500 V", "> O2S 1 short term fuel trim: | 0.0 %",
                "> O2S 2 voltage: | 0.225 V", "> O2S 2 short term fuel trim: | 0.0 %",
                "> O2S 1 WR lambda voltage: | 0.450 V", "> O2S 1 WR lambda ratio: | 0.95 :1 AFR"), rows(table));
        TextView voltage = table.findViewWithTag("OXYGEN_SENS_VOLT1");
        voltage.setText("");
        waitFor(() -> voltage.getText().toString().equals("0.500 V\n"));
        // Counting starts only after the first pass has ended, when each round asks once.
        waitFor(() -> !(boolean) ReflectionHelpers.getStaticField(OxygenSenorActivity.class, "primociclo"));
        assertEquals(1, repliesInOneRound(voltage, 1050));

        // The log folder has been deleted.
        File folder = new File(SplashActivity.path);
        // File.delete removes only an empty folder, so its files go first.
        Arrays.stream(folder.listFiles()).forEach(File::delete);
        assertTrue(folder.delete());
        oxygen.findViewById(R.id.mSaveLogButton).performClick();
        // With the folder gone, Save cannot write and shows this toast.
        assertEquals("File no save", ShadowToast.getTextOfLatestToast());

        controller.recreate();
        // After a recreate, the bottom bar still has a single child.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.buttons_bottom)).getChildCount());
    }

    @Test
    public void oxygenOpensTheGraphOfACarThatDoesNotTellItsIgnitionType() {
        useVehicle("no-ignition-type.txt");
        OxygenSenorActivity oxygen = open(launchAndConnect(), "OXYGEN", OxygenSenorActivity.class).get();
        sensorsDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // started waits up to 20 s for the graph screen to be started and fails the test if it
        // never is.
        started(oxygen, OxygenGraficActivity.class);
    }

    @Test
    public void theOxygenScreensReleaseTheScreenLockWhenTheAdapterNoLongerAnswers() {
        MainActivity main = launchAndConnect();
        OxygenSenorActivity oxygen = open(main, "OXYGEN", OxygenSenorActivity.class).get();
        AlertDialog found = sensorsDialog();
        // The vehicle file is switched before the positive button, so the graph screen's link
        // fails. Its lock must not be held.
        unplugTheAdapter();
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OxygenGraficActivity grafic = started(oxygen, OxygenGraficActivity.class).get();
        assertFalse(grafic.wakeLock.isHeld());

        // Opening OXYGEN again from the main screen with the adapter silent ends the connection,
        // and that screen's lock must be released too.
        OxygenSenorActivity again = open(main, "OXYGEN", OxygenSenorActivity.class).get();
        waitFor(() -> !MainActivity.connesso);
        assertFalse(again.wakeLock.isHeld());
    }

    @Test
    public void oxygenGraficViewPlotsTheVoltageOfTheChosenSensor() {
        useVehicle("v8.txt");
        OxygenSenorActivity oxygen = open(launchAndConnect(), "OXYGEN", OxygenSenorActivity.class).get();
        sensorsDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OxygenGraficActivity grafic = started(oxygen, OxygenGraficActivity.class).get();
        RecyclerView tiles = grafic.findViewById(R.id.recycler_view7);
        // 8 tiles, one per sensor that v8.txt reports.
        assertEquals(8, tiles.getAdapter().getItemCount());
        // The first sensor is plotted at 0.5 V. Tapping the second tile's image switches the plot
        // to 0.225 V and changes the title.
        waitFor(() -> lastPlotted(grafic) == 0.5);
        assertEquals("O2S 1 Bank 1 (Volt)", ((GraphView) grafic.findViewById(R.id.graph)).getTitle());

        tiles.getChildAt(1).findViewById(R.id.imgView).performClick();
        waitFor(() -> lastPlotted(grafic) == 0.225);
        assertEquals("O2S 2 Bank 1 (Volt)", ((GraphView) grafic.findViewById(R.id.graph)).getTitle());
    }

    @Test
    public void oxygenOnACarWithoutSensorsSaysSo() {
        useVehicle("no-oxygen-sensor.txt");
        OxygenSenorActivity oxygen = open(launchAndConnect(), "OXYGEN", OxygenSenorActivity.class).get();
        AlertDialog found = sensorsDialog();
        assertEquals("-> NO OXYGEN SENSORS DETECTED\n\n", shadowOf(found).getMessage().toString());
        found.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> "No oxygen sensor found!!".equals(ShadowToast.getTextOfLatestToast()));
        // After the toast, the screen goes back to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(oxygen).getNextStartedActivity().getComponent().getClassName());
    }

    /** LIVE DATA has ended its first pass and polls again, on the service started afresh. */
    private boolean liveDataPollsAgain() {
        // The static is false once the first pass has ended, and the service must also be running
        // again.
        return !(boolean) ReflectionHelpers.getStaticField(LiveDataActivity.class, "primociclo") && service.isRunning();
    }

    /** The adapter no longer answers: with no vehicle file, connecting to it fails. */
    private static void unplugTheAdapter() {
        // Takes effect at the next link opened, not on one already open.
        useVehicle("unplugged.txt");
    }

    /**
     * How many replies update the value in one polling round of that many milliseconds, counted
     * once the replies already asked for have come in.
     */
    private static int repliesInOneRound(TextView value, long round) {
        // A one-element array so that the anonymous watcher can increment a counter captured from
        // this method.
        int[] replies = {0};
        // Lets replies already requested land before the watcher is attached, so they are not
        // counted.
        settle();
        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                replies[0]++;
            }
        });
        // Moves the clock one round, so each postDelayed poll fires once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(round));
        // Up to 100 settles, about 30 s of wall time, waiting for the round's first reply.
        for (int wait = 0; wait < 100 && replies[0] == 0; wait++) {
            settle();
        }
        // One more settle, so that a second reply in the same round would be counted and show up
        // as a count above one.
        settle();
        return replies[0];
    }

    /** Lets the adapter answer what it was asked, without moving the clock. */
    private static void settle() {
        // Ten passes of 30 ms of wall time, each running the main looper's due work without moving
        // its clock.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Rotates the screen, then leaves it and comes back: it shows the rows it showed, and one bar
     * of Clear and Save.
     */
    private static void keepsItsRows(ActivityController<? extends Activity> screen, int table) {
        List<String> shown = rows(screen.get().findViewById(table));
        screen.recreate();
        // After a recreate, the new instance must show the same rows.
        assertEquals(shown, rows(screen.get().findViewById(table)));
        screen.pause().stop().restart().resume();
        assertEquals(shown, rows(screen.get().findViewById(table)));
        // Exactly one bar with Clear and Save, not one per restart.
        assertEquals(Arrays.asList("Clear", "Save"), texts(screen.get().findViewById(R.id.buttons_bottom)));
    }

    /** Runs the screen's first polling rounds on the main looper; false if they slept there. */
    private static boolean pollsWithoutSleeping() throws InterruptedException {
        // The first run, on its own thread, has posted the next one by then.
        Thread.sleep(400);
        // A sleep on this thread, the main one, would end at once on this flag, and clear it.
        Thread.currentThread().interrupt();
        // Runs 1100 ms of posted rounds. A Thread.sleep or other interruptible wait in them would
        // throw at once on the pending flag and clear it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Reads and clears the flag, so it cannot leak into later code. True means nothing on the
        // main thread waited.
        return Thread.interrupted();
    }

    /** Taps a main-screen tile and starts the screen it opens. */
    private static <T extends Activity> ActivityController<T> open(MainActivity main, String tile, Class<T> screen) {
        tapTile(main, R.id.recycler_view, tile);
        return started(main, screen);
    }

    /** Waits until the activity has started that screen, then builds it. */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
        // peek only looks at the next started intent without taking it. If that intent names
        // another screen, waitFor keeps looping until its 20 s limit fails the test.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && screen.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        // getNextStartedActivity takes the intent, so a later call sees the next one.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** The "FOUND OXYGEN SENSORS:" dialog, once the screen has asked the car. */
    private static AlertDialog sensorsDialog() {
        // String.valueOf turns a missing title into "null" rather than throwing.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null
                && "FOUND OXYGEN SENSORS:".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestDialog()).getTitle())));
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The last voltage the graph plotted. */
    private static double lastPlotted(OxygenGraficActivity grafic) {
        Series<?> voltage = ((GraphView) grafic.findViewById(R.id.graph)).getSeries().get(0);
        // Asks for the points from the highest X up to the highest X, so only the newest one.
        // Returns -1 when the series has none.
        Iterator<? extends DataPointInterface> points = voltage.getValues(voltage.getHighestValueX(), voltage.getHighestValueX());
        return points.hasNext() ? points.next().getY() : -1;
    }

    /** The log file's lines, trimmed, blank ones left out. */
    private static List<String> savedLines(String name) throws IOException {
        // Padding and blank lines are dropped, so checks compare the texts alone.
        return Files.readAllLines(new File(SplashActivity.path, name).toPath()).stream()
                .map(String::trim).filter(line -> !line.isEmpty()).collect(Collectors.toList());
    }
}
