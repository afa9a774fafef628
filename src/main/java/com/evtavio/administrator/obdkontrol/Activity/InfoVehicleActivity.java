/*
 * Shows a table of vehicle information read over OBD through a bound gateway service. Each resume
 * that does not redraw saved rows clears the table, binds the service and starts a runnable that
 * queues the info command list every 1050 ms until one pass has queued it. stateUpdate4 turns each
 * finished job into a name row and a value row while the button mode is 4, and the job for
 * SECONDARY_AIR_STATUS stops polling and unbinds. Every row added through addTableRow is also
 * stored by row number in static arrays. onSaveInstanceState writes these arrays to the bundle,
 * onResume can redraw from them, and SaveTextToFile writes them as a padded text log. A one-item
 * REFRESH bar clears the table and starts the query again.
 */
package com.evtavio.administrator.obdkontrol.Activity;

import android.app.FragmentTransaction;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.evtavio.administrator.obdkontrol.Fragment.BluetoothSendFragment;
import com.evtavio.administrator.obdkontrol.Fragment.BottomButtonsFragment;
import com.evtavio.administrator.obdkontrol.ObdCommand.AvailableCommandNames;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdCommand;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdCommandJob;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdConfig;
import com.evtavio.administrator.obdkontrol.R;
import com.evtavio.administrator.obdkontrol.Service.ObdGatewayService;
import com.evtavio.android.common.OBD.AbstractGatewayService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class InfoVehicleActivity extends AppCompatActivity {

    private static final String TAG = InfoVehicleActivity.class.getName();
    ImageView ImageViewStato;
    TextView TextViewStato;
    private Toolbar toolbar;
    private HorizontalAdapter4 horizontalAdapter;
    private RecyclerView horizontal_recycler_view;
    private ArrayList<String> horizontalList;
    private ArrayList<Integer> alImage;
    private BluetoothAdapter mBtAdapter;
    private String remoteDevice;
    private LinearLayout vv4;
    /**
     * Static so that the static removeALLViews can clear it; it points at the table of the
     * instance whose onCreate ran last.
     */
    private static TableLayout tv4;
    /**
     * Toggled by every row that addTableRow or addTableRow2 adds, so rows alternate between light
     * grey and white; clearing the table does not reset it, so a new table may start on either
     * shade.
     */
    private boolean backgroundcolor = false;
    /**
     * Set when state comes back from a bundle; while true, onResume redraws the saved rows instead
     * of clearing them and querying the vehicle.
     */
    private boolean statodopolock = false;
    /**
     * Child count of the table after the latest stored row; Save writes log entries 1 through
     * numbRow + 1.
     */
    private static int numbRow = 0;

    /**
     * Set in onCreate and used for toasts, the keyguard lookup and the service's context; being
     * static, it refers to the newest instance.
     */
    private static Context context;
    /**
     * True once a pass of queueCommands has queued SECONDARY_AIR_STATUS, and while true the
     * runnable queues nothing. Cleared in onStop, by REFRESH and after a failed connection, so the
     * next run queues the list again.
     */
    private boolean noaddqueuecommands = false;
    /**
     * Set only in onServiceConnected and cleared in doUnbindService and onServiceDisconnected, so
     * it stays false between bindService and the connection callback.
     */
    private boolean isServiceBound;

    private static final int TABLE_ROW_MARGIN = 7;
    /**
     * Lines for the log file: index 1 holds the VIN line, and row n of the table sits at index n +
     * 1, as MemorizzaRiga writes them.
     */
    private static String[] TextComandoRisposta = new String[60];
    /**
     * Text of each stored row, indexed by its table row number starting at 1; saved to and
     * restored from the bundle.
     */
    private static String[] TextComando = new String[60];
    /**
     * Value stored with each row; stateUpdate4 passes an empty string, so every entry for its rows
     * is empty.
     */
    private static String[] TextRisposta = new String[60];

    /**
     * Status text size when it holds the single line CONNECT; setupChat replaces both sizes
     * according to screen size.
     */
    private static int textsizerigasingola = 10;
    /**
     * Status text size for the two-line protocol and VIN text.
     */
    private static int textsizerigadoppia = 12;



    private AdView adView;


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the polling loop before unbinding, so no later run queues jobs on a service that
        // is being stopped.
        handler.removeCallbacks(runnable);
        doUnbindService();
        noaddqueuecommands = false;

    }

    @Override
    protected void onResume() {
        super.onResume();

        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (MainActivity.connesso) {
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_connected);
            TextViewStato.setTextSize(textsizerigadoppia);
            TextViewStato.setText("PROTOCOL: " + MainActivity.protocollotrovato + "\nVIN: " + MainActivity.numerovin);
        } else {
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_noconnected);
            TextViewStato.setTextSize(textsizerigasingola);
            TextViewStato.setText("CONNECT");
        }

        // Two cases redraw the saved rows, in place of the rows shown, instead of querying the
        // vehicle again: a locked keyguard, and state restored through onRestoreInstanceState.
        // addTableRow2 drops null or empty text, so unused slots add no rows. It also does not
        // store the rows again, so the arrays and numbRow keep their restored values.
        if (myKM.inKeyguardRestrictedInputMode() || statodopolock == true) {
            // locked or restored: redraw the stored rows
            tv4.removeAllViews();

            // MemorizzaRiga never writes index 0, because the row count it receives is at least 1.
            // For rows from stateUpdate4 the second call adds nothing, since their stored value is
            // empty.
            for (int i = 1; i < 59; i++) {
                addTableRow2("", TextComando[i], "");
                addTableRow2("", TextRisposta[i], "");
            }

        } else {

            Log.d(TAG, "schermo not locked");

            // Clears the table and every stored row before setupChat binds and starts polling, so
            // each query builds the table and the log from row 1.
            removeALLViews();
            setupChat();
            // Only REFRESH clears a restored flag, so after a restore every resume redraws.
            statodopolock = false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The row text is stored under its index and its value under the index plus "A", e.g. row
        // 3 under "3" and "3A"; onRestoreInstanceState reads the same keys. Only indices 0 to 58
        // are kept, and the log array is not saved.
        for (int i = 0; i < 59; i++) {
            String chiave1 = String.valueOf(i);
            String chiave2 = i + "A";

            savedInstanceState.putString(chiave1, TextComando[i]);
            savedInstanceState.putString(chiave2, TextRisposta[i]);
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Makes the next onResume redraw these rows instead of clearing them and querying the
        // vehicle.
        statodopolock = true;

        for (int i = 0; i < 59; i++) {
            String chiave1 = String.valueOf(i);
            String chiave2 = i + "A";

            TextComando[i] = savedInstanceState.getString(chiave1);
            TextRisposta[i] = savedInstanceState.getString(chiave2);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_vehicle);


        // Set before anything reads it; onResume uses it for the keyguard service and the
        // connection callback hands it to the service.
        context = this;

        // Any broadcast with action "close" finishes this activity.
        registerReceiver(mMessageReceiver, new IntentFilter("close"));


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageViewStato = findViewById(R.id.button_stato_connessione);
        TextViewStato = findViewById(R.id.toolbar_stato_connessione);


        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The adapter takes its item count from alImage, so labels and images must keep the same
        // length and order; position 0 is REFRESH.
        alImage = new ArrayList<>(Arrays.asList(R.drawable.button_refresh));
        horizontalList = new ArrayList<>();


        horizontalList.add("REFRESH");
        horizontalAdapter = new HorizontalAdapter4(horizontalList, alImage);

        horizontal_recycler_view = findViewById(R.id.recycler_view4);
        horizontal_recycler_view.setItemAnimator(new DefaultItemAnimator());


        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(InfoVehicleActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManagaer);
        horizontal_recycler_view.setAdapter(horizontalAdapter);


        android.app.FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BottomButtonsFragment bottomButtonsFragment = new BottomButtonsFragment();
        // After a rotation the fragment manager restores the fragment already added.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.buttons_bottom, bottomButtonsFragment);
        }
        fragmentTransaction.commit();

        // stateUpdate4 searches vv4 by tag for result views, and every row goes into tv4.
        vv4 = findViewById(R.id.vehicle_view4);
        tv4 = findViewById(R.id.data_table4);
    }

    private void setupChat() {
        // Masks the size bits out of screenLayout, e.g. a normal screen gives 16 for the one-line
        // status and 10 for the two-line one; an unknown size falls back to the same pair.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                textsizerigasingola = 20;
                textsizerigadoppia = 14;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                textsizerigasingola = 16;
                textsizerigadoppia = 10;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                textsizerigasingola = 12;
                textsizerigadoppia = 8;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                textsizerigasingola = 24;
                textsizerigadoppia = 18;
                break;
            default:
                textsizerigasingola = 16;
                textsizerigadoppia = 10;
                break;
        }

        if (MainActivity.connesso) {
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_connected);
            TextViewStato.setTextSize(textsizerigadoppia);
            TextViewStato.setText("PROTOCOL: " + MainActivity.protocollotrovato + "\nVIN: " + MainActivity.numerovin);
        } else {
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_noconnected);
            TextViewStato.setTextSize(textsizerigasingola);
            TextViewStato.setText("CONNECT");
        }

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // With no adapter the set is empty and the no-devices branch runs. The loop leaves
        // remoteDevice at the last address in the set's iteration order.
        Set<BluetoothDevice> pairedDevices = mBtAdapter != null ? mBtAdapter.getBondedDevices() : Collections.<BluetoothDevice>emptySet();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                remoteDevice = device.getAddress();
            }
        } else {
            Toast.makeText(InfoVehicleActivity.this, "No devices have been paired", Toast.LENGTH_LONG).show();
            android.app.FragmentManager fm5 = InfoVehicleActivity.this.getFragmentManager();
            fm5.popBackStack();
        }

        // Binding and polling still go ahead when no device is paired, as long as an adapter
        // exists.
        if (mBtAdapter == null || "".equals(mBtAdapter)) {
            Log.e(TAG, "No Bluetooth device has been selected.");
            android.app.FragmentManager fm5 = InfoVehicleActivity.this.getFragmentManager();
            fm5.popBackStack();
        } else {
            doBindService();
            new Thread(runnable).start();
        }
    }


    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private void doBindService() {
        // Does nothing when already bound or when MainActivity.preRequisites is false.
        if (!isServiceBound) {
            com.evtavio.android.common.logger.Log.d(TAG, "Binding OBD service..");
            if (MainActivity.preRequisites) {
                com.evtavio.android.common.logger.Log.d(TAG, "status_bluetooth_connecting");
                bindService(new Intent(getApplicationContext(), ObdGatewayService.class), serviceConn4, Context.BIND_AUTO_CREATE);
            } else {
                com.evtavio.android.common.logger.Log.d(TAG, "status_bluetooth_disabled");
            }
        }
    }

    private void doUnbindService() {
        // A second call does nothing, because the flag is cleared at the end. If the service in
        // BluetoothSendFragment.service is running it is stopped before the binding is released.
        if (isServiceBound) {
            if (BluetoothSendFragment.service.isRunning()) {
                BluetoothSendFragment.service.stopService();
                com.evtavio.android.common.logger.Log.e(TAG, "stop service");
                if (MainActivity.preRequisites) {
                    com.evtavio.android.common.logger.Log.e(TAG, "status_bluetooth_ok");
                }
            }
            com.evtavio.android.common.logger.Log.d(TAG, "Unbinding OBD service..");
            unbindService(serviceConn4);

            isServiceBound = false;

        }
    }


    private ServiceConnection serviceConn4 = new ServiceConnection() {

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            com.evtavio.android.common.logger.Log.d(TAG, className.toString() + " service is bound");
            isServiceBound = true;
            // Stores the bound service in the static BluetoothSendFragment.service, which
            // queueCommands and doUnbindService then use, and gives it the static context before
            // starting it.
            BluetoothSendFragment.service = ((AbstractGatewayService.AbstractGatewayServiceBinder) binder).getService();
            BluetoothSendFragment.service.setContext(context);
            com.evtavio.android.common.logger.Log.d(TAG, "Starting live data");
            try {
                BluetoothSendFragment.service.startService();

                if (MainActivity.preRequisites)
                    com.evtavio.android.common.logger.Log.d(TAG, "status_bluetooth_connected");
            } catch (IOException ioe) {
                // If the service fails to start, the shared connection state in MainActivity is
                // reset to disconnected, polling stops, the service is unbound and MainActivity is
                // opened; the flag is cleared so a later start queues the commands again.
                com.evtavio.android.common.logger.Log.e(TAG, "status_bluetooth_error_connecting");

                noaddqueuecommands = false;

                MainActivity.connesso = false;
                MainActivity.numerovin = "012345678912345678";
                MainActivity.protocollotrovato = "";
                handler.removeCallbacks(runnable);
                doUnbindService();
                Intent myIntent = new Intent(InfoVehicleActivity.this, MainActivity.class);
                startActivity(myIntent);

            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }


        @Override
        public void onServiceDisconnected(ComponentName className) {
            com.evtavio.android.common.logger.Log.d(TAG, className.toString() + " service is unbound");
            // Only the flag is cleared; BluetoothSendFragment.service keeps its last value.
            isServiceBound = false;
        }
    };


    final Handler handler = new Handler();
    final Runnable runnable = new Runnable() {

        @Override
        public void run() {

            if (noaddqueuecommands == false) {
                queueCommands();

                Log.d(TAG, "Start runnable..");
            }
            // Reschedules itself 1050 ms later, without holding up the thread it runs on. Only the
            // first run happens on the thread started in setupChat. Later runs are posted through
            // handler to its looper thread.
            handler.postDelayed(this, 1050);
        }
    };


    /**
     * While unbound a run queues nothing and leaves the flag false, so the next run tries again.
     * The loop does not stop at SECONDARY_AIR_STATUS, so commands after it in the list are still
     * queued in that pass; if the list lacks that command, the flag is never set and every run
     * queues the whole list again.
     */
    private void queueCommands() {
        if (isServiceBound) {
            for (ObdCommand Command : ObdConfig.getInfoVehicleCommands()) {
                BluetoothSendFragment.service.queueJob(new ObdCommandJob(Command));

                Log.d(TAG, "comandi primo ciclo..");

                if (AvailableCommandNames.SECONDARY_AIR_STATUS.getValue().equals(Command.getName())) {
                    noaddqueuecommands = true;
                }
            }
        }
    }

    /**
     * Picks the text for one finished job: an execution error gives the raw result, a broken pipe
     * unbinds and gives an empty string, an unsupported command gives an empty string, and any
     * other state gives the formatted result. It changes views, so it has to run on the main
     * thread.
     */
    public void stateUpdate4(final ObdCommandJob job) {
        final String cmdName = job.getCommand().getName();
        String cmdResult = "";
        final String cmdID = MainActivity.LookUpCommand(cmdName);
        final String fcmdResult;

        if (job.getState().equals(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR)) {
            cmdResult = job.getCommand().getResult();
        } else if (job.getState().equals(ObdCommandJob.ObdCommandJobState.BROKEN_PIPE)) {
            if (isServiceBound)
                com.evtavio.android.common.logger.Log.e(TAG, "stop live data");

            doUnbindService();
        } else if (job.getState().equals(ObdCommandJob.ObdCommandJobState.NOT_SUPPORTED)) {
            com.evtavio.android.common.logger.Log.e(TAG, "status_obd_no_support");
        } else {
            cmdResult = job.getCommand().getFormattedResult();

            if (isServiceBound)
                com.evtavio.android.common.logger.Log.e(TAG, "status_obd_data");

        }

        // Updates a view inside vv4 tagged with the command ID, if one exists.
        if (vv4.findViewWithTag(cmdID) != null) {
            TextView existingTV = vv4.findViewWithTag(cmdID);
            existingTV.setText(cmdResult);

        }

        // Rows are added only when the button mode is 4 and the name is one of the eleven listed.
        // Each such job adds a header row "> name:" and a row with the result plus a newline, with
        // "--" for a null result; e.g. a result R gives "> name:" and then R followed by a
        // newline.
        if (BluetoothSendFragment.ButtoneMode() == 4) {
            if (cmdName.equals(AvailableCommandNames.DISTANCE_TRAVELED_MIL_ON.getValue()) || cmdName.equals(AvailableCommandNames.DISTANCE_TRAVELED_AFTER_CODES_CLEARED.getValue())
                    || cmdName.equals(AvailableCommandNames.TYPE_IGNITION.getValue()) || cmdName.equals(AvailableCommandNames.WARMUP_CODE_CLEARED.getValue()) || cmdName.equals(AvailableCommandNames.PIDS_01_20.getValue())
                    || cmdName.equals(AvailableCommandNames.TYPE_STATUS.getValue()) || cmdName.equals(AvailableCommandNames.SECONDARY_AIR_STATUS.getValue())
                    || cmdName.equals(AvailableCommandNames.OBD_PROTOCOL.getValue()) || cmdName.equals(AvailableCommandNames.FUEL_TYPE.getValue())
                    || cmdName.equals(AvailableCommandNames.TIME_MIL_ON.getValue()) || cmdName.equals(AvailableCommandNames.TIME_DTC_CLEAR.getValue())) {

                fcmdResult = (cmdResult == null ? "--" : cmdResult);
                addTableRow(cmdID, "> " + cmdName + ":", "");
                addTableRow(cmdID, fcmdResult + "\n", "");
            }

            // queueCommands treats SECONDARY_AIR_STATUS as the end of the list, so its result ends
            // polling and unbinds through doUnbindService.
            if (cmdName.equals(AvailableCommandNames.SECONDARY_AIR_STATUS.getValue())) {
                handler.removeCallbacks(runnable);
                doUnbindService();
            }
        }

    }



    /**
     * Adds one styled row to tv4 and stores it with MemorizzaRiga under the new child count. A
     * null, empty or "NODATA" key shows a toast and adds nothing; the emptiness check has to run
     * before the first character is read. A key that starts with ">" is a header in size 15 black,
     * and other rows are size 12 grey.
     */
    public void addTableRow(String id, String key, String val) {
        TableRow tr = new TableRow(this);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(TABLE_ROW_MARGIN, TABLE_ROW_MARGIN, TABLE_ROW_MARGIN, TABLE_ROW_MARGIN);
        tr.setLayoutParams(params);

        final TextView ly = new TextView(this);
        final TextView ly1 = new TextView(this);

        if (key == null || key.isEmpty()) {
            Toast.makeText(context, "No data found, possible KEY OFF!!", Toast.LENGTH_LONG).show();
            return;
        } else {

            char[] KEY = key.toCharArray();
            String ss = String.valueOf(KEY[0]);

            if (key.equals("NODATA")) {
                Toast.makeText(context, "No data found, possible KEY OFF!!", Toast.LENGTH_LONG).show();
                return;
            }

            ly1.setTextSize(8);

            ly.setTextColor(Color.parseColor("#606060"));
            ly1.setTextColor(Color.parseColor("#606060"));

            if (ss.equals(">")) {
                ly.setTextSize(15);
                ly.setTextColor(Color.parseColor("#000000"));
            } else {
                ly.setTextSize(12);
                ly.setTextColor(Color.parseColor("#6B6B6B"));
            }

            if (!backgroundcolor) {

                tr.setBackgroundColor(Color.parseColor("#F4F4F4"));

                backgroundcolor = true;
            } else {
                tr.setBackgroundColor(Color.parseColor("#FFFFFF"));

                backgroundcolor = false;
            }

            ly.setText(key);

            ly1.setTag(id);


            tr.addView(ly);
            tv4.addView(tr);

            // Row numbers start at 1, e.g. the first row after a clear gets 1, so its text is
            // stored at index 1 and its log line at index 2.
            numbRow = tv4.getChildCount();

            MemorizzaRiga(key, val, numbRow);

        }
    }

    /**
     * Differs from addTableRow in showing no toast for a skipped key and in not calling
     * MemorizzaRiga; it still toggles the background shade.
     */
    public void addTableRow2(String id, String key, String val) {
        TableRow tr = new TableRow(this);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(TABLE_ROW_MARGIN, TABLE_ROW_MARGIN, TABLE_ROW_MARGIN, TABLE_ROW_MARGIN);
        tr.setLayoutParams(params);

        final TextView ly = new TextView(this);
        final TextView ly1 = new TextView(this);

        if (key == null || key.isEmpty()) {

            return;
        } else {

            char[] KEY = key.toCharArray();
            String ss = String.valueOf(KEY[0]);

            if (key.equals("NODATA")) {

                return;
            }

            ly1.setTextSize(8);

            ly.setTextColor(Color.parseColor("#606060"));
            ly1.setTextColor(Color.parseColor("#606060"));

            if (ss.equals(">")) {
                ly.setTextSize(15);
                ly.setTextColor(Color.parseColor("#000000"));
            } else {
                ly.setTextSize(12);
                ly.setTextColor(Color.parseColor("#6B6B6B"));
            }

            if (!backgroundcolor) {

                tr.setBackgroundColor(Color.parseColor("#F4F4F4"));

                backgroundcolor = true;
            } else {
                tr.setBackgroundColor(Color.parseColor("#FFFFFF"));

                backgroundcolor = false;
            }

            ly.setText(key);

            ly1.setTag(id);


            tr.addView(ly);
            tv4.addView(tr);

        }

    }

    /**
     * Sets indices 0 to 58 of all three arrays to empty strings, not null; numbRow keeps its value
     * until the next row is stored.
     */
    public static void removeALLViews() {
        tv4.removeAllViews();
        for (int i = 0; i < 59; i++) {

            TextComandoRisposta[i] = "";
            TextComando[i] = "";
            TextRisposta[i] = "";
        }
    }

    /**
     * Stores the text and value at numRiga and the log line at numRiga + 1; storing row 1 also
     * writes the VIN line at index 1. For example, a 10-character text runs the padding loop 29
     * times and gets 29 spaces before the value. A text of 39 characters or more gets no padding,
     * and an empty text leaves only the value in the log line.
     */
    private void MemorizzaRiga(String Comando, String Risposta, int numRiga) {
        String space = "";
        boolean primaVolta = true;

        if (Risposta == null)
            Risposta = "";

        if (numRiga == 1)
            TextComandoRisposta[1] = "VIN:" + MainActivity.numerovin;

        if (Comando.length() > 0) {
            TextComando[numRiga] = Comando;
            TextRisposta[numRiga] = Risposta;

            // pad the command to 39 characters
            int nchar = Comando.length();
            while (nchar < 39) {

                if (primaVolta) {
                    space = " ";
                    primaVolta = false;
                } else {
                    space = " " + space;
                }

                nchar = nchar + 1;
            }

        }

        TextComandoRisposta[numRiga + 1] = Comando + space + Risposta;
    }


    /**
     * Writes the log only when external storage reports MEDIA_MOUNTED; otherwise a toast reports
     * that nothing was saved.
     */
    public void SaveTextToFile() {
        boolean SDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (SDPresent) {
            writeToFile(TextComandoRisposta);
        } else {
            Toast.makeText(context, "File no save", Toast.LENGTH_LONG).show();
        }
    }


    private void writeToFile(String[] array) {
        File logFile = new File(SplashActivity.path + "/OBD_Control_InfoVehicle_log.txt");
        Save(logFile, array);

        com.evtavio.android.common.logger.Log.e(TAG, "Save file log");
    }

    private static void Save(File file, String[] data) {
        FileOutputStream fos = null;
        PrintStream ps = null;
        try {
            // The file name under SplashActivity.path is fixed, and FileOutputStream opened
            // without an append flag replaces an earlier log.
            fos = new FileOutputStream(file);
            ps = new PrintStream(fos);
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        }

        // Starts at 1 and writes numbRow + 1 lines, the VIN line and then one line per row; e.g.
        // numbRow 4 writes indices 1 to 5.
        int j = 1;

        try {
            while (j < numbRow + 2) {
                ps.print(data[j].toString());
                ps.println();
                j++;
            }
        } finally {

            try {
                // Closes the file stream and reports success, or reports failure when the file
                // could not be opened.
                if (fos != null) {
                    fos.close();

                    Toast.makeText(context, "Save file log", Toast.LENGTH_LONG).show();
                } else {

                    Toast.makeText(context, "File no save", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * An inner, non-static class, so its click handlers can reset the activity's flags and call
     * onResume.
     */
    public class HorizontalAdapter4 extends RecyclerView.Adapter<HorizontalAdapter4.MyViewHolder> {


        private List<String> horizontalList;
        private final ArrayList<Integer> alImage;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView txtView;
            public ImageView imgView;

            public MyViewHolder(View view) {
                super(view);
                imgView = view.findViewById(R.id.imgView);
                txtView = view.findViewById(R.id.txtView);
            }

        }


        public HorizontalAdapter4(List<String> horizontalList, ArrayList<Integer> alImage) {
            this.horizontalList = horizontalList;
            this.alImage = alImage;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_item_view, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {


            // Label and image come from the same position, and both click handlers capture that
            // position.
            holder.txtView.setText(horizontalList.get(position));
            holder.imgView.setImageResource(alImage.get(position));

            holder.imgView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    if (!MainActivity.connesso) {
                        Toast.makeText(context, "Device disconnect!! \n CONNECT with the up button", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // Position 0 is REFRESH: it clears the table and both flags, then calls
                    // onResume directly, which, unless the keyguard is locked, clears the stored
                    // rows, binds and queues the command list again.
                    if (position == 0) {
                        tv4.removeAllViews();
                        noaddqueuecommands = false;
                        statodopolock = false;
                        onResume();
                    }


                }


            });


            // Does the same as the image listener, so tapping the label or the icon behaves alike.
            holder.txtView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    if (!MainActivity.connesso) {
                        Toast.makeText(context, "Device disconnect!! \n CONNECT with the up button", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    if (position == 0) {
                        tv4.removeAllViews();
                        noaddqueuecommands = false;
                        statodopolock = false;
                        onResume();
                    }

                }

            });


        }

        @Override
        public int getItemCount() {
            // Counts images, not labels.
            return alImage.size();
        }


    }


}
