package com.evtavio.administrator.obdkontrol.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

/**
 * The launcher: opens the main screen and closes.
 */
public class SplashActivity extends Activity {

    /**
     * Folder of the log files; set when the class loads, so it is there even when another screen
     * is the first one created.
     */
    public static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OBD_Kontrol";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
