/*
 * Settings screen for diagnosis, plus two static helpers that turn stored preferences into values
 * the rest of the app uses. The fragment fills the protocol list from the ObdProtocols enum when
 * it is created. getObdUpdatePeriod converts the stored seconds string into milliseconds.
 * getObdCommands filters ObdConfig's commands by the per-command checkboxes written by
 * SelectCommandsActivity.
 */
package com.evtavio.administrator.obdkontrol.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.evtavio.administrator.obdkontrol.ObdCommand.ObdCommand;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdConfig;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdProtocols;
import com.evtavio.administrator.obdkontrol.R;

import java.util.ArrayList;

public class SettingDiagnosisActivity extends PreferenceActivity {
    /**
     * These preference keys must match the XML resources and the keys the static helpers below
     * read.
     */
    public static final String OBD_UPDATE_PERIOD_KEY =
            "obd_update_period_preference";
    public static final String PROTOCOLS_LIST_KEY =
            "obd_protocols_preference";
    public static final String IMPERIAL_UNITS_KEY =
            "imperial_units_preference";
    public static final String BLUETOOTH_LIST_KEY =
            "bluetooth_list_preference";
    public static final String COMMANDS_SCREEN_KEY =
            "obd_commands_screen";


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new DiagnosisPrefsFragment()).commit();
        SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences(getBaseContext());
    }

    public static class DiagnosisPrefsFragment extends PreferenceFragment {

        SharedPreferences prefs;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_diagnosis);

            ArrayList<String> protos = new ArrayList<String>();
            ListPreference protocolsList = (ListPreference) getPreferenceScreen().findPreference(
                    PROTOCOLS_LIST_KEY );
            // Entries and entry values are both the enum constant names, so the stored value is
            // the name itself and can be turned back into a constant with ObdProtocols.valueOf.
            for (ObdProtocols protocol : ObdProtocols.values())
                protos.add(protocol.name());
            protocolsList.setEntries(protos
                    .toArray(new CharSequence[protos.size()]));
            protocolsList.setEntryValues(protos
                    .toArray(new CharSequence[protos.size()]));

        }

        /**
         * The stored value is in seconds and the result is in milliseconds, so "2.5" gives 2500.
         * Unparsable text keeps the 4000 default. A zero or negative result also falls back to
         * 4000, including tiny values such as "0.0004" that truncate to 0.
         */
        public static int getObdUpdatePeriod(final SharedPreferences prefs) {
            String valueString = prefs.getString(OBD_UPDATE_PERIOD_KEY, "4");
            int value = 4000;
            try {
                double d = 1000 * Double.parseDouble(valueString);
                value = (int) d;
            } catch (Exception e) {
            }
            if (value <= 0)
                value = 4000;
            return value;
        }


        /**
         * Keeps ObdConfig's order and includes each command unless its name key is stored as
         * false, so commands never toggled count as selected.
         */
        public static ArrayList<ObdCommand> getObdCommands(final SharedPreferences prefs) {
            ArrayList<ObdCommand> cmds = ObdConfig.getCommands();
            ArrayList<ObdCommand> selectedCmds = new ArrayList<ObdCommand>();

            for (int i = 0; i < cmds.size(); i++) {
                ObdCommand cmd = cmds.get(i);
                boolean selected = prefs.getBoolean(cmd.getName(), true);
                if (selected) {
                    selectedCmds.add(cmd);
                }
            }
            return selectedCmds;
        }

    }

}
