/*
 * Shows one checkbox per OBD command from ObdConfig, so the user can choose which commands are
 * used. The activity hosts SelectCommandsFragment as its whole content. The fragment loads the
 * preferences XML, then adds a CheckBoxPreference for each command under the "obd_commands_screen"
 * screen, keyed by the command's name. SettingDiagnosisActivity.getObdCommands reads those same
 * boolean keys back.
 */
package com.evtavio.administrator.obdkontrol.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.evtavio.administrator.obdkontrol.ObdCommand.ObdCommand;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdConfig;
import com.evtavio.administrator.obdkontrol.R;

import java.util.ArrayList;

public class SelectCommandsActivity extends PreferenceActivity {

    public static final String COMMANDS_SCREEN_KEY =
            "obd_commands_screen";

    @Override
    public void onBackPressed() {
        // Back closes this screen and opens LiveDataActivity as a new activity, rather than
        // returning to whatever was below.
        finish();
        startActivity(new Intent(this, LiveDataActivity.class));
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SelectCommandsFragment()).commit();
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
    }

    public static class SelectCommandsFragment extends PreferenceFragment {

        SharedPreferences prefs;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before the lookup below, because the screen keyed COMMANDS_SCREEN_KEY is
            // defined in this resource. If the key is absent, parent is null.
            addPreferencesFromResource(R.xml.preferences_parameters);
            ArrayList<ObdCommand> cmds = ObdConfig.getCommands();

            PreferenceScreen parent = (PreferenceScreen) getPreferenceScreen().findPreference(COMMANDS_SCREEN_KEY );
            CheckBoxPreference cmdPref;
            for(ObdCommand cmd : cmds){
                cmdPref = new CheckBoxPreference(getActivity());
                cmdPref.setTitle(cmd.getName());
                // The preference key is the command name, so two commands with the same name share
                // one checkbox value.
                cmdPref.setKey(cmd.getName());
                cmdPref.setChecked(true);
                parent.addPreference(cmdPref);
            }
        }
    }

}
