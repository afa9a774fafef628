package com.evtavio.administrator.obdkontrol.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.evtavio.administrator.obdkontrol.R;

/**
 * This is the about activity.
 * It shows information about the Application.
 */
public class AboutActivity extends Activity {
    private ArrayAdapter<String> mNewArrayAdapter;

    /**
     * The main method of the activity. Setup the view to manage user interactions.
     * @param savedInstanceState The saved Instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        setContentView(R.layout.activity_about);
        // The OK button only finishes, so callers always receive RESULT_CANCELED from this screen.
        setResult(Activity.RESULT_CANCELED);
        Button buttonOK = findViewById(R.id.button_OK);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the screen when OK is pressed
                finish();
            }
        });
        // These views are forced visible at runtime, whatever their layout default.
        findViewById(R.id.data_info).setVisibility(View.VISIBLE);
        findViewById(R.id.data_vuoto2).setVisibility(View.VISIBLE);
        findViewById(R.id.data_info3).setVisibility(View.VISIBLE);
        findViewById(R.id.data_vuoto3).setVisibility(View.VISIBLE);
    }

}
