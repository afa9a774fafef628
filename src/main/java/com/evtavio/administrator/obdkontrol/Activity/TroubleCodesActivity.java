/*
 * Reads the car's stored trouble codes into a table each time the screen comes to the front.
 * onResume calls readCodes, which clears the table and binds ObdGatewayService when
 * MainActivity.preRequisites holds. Once bound, serviceConn7 stores the service in the static
 * BluetoothSendFragment.service, starts it and queues one TroubleCodesCommand job. stateUpdate7
 * turns the finished job into rows through addTableRow, which also copies each row's text into
 * TextComandoRisposta so SaveTextToFile can write the same lines to a log. onStop stops the
 * service and unbinds. The connection flags, VIN and protocol shown in the toolbar are static
 * fields of MainActivity, shared with the other screens.
 */
package com.evtavio.administrator.obdkontrol.Activity;

import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavio.administrator.obdkontrol.Fragment.BluetoothSendFragment;
import com.evtavio.administrator.obdkontrol.Fragment.BottomButtonsFragment;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdCommandJob;
import com.evtavio.administrator.obdkontrol.ObdCommand.TroubleCodesCommand;
import com.evtavio.administrator.obdkontrol.R;
import com.evtavio.administrator.obdkontrol.Service.ObdGatewayService;
import com.evtavio.android.common.OBD.AbstractGatewayService;
import com.evtavio.android.common.logger.Log;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.inject.Inject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

import roboguice.RoboGuice;

/**
 * READ DTCs (mode 6): asks the car for its stored trouble codes (03) and shows one row a code.
 */
public class TroubleCodesActivity extends AppCompatActivity {

    private static final String TAG = TroubleCodesActivity.class.getName();
    /**
     * Pixels, applied to all four sides of every row.
     */
    private static final int TABLE_ROW_MARGIN = 7;

    @Inject
    SharedPreferences prefs;

