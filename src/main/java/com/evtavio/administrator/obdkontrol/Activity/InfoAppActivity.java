/*
 * Shows a static information screen and closes it when OK is pressed.
 */
package com.evtavio.administrator.obdkontrol.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.evtavio.administrator.obdkontrol.R;

public class InfoAppActivity extends Activity {
    private ArrayAdapter<String> mNewArrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        setContentView(R.layout.activity_infoapp);
        // The result is set to canceled before any click, and finish keeps it, so a caller waiting
        // for a result gets RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        Button buttonOK = findViewById(R.id.button_OK);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the screen when OK is pressed
                finish();
            }
        });
        // This makes the view visible whatever visibility the layout gives it.
        findViewById(R.id.data_info_1).setVisibility(View.VISIBLE);
    }
}
