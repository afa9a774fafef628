/*
 * Drives the app's menu and settings through Robolectric on top of the shared launch,
 * adapter-picking and waiting helpers of AppTestBase. Each menu test clicks an item on the main
 * activity, takes the Intent it queued, and builds the target activity from that Intent by hand,
 * because Robolectric records started activities instead of running them. The last test calls the
 * settings fragment's static helpers directly on the application's default SharedPreferences, so
 * it needs no activity.
 */
package com.evtavio.administrator.obdkontrol;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.evtavio.administrator.obdkontrol.Activity.AboutActivity;
import com.evtavio.administrator.obdkontrol.Activity.InfoAppActivity;
import com.evtavio.administrator.obdkontrol.Activity.MainActivity;
import com.evtavio.administrator.obdkontrol.Activity.SettingDiagnosisActivity;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdCommand;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdConfig;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdProtocols;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the menu's SETTING DIAGNOSIS, ABOUT APP and INFO APP; the settings' helpers (J12). */
public class MenuTest extends AppTestBase {

    @Test
    public void settingDiagnosisListsTheProtocolsAndTheChoiceIsSelectedOnConnect() {
        MainActivity main = launch();
        // Item 1 is the settings screen; the clicked item only queues an Intent, which the next
        // line consumes.
        shadowOf(main).clickMenuItem(1);
        Activity settings = Robolectric.buildActivity(SettingDiagnosisActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The preferences are hosted in a PreferenceFragment placed at android.R.id.content, so it
        // is looked up by that container id rather than by a tag.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference protocols = (ListPreference) fragment.findPreference(SettingDiagnosisActivity.PROTOCOLS_LIST_KEY);

        List<String> names = new ArrayList<>();
        for (CharSequence entry : protocols.getEntries()) {
            names.add(entry.toString());
        }
        // One list entry per enum constant, in declaration order, with AUTO first and preselected
        // as the default value.
        assertEquals(ObdProtocols.values().length, names.size());
        assertEquals(ObdProtocols.AUTO.name(), names.get(0));
        assertEquals("AUTO", protocols.getValue());

        // setValue persists through the default SharedPreferences, which is the same store
        // MainActivity reads when it connects.
        protocols.setValue(ObdProtocols.ISO_15765_4_CAN.name());
        assertEquals("ISO_15765_4_CAN", PreferenceManager.getDefaultSharedPreferences(main)
                .getString(SettingDiagnosisActivity.PROTOCOLS_LIST_KEY, null));

        // The adapter describes the protocol selected on connecting (AT SP 6).
        main.findViewById(R.id.button_stato_connessione).performClick();
        // The helper answers the device picker; the connection runs asynchronously, so the test
        // polls the static connesso flag before reading the toolbar.
        pickElm327(main);
        waitFor(() -> MainActivity.connesso);
        // The toolbar shows the adapter's protocol description with its spaces stripped, followed
        // by the VIN on a second line.
        assertEquals("PROTOCOL: ISO15765-4(CAN11/500)\nVIN: VF1BB05CF26010203",
                ((TextView) main.findViewById(R.id.toolbar_stato_connessione)).getText().toString());
    }

    @Test
    public void aboutAndInfoCloseWithOk() {
        MainActivity main = launch();
        Class<?>[] screens = {AboutActivity.class, InfoAppActivity.class};
        // Items 4 and 5 pair by index with the screens array: 4 opens AboutActivity and 5 opens
        // InfoAppActivity.
        int[] items = {4, 5};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            Intent opened = shadowOf(main).getNextStartedActivity();
            // Checks the target class of the queued Intent before building, so a wrong menu
            // mapping fails here and not inside setup().
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup().get();
            screen.findViewById(R.id.button_OK).performClick();
            // Pressing OK only has to call finish(); isFinishing() reports that request even
            // though Robolectric does not tear the activity down.
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void settingsGiveTheUpdatePeriodAndTheCheckedCommands() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // With no stored value the period falls back to 4000 ms.
        assertEquals(4000, SettingDiagnosisActivity.DiagnosisPrefsFragment.getObdUpdatePeriod(prefs));
        prefs.edit().putString(SettingDiagnosisActivity.OBD_UPDATE_PERIOD_KEY, "0.5").commit();
        // The stored value is in seconds and is returned in milliseconds: 0.5 s times 1000 gives
        // 500.
        assertEquals(500, SettingDiagnosisActivity.DiagnosisPrefsFragment.getObdUpdatePeriod(prefs));
        prefs.edit().putString(SettingDiagnosisActivity.OBD_UPDATE_PERIOD_KEY, "soon").commit();
        // Text that cannot be parsed does not throw; it falls back to the default.
        assertEquals(4000, SettingDiagnosisActivity.DiagnosisPrefsFragment.getObdUpdatePeriod(prefs));
        prefs.edit().putString(SettingDiagnosisActivity.OBD_UPDATE_PERIOD_KEY, "0").commit();
        // Zero is also rejected and replaced by the default, so callers never receive a period of
        // 0 ms.
        assertEquals(4000, SettingDiagnosisActivity.DiagnosisPrefsFragment.getObdUpdatePeriod(prefs));

        // Every command counts as checked until its preference is set, so the full list from
        // ObdConfig comes back.
        assertEquals(ObdConfig.getCommands().size(), SettingDiagnosisActivity.DiagnosisPrefsFragment.getObdCommands(prefs).size());
        // The preference key is the command's display name, so unchecking "Vehicle speed" removes
        // exactly one entry.
        prefs.edit().putBoolean("Vehicle speed", false).commit();
        List<ObdCommand> checked = SettingDiagnosisActivity.DiagnosisPrefsFragment.getObdCommands(prefs);
        assertEquals(ObdConfig.getCommands().size() - 1, checked.size());
        assertEquals("Engine RPM", checked.get(0).getName());
    }
}