    /**
     * Static, like tv7, so the static removeALLViews and the toasts can reach them; onCreate must
     * have run first.
     */
    private static Context context;
    private static TableLayout tv7;
    // Lines of the log file: the VIN header, then one line a row.
    private static String[] TextComandoRisposta = new String[60];
    /**
     * Equals the table's child count after each added row.
     */
    private static int numbRow = 0;
    /**
     * Turns true only in onServiceConnected, so a bind still pending leaves it false. It guards
     * unbindService, which throws IllegalArgumentException for a connection that is not bound.
     */
    private boolean isServiceBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_codes);
        try {
            RoboGuice.setupBaseApplicationInjector(getApplication());
        } catch (IllegalStateException alreadySetUp) {
            // the first screen or service of the process has set it up
        }
        // Fills the @Inject prefs field, which needs the base injector from the step above.
        RoboGuice.getInjector(this).injectMembers(this);
        context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView ImageViewStato = findViewById(R.id.button_stato_connessione);
        TextView TextViewStato = findViewById(R.id.toolbar_stato_connessione);
        // The toolbar reads MainActivity's connection state once, here, and is not updated later
        // in this class.
        if (MainActivity.connesso) {
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_connected);
            TextViewStato.setText("PROTOCOL: " + MainActivity.protocollotrovato + "\nVIN: " + MainActivity.numerovin);
        } else {
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_noconnected);
            TextViewStato.setText("CONNECT");
        }

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView adView = findViewById(R.id.ad_view);
        adView.loadAd(new AdRequest.Builder().build());

        RecyclerView tiles = findViewById(R.id.recycler_view8);
        tiles.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // One tile, REFRESH; see RefreshAdapter.
        tiles.setAdapter(new RefreshAdapter());

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // A restored activity gets its BottomButtonsFragment back from the fragment manager.
        if (savedInstanceState == null) fragmentTransaction.add(R.id.buttons_bottom, new BottomButtonsFragment());
        fragmentTransaction.commit();

        // Set last in onCreate, before onResume calls readCodes, which needs it.
        tv7 = findViewById(R.id.data_table7);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground clears the table and reads the codes again.
        readCodes();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops the shared gateway service and releases the binding.
        doUnbindService();
    }

    // Clears the table and asks the car again.
    private void readCodes() {
        // Clearing first keeps rows from an earlier read out of the new one. Unbinding first makes
        // the new bind start a fresh service session.
        removeALLViews();
        doUnbindService();
        // Without the prerequisites nothing is bound, and the table stays empty.
        if (MainActivity.preRequisites) {
            bindService(new Intent(getApplicationContext(), ObdGatewayService.class), serviceConn7, Context.BIND_AUTO_CREATE);
        }
    }

    private void doUnbindService() {
        if (isServiceBound) {
            // Uses the instance that onServiceConnected stored in the static field, and stops it
            // before the binding is dropped.
            if (BluetoothSendFragment.service.isRunning()) {
                BluetoothSendFragment.service.stopService();
            }
            unbindService(serviceConn7);
            isServiceBound = false;
        }
    }

    private final ServiceConnection serviceConn7 = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            isServiceBound = true;
            // Shares the bound service through a static field, so other classes reach the same
            // instance.
            BluetoothSendFragment.service = ((AbstractGatewayService.AbstractGatewayServiceBinder) binder).getService();
            BluetoothSendFragment.service.setContext(context);
            try {
                // startService can throw IOException while it connects. The job is queued only
                // after the start succeeds.
                BluetoothSendFragment.service.startService();
                BluetoothSendFragment.service.queueJob(new ObdCommandJob(new TroubleCodesCommand()));
            } catch (java.io.IOException ioe) {
                Log.e(TAG, "status_bluetooth_error_connecting");
                // Resets MainActivity's shared connection state so screens show the car as
                // disconnected, then drops the binding and returns to MainActivity.
                MainActivity.connesso = false;
                MainActivity.numerovin = "012345678912345678";
                MainActivity.protocollotrovato = "";
                doUnbindService();
                startActivity(new Intent(TroubleCodesActivity.this, MainActivity.class));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            isServiceBound = false;
        }
    };

    /**
     * Shows the stored codes of a finished read, one row each, or says there are none.
     */
    public void stateUpdate7(final ObdCommandJob job) {
        // On a broken pipe the binding is released and nothing is drawn.
        if (job.getState().equals(ObdCommandJob.ObdCommandJobState.BROKEN_PIPE)) {
            doUnbindService();
            return;
        }
        // Any state other than FINISHED gives an empty string, so the table shows "No trouble
        // codes stored".
        String codes = job.getState().equals(ObdCommandJob.ObdCommandJobState.FINISHED)
                ? job.getCommand().getFormattedResult() : "";
        // The header starts with ">", so addTableRow draws it in black and the code rows in gray.
        addTableRow("> " + job.getCommand().getName() + ":");
        if (codes.isEmpty()) {
            addTableRow("No trouble codes stored");
        } else {
            // One row for each line of the result; for example, "P0301\nP0420" gives two rows
            // under the header.
            for (String code : codes.split("\n")) {
                addTableRow(code);
            }
        }
    }

    private void addTableRow(String text) {
        TableRow tr = new TableRow(this);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(TABLE_ROW_MARGIN, TABLE_ROW_MARGIN, TABLE_ROW_MARGIN, TABLE_ROW_MARGIN);
        tr.setLayoutParams(params);
        // The colour depends on the child count before the add: the first row (count 0) is light
        // gray, the second white, and so on.
        tr.setBackgroundColor(Color.parseColor(tv7.getChildCount() % 2 == 0 ? "#F4F4F4" : "#FFFFFF"));
        TextView ly = new TextView(this);
        ly.setTextColor(Color.parseColor(text.startsWith(">") ? "#000000" : "#6B6B6B"));
        ly.setText(text);
        tr.addView(ly);
        tv7.addView(tr);

        // Example: the header row makes numbRow 1, so its text goes to index 2 and the VIN line to
        // index 1. After two more code rows numbRow is 3, and indices 1 to 4 hold the log.
        numbRow = tv7.getChildCount();
        TextComandoRisposta[1] = "VIN:" + MainActivity.numerovin;
        TextComandoRisposta[numbRow + 1] = text;
    }

    public static void removeALLViews() {
        tv7.removeAllViews();
        numbRow = 0;
        // Empties indices 0 to 58 so a save after a new read holds no old lines.
        for (int i = 0; i < 59; i++) {
            TextComandoRisposta[i] = "";
        }
    }

    public void SaveTextToFile() {
        // Without mounted external storage, nothing is written.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "File no save", Toast.LENGTH_LONG).show();
            return;
        }
        // PrintStream on a File truncates any earlier log, and try-with-resources closes it. If
        // the SplashActivity.path folder does not exist, the FileNotFoundException branch shows
        // the failure toast.
        try (PrintStream ps = new PrintStream(new File(SplashActivity.path + "/OBD_Control_TroubleCodes_log.txt"))) {
            // Runs from 1 to numbRow + 1; with numbRow 3 it writes the VIN line and then three
            // rows.
            for (int i = 1; i < numbRow + 2; i++) {
                ps.println(TextComandoRisposta[i]);
            }
            Toast.makeText(context, "Log saved", Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            Toast.makeText(context, "File no save", Toast.LENGTH_LONG).show();
        }
    }

    // The tile bar: REFRESH reads the codes again.
    private class RefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated tile.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_item_view, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.txtView)).setText("REFRESH");
            ((ImageView) holder.itemView.findViewById(R.id.imgView)).setImageResource(R.drawable.button_refresh);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the connection flag is checked here; readCodes then checks
                    // MainActivity.preRequisites before binding.
                    if (!MainActivity.connesso) {
                        Toast.makeText(context, "Device disconnect!! \n CONNECT with the up button", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    readCodes();
                }
            });
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}
