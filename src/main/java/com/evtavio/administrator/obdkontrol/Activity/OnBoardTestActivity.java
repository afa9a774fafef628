/*
 * Shows the vehicle's on-board monitor test results as a two-column table, with a REFRESH button
 * and a connection status in the toolbar. A normal resume clears the table, binds the OBD gateway
 * service and starts a runnable that queues the on-board test commands about every 1.05 s until
 * queueCommands sets noaddqueuecommands. The service hands finished jobs to stateUpdate5, which
 * splits each reply into labelled rows through addOnBoardTestRow and addTableRow. Every row drawn
 * is also copied into static text arrays, which feed the saved instance state, the redraw after a
 * restore, and the log file written by SaveTextToFile.
 */
package com.evtavio.administrator.obdkontrol.Activity;

import android.app.Fragment;
import android.app.FragmentManager;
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

public class OnBoardTestActivity extends AppCompatActivity {
    private static final String TAG = OnBoardTestActivity.class.getName();
    /**
     * First character of the "OnBoard Test" reply ("O" or "D"); it picks the label set for the
     * drive-cycle reply that follows and is cleared once that reply is drawn.
     */
    private String tipoiniezione = "";
    /**
     * Flipped on every row added by either addTableRow method, so row backgrounds alternate
     * between light grey and white across both paths.
     */
    private boolean backgroundcolor = false;
    private boolean statodopolock = false;
    /**
     * When true the runnable keeps rescheduling itself but queues nothing; queueCommands sets it,
     * and onStop, a failed service start and REFRESH clear it.
     */
    private boolean noaddqueuecommands = false;
    /**
     * Static and reassigned in onCreate to the newest instance; the static Save method and the
     * adapter's toasts depend on it.
     */
    private static Context context;
    private Toolbar toolbar;

    /**
     * Index-parallel with horizontalList; getItemCount uses this list's size, so both must stay
     * the same length.
     */
    private ArrayList<Integer> alImage; // list of image
    private RecyclerView horizontal_recycler_view;
    private HorizontalAdapter5 horizontalAdapter;
    private ArrayList<String> horizontalList;
    /**
     * Margin in pixels applied to all four sides of every table row.
     */
    private static final int TABLE_ROW_MARGIN = 7;
    /**
     * Becomes true only in onServiceConnected, not when bindService is called, so queueCommands
     * does nothing until the connection is actually established.
     */
    private boolean isServiceBound;
    private BluetoothAdapter mBtAdapter;

    /**
     * Ends up holding the address of whichever bonded device the loop in setupChat visits last.
     */
    private String remoteDevice;

    private LinearLayout vv5;
    private static TableLayout tv5;
    /**
     * Child count of the table after the last addTableRow; Save uses it to decide how many log
     * lines to write.
     */
    private static int numbRow;
    /**
     * Log lines for the file: slot 1 holds the VIN line and slot k+1 holds the padded text of
     * table row k. The sixty slots bound how many rows can be stored.
     */
    private static String[] TextComandoRisposta = new String[60];
    /**
     * Row labels and values indexed by table row number, which starts at 1; these two arrays are
     * what gets saved and redrawn after a restore.
     */
    private static String[] TextComando = new String[60];
    private static String[] TextRisposta = new String[60];
    /**
     * Toolbar status sizes: the single-line size is used for "CONNECT" and the double-line size
     * for protocol plus VIN. These defaults apply until setupChat sets them from the screen size.
     */
    private static int textsizerigasingola = 10;
    private static int textsizerigadoppia = 12;

    ImageView ImageViewStato;
    TextView TextViewStato;

    private AdView adView;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the polling loop before releasing the service, and the flag reset lets the next
        // resume queue commands again.
        handler.removeCallbacks(runnable);
        doUnbindService();

        noaddqueuecommands = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(mMessageReceiver);

    }

    /**
     * Finishes the activity on any broadcast matching the "close" action filter registered in
     * onCreate.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Used only to tell whether the screen is locked when deciding between a fresh query and a
        // redraw.
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (MainActivity.connesso) {
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_connected);
            TextViewStato.setTextSize(textsizerigadoppia);
            TextViewStato.setText("PROTOCOL: " + MainActivity.protocollotrovato + "\n" + "VIN: " + MainActivity.numerovin);
        } else {
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_noconnected);
            TextViewStato.setTextSize(textsizerigasingola);
            TextViewStato.setText("CONNECT");
        }

        // A normal resume clears the table and queries the vehicle again. After a state restore,
        // it redraws the rows saved in the bundle instead, in place of the rows shown. statodopolock
        // stays true until REFRESH clears it, so later resumes keep redrawing from the arrays.
        if (!myKM.inKeyguardRestrictedInputMode() && !statodopolock) // screen not locked and state not restored after a lock
        {
            Log.d(TAG, "schermo not locked");
            removeALLViews();
            setupChat();
            statodopolock = false;
        } else {
            // Slots 1 to 58 are redrawn; slot 0 is never filled because the first row's child
            // count is 1, and addTableRow2 adds nothing for the empty or null slots.
            tv5.removeAllViews();
            for (int i = 1; i < 59; i++) {
                addTableRow2("", TextComando[i], TextRisposta[i]);
            }
        }
    }

    //save data to default bundle
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each slot is stored under two keys, for example slot 3 as "3" for the label and "3A" for
        // the value; onRestoreInstanceState reads the same keys back.
        for (int i = 0; i < 59; i++) {
            String ind1 = String.valueOf(i);
            String ind2 = i + "A";
            outState.putString(ind1, TextComando[i]);
            outState.putString(ind2, TextRisposta[i]);
        }
    }

    // restore info from default bundle
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Makes the following onResume redraw from the restored arrays instead of querying the
        // vehicle again.
        statodopolock = true;

        for (int i = 0; i < 59; i++) {
            String ind1 = String.valueOf(i);
            String ind2 = i + "A";
            // A key missing from the bundle yields null, which addTableRow2 skips.
            TextComando[i] = savedInstanceState.getString(ind1);
            TextRisposta[i] = savedInstanceState.getString(ind2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_board_test);

        // Stored statically so static helpers and inner classes can show toasts and reach system
        // services.
        context = OnBoardTestActivity.this;

        // Unregistered in onDestroy, so it stays registered for the whole lifetime of the
        // activity.
        this.registerReceiver(mMessageReceiver, new IntentFilter("close"));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageViewStato = findViewById(R.id.button_stato_connessione);
        TextViewStato = findViewById(R.id.toolbar_stato_connessione);

        //  ADVIEW
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //  ADVIEW

        alImage = new ArrayList<>(Arrays.asList(R.drawable.button_refresh));
        horizontalList = new ArrayList<>();
        horizontalList.add("REFRESH");
        horizontalAdapter = new HorizontalAdapter5(horizontalList, alImage);
        horizontal_recycler_view = findViewById(R.id.recycler_view5);
        horizontal_recycler_view.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(OnBoardTestActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        horizontal_recycler_view.setAdapter(horizontalAdapter);

        // add buttons bottom fragment (after a rotation the fragment manager restores it)
        FragmentManager fragmentManagerbutton = getFragmentManager();
        FragmentTransaction transbutton = fragmentManagerbutton.beginTransaction();
        Fragment addfragment = new BottomButtonsFragment();
        if (savedInstanceState == null) {
            transbutton.add(R.id.buttons_bottom, addfragment);
        }
        transbutton.commit();
        // add buttons bottom fragment

        vv5 = findViewById(R.id.vehicle_view5);
        tv5 = findViewById(R.id.data_table5);

    }

    /**
     * Sets the text sizes from the screen size, refreshes the toolbar status, scans the bonded
     * devices, then binds the service and starts the polling runnable. For example, a NORMAL
     * screen gives 16 for the single-line size and 10 for the double-line size.
     */
    private void setupChat() {
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // The mask keeps only the size bits of screenLayout, so the switch compares against the
        // SCREENLAYOUT_SIZE constants alone.
        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                textsizerigasingola = 12;
                textsizerigadoppia = 8;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                textsizerigasingola = 16;
                textsizerigadoppia = 10;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                textsizerigasingola = 20;
                textsizerigadoppia = 14;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                textsizerigasingola = 24;
                textsizerigadoppia = 18;
                break;
            default:
                textsizerigasingola = 16;
                textsizerigadoppia = 10;
        }

        if (MainActivity.connesso) {
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_connected);
            TextViewStato.setTextSize(textsizerigadoppia);
            TextViewStato.setText("PROTOCOL: " + MainActivity.protocollotrovato + "\n" + "VIN: " + MainActivity.numerovin);
        } else {
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_noconnected);
            TextViewStato.setTextSize(textsizerigasingola);
            TextViewStato.setText("CONNECT");
        }

        // With no Bluetooth adapter the set is empty, so the user gets the "No devices have been
        // paired" toast instead of an exception.
        Set<BluetoothDevice> pairedDevices = mBtAdapter != null ? mBtAdapter.getBondedDevices() : Collections.<BluetoothDevice>emptySet();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                remoteDevice = device.getAddress();
            }
        } else {
            String noDevices = "No devices have been paired";
            Toast.makeText(this, noDevices, Toast.LENGTH_LONG).show();
        }

        // Without an adapter nothing is bound or polled; only an error is logged.
        if (mBtAdapter == null || "".equals(mBtAdapter)) {
            com.evtavio.android.common.logger.Log.e(TAG, "No Bluetooth device has been selected.");
        } else {
            doBindService();
            // Only the first pass runs on this new thread; later passes are posted to handler,
            // which uses the looper of the thread that constructed the activity.
            Thread t = new Thread(runnable);
            t.start();
        }
    }

    final Handler handler = new Handler();
    final Runnable runnable = new Runnable() {
        public void run() {
            if (!noaddqueuecommands) {
                queueCommands();
                Log.d(TAG, "Start runnable..");
            }
            // Each cycle reposts itself 1050 ms later, so one pass happens roughly every 1.05 s
            // without holding up the thread it runs on.
            handler.postDelayed(this, 1050);
        }
    };

    /**
     * On connect it stores the service in the static field, gives it the context and starts it. If
     * starting fails with IOException, it resets MainActivity's shared connection fields, stops
     * polling, unbinds and opens MainActivity.
     */
    private ServiceConnection serviceConn5 = new ServiceConnection() {
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onServiceConnected(ComponentName className, IBinder binder) {
            com.evtavio.android.common.logger.Log.d(TAG, className.toString() + " service is bound");
            isServiceBound = true;
            // The binder is cast to AbstractGatewayService's binder type, so this connection works
            // only with services that return that binder.
            service = ((AbstractGatewayService.AbstractGatewayServiceBinder) binder).getService();
            service.setContext(context);
            com.evtavio.android.common.logger.Log.d(TAG, "Starting live data");
            try {
                service.startService();
                if (MainActivity.preRequisites) {
                    com.evtavio.android.common.logger.Log.d(TAG, "status_bluetooth_connected");
                }
            } catch (IOException ioe) {
                com.evtavio.android.common.logger.Log.e(TAG, "status_bluetooth_error_connecting");
                // The shared connection fields are reset so MainActivity and the toolbar status
                // treat the vehicle as disconnected.
                noaddqueuecommands = false;

                MainActivity.connesso = false;
                MainActivity.numerovin = "012345678912345678";
                MainActivity.protocollotrovato = "";

                // Polling must stop before unbinding, or later passes would keep trying to queue
                // jobs on a service that failed to start.
                handler.removeCallbacks(runnable);

                doUnbindService();

                Intent INrestart = new Intent(OnBoardTestActivity.this, MainActivity.class);
                OnBoardTestActivity.this.startActivity(INrestart);
            }
        }

        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        // This method is *only* called when the connection to the service is lost unexpectedly
        // and *not* when the client unbinds.
        // So the isServiceBound attribute should also be set to false when we unbind from the service.
        public void onServiceDisconnected(ComponentName className) {
            com.evtavio.android.common.logger.Log.d(TAG, className.toString() + " service is unbound");
            isServiceBound = false;
        }
    };

    /**
     * Guarded by isServiceBound so a second call cannot bind twice. Binding happens only when
     * MainActivity.preRequisites is true, and BIND_AUTO_CREATE creates the service if it is not
     * running yet.
     */
    private void doBindService() {
        if (!isServiceBound) {
            com.evtavio.android.common.logger.Log.d(TAG, "Binding OBD service..");
            if (MainActivity.preRequisites) {
                com.evtavio.android.common.logger.Log.d(TAG, "status_bluetooth_connecting");
                Intent serviceIntent = new Intent(getApplicationContext(), ObdGatewayService.class);
                bindService(serviceIntent, serviceConn5, Context.BIND_AUTO_CREATE);
            } else {
                com.evtavio.android.common.logger.Log.d(TAG, "status_bluetooth_disabled");
            }
        }
    }

    /**
     * Stops the service if it is running, then unbinds; clearing isServiceBound here is what lets
     * a later doBindService bind again.
     */
    private void doUnbindService() {
        if (isServiceBound) {
            if (service.isRunning()) {
                service.stopService();
                com.evtavio.android.common.logger.Log.e(TAG, "stop service");
                if (MainActivity.preRequisites) {
                    com.evtavio.android.common.logger.Log.e(TAG, "status_bluetooth_ok");
                }
            }
            com.evtavio.android.common.logger.Log.d(TAG, "Unbinding OBD service..");
            unbindService(serviceConn5);
            isServiceBound = false;
        }
    }

    /**
     * Set in onServiceConnected and shared statically, so it points at the service of the most
     * recent connection.
     */
    public static AbstractGatewayService service;

    /**
     * Queues one new job for each command ObdConfig.getOnBoardTestCommands returns. When a command
     * matches the drive-cycle name, noaddqueuecommands stops later runnable passes from queuing
     * the set again.
     */
    private void queueCommands() {
        if (isServiceBound) {
            for (ObdCommand Command : ObdConfig.getOnBoardTestCommands()) {
                service.queueJob(new ObdCommandJob(Command));
                Log.d(TAG, "comandi primo ciclo..");
                if (Command.getName() == "OnBoard Test this drive cycle") {
                    noaddqueuecommands = true;
                }
            }
        }
    }

    /**
     * Turns a finished job into text by its state: EXECUTION_ERROR gives the raw result,
     * BROKEN_PIPE unbinds and leaves the text empty, NOT_SUPPORTED leaves it empty, and any other
     * state gives the formatted result. It then updates an existing tagged view, or adds rows when
     * none exists.
     */
    public void stateUpdate5(final ObdCommandJob job) {
        final String cmdName = job.getCommand().getName();
        String cmdResult = "";
        // The looked-up id becomes the tag on the value views, which is how a later reply finds
        // the view to update.
        String cmdID = MainActivity.LookUpCommand(cmdName);

        if (job.getState().equals(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR)) {
            cmdResult = job.getCommand().getResult();
        } else if (job.getState().equals(ObdCommandJob.ObdCommandJobState.BROKEN_PIPE)) {
            if (isServiceBound) {
                com.evtavio.android.common.logger.Log.e(TAG, "stop live data");
            }
            doUnbindService();
        } else if (job.getState().equals(ObdCommandJob.ObdCommandJobState.NOT_SUPPORTED)) {
            com.evtavio.android.common.logger.Log.e(TAG, "status_obd_no_support");
        } else {
            cmdResult = job.getCommand().getFormattedResult();
            if (isServiceBound) {
                com.evtavio.android.common.logger.Log.e(TAG, "status_obd_data");
            }
        }

        // A view already tagged with this id only has its text replaced; no new rows are added.
        if (vv5.findViewWithTag(cmdID) != null) {
            TextView existingTV = vv5.findViewWithTag(cmdID);
            existingTV.setText(cmdResult);
        } else if (BluetoothSendFragment.ButtoneMode() == 5) {
            if (cmdName == "OnBoard Test") {
                addOnBoardTestRow(cmdID, cmdName, cmdResult);
            } else if (cmdName == "OnBoard Test this drive cycle" && !cmdResult.equals("NODATA")) {
                addOnBoardTestRow(cmdID, cmdName, cmdResult);
            }
            // The drive-cycle reply ends the session: polling stops and the service is unbound.
            if (cmdName.equals("OnBoard Test this drive cycle")) {
                handler.removeCallbacks(runnable);

                doUnbindService();
            }
        }
    }

    /**
     * Renders an on-board test reply split on "&". Part i is shown under components[i], and part 0
     * is paired with "AA"/"BB", which addTableRow turns into a section header. For example,
     * "O&x&y" gives the header, then " Components:" x, then " Fuel system:" y. A non-empty val must
     * split into at most 12 parts; a null or empty val only shows the "No data found" toast.
     */
    private void addOnBoardTestRow(final String id, final String key, final String val) {
        if (val != null && !val.isEmpty()) {
            char[] characters = val.toCharArray();
            // The reply's first character selects the fuel type: "O" uses the petrol labels and
            // "D" the diesel labels; any other character draws nothing.
            String charSt = String.valueOf(characters[0]);
            String rigaArray[];

            if (val.equals("NODATA") && key.equals("OnBoard Test")) {
                Toast.makeText(context, "No data found, possible KEY OFF!!", Toast.LENGTH_LONG).show();
                return;
            }

            if (key == "OnBoard Test") {
                // Kept for the drive-cycle reply, which carries no fuel-type marker of its own.
                tipoiniezione = charSt;

                if (charSt.equals("O"))  // benzina
                {
                    String[] components = {"AA", " Components:", " Fuel system:", " Misfire:", " EGR system:", " Oxygen sensor heater:", " Oxygen sensor:", " A/C refrigerant:", " Secondary air system:", " Evaporative system:", " Heated catalyst:", " Catalyst:"};
                    rigaArray = val.split("&");

                    // Index into components; it advances once for each "&"-separated part.
                    char conta = 0;
                    for (String risposta : rigaArray) {
                        addTableRow(id, components[conta], risposta);
                        conta++;
                    }
                    return;
                } else if (charSt.equals("D"))  // diesel
                {
                    String[] components = {"AA", " Components:", " Fuel system:", " Misfire:", " EGR and/or VVT system:", " PM filter monitoring:", " Exhaust gas sensor:",
                            " Reserved:", " Boost pressure:", " Reserved:", " NOx/SCR monitor:", " NMHC catalyst:"};
                    rigaArray = val.split("&");

                    char conta = 0;
                    for (String risposta : rigaArray) {
                        addTableRow(id, components[conta], risposta);
                        conta++;
                    }
                    return;
                }
            } else if (key == "OnBoard Test this drive cycle") {
                // If no "OnBoard Test" reply has set tipoiniezione, the drive-cycle reply is
                // dropped without any rows.
                if (tipoiniezione.equals("O"))  // benzina
                {
                    String[] components = {"BB", " Components:", " Fuel system:", " Misfire:", " EGR system:", " Oxygen sensor heater:", " Oxygen sensor:", " A/C refrigerant:", " Secondary air system:", " Evaporative system:", " Heated catalyst:", " Catalyst:"};
                    rigaArray = val.split("&");

                    char conta = 0;
                    for (String risposta : rigaArray) {
                        addTableRow(id, components[conta], risposta);
                        conta++;
                    }
                    // Cleared so a later drive-cycle reply needs a fresh "OnBoard Test" reply
                    // first.
                    tipoiniezione = "";
                    return;
                } else if (tipoiniezione.equals("D"))  // diesel
                {
                    String[] components = {"BB", " Components:", " Fuel system:", " Misfire:", " EGR and/or VVT system:", " PM filter monitoring:", " Exhaust gas sensor:",
                            " Reserved:", " Boost pressure:", " Reserved:", " NOx/SCR monitor:", " NMHC catalyst:"};
                    rigaArray = val.split("&");

                    char conta = 0;
                    for (String risposta : rigaArray) {
                        addTableRow(id, components[conta], risposta);
                        conta++;
                    }
                    tipoiniezione = "";
                    return;
                }
            }
        } else {
            Toast.makeText(context, "No data found, possible KEY OFF!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a row of two 14-size grey text views. "AA" and "BB" become black 15-size section
     * headers with an empty value. The value view is tagged with id, the row is appended to the
     * table, and the row is stored through MemorizzaRiga with the new child count. For example,
     * the first row in an empty table gets number 1.
     */
    public void addTableRow(final String id, String key, String val) {
        final TableRow tr = new TableRow(this);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(TABLE_ROW_MARGIN, TABLE_ROW_MARGIN, TABLE_ROW_MARGIN, TABLE_ROW_MARGIN);
        tr.setLayoutParams(params);

        final TextView label = new TextView(this);
        final TextView value = new TextView(this);
        value.setTextSize(14);
        value.setTextColor(Color.parseColor("#6B6B6B"));
        label.setTextSize(14);
        label.setTextColor(Color.parseColor("#6B6B6B"));

        // A null or empty label adds no row and only shows the toast.
        if (key == null || key == "") {
            Toast.makeText(context, "No data found, possible KEY OFF!!", Toast.LENGTH_LONG).show();
            return;
        } else {
            char[] characters = key.toCharArray();
            String charSt = String.valueOf(characters[0]);

            if (key.equals("NODATA")) {
                Toast.makeText(context, "No data found, possible KEY OFF!!", Toast.LENGTH_LONG).show();
                return;
            } else if (key == "AA") {
                // section header: state since DTCs were cleared
                key = "> State since the last deletion of DTCs:";
                val = "";
                label.setTextSize(15);
                label.setTextColor(Color.parseColor("#000000"));
            } else if (key == "BB") {
                // section header: state of the current drive cycle
                key = "\n> State of this last driving cycle:";
                val = "";
                label.setTextSize(15);
                label.setTextColor(Color.parseColor("#000000"));
            }
        }

        // Shares backgroundcolor with addTableRow2, so rows added by either method alternate in
        // one sequence.
        if (!backgroundcolor) {
            tr.setBackgroundColor(Color.parseColor("#F4F4F4"));
            backgroundcolor = true;
        } else {
            tr.setBackgroundColor(Color.parseColor("#FFFFFF"));
            backgroundcolor = false;
        }

        label.setText(key);
        value.setText(val);

        // Tagging the value view lets stateUpdate5 find it and overwrite its text when the same
        // command replies again.
        value.setTag(id);

        tr.addView(label);
        tr.addView(value);
        tv5.addView(tr, params);
        // After the append, the child count is this row's 1-based number, which MemorizzaRiga uses
        // as its slot.
        numbRow = tv5.getChildCount();

        MemorizzaRiga(key, val, numbRow);

        return;
    }

    /**
     * Redraws a row from the saved text without storing it again; an empty or null key (an unused
     * slot) adds no row. A header is recognised by ">" in the first or second character, because
     * the drive-cycle header starts with "\n>". A non-empty key must therefore have at least two
     * characters.
     */
    public void addTableRow2(final String id, final String key, final String val) {
        final TableRow tr = new TableRow(this);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(TABLE_ROW_MARGIN, TABLE_ROW_MARGIN, TABLE_ROW_MARGIN, TABLE_ROW_MARGIN);
        tr.setLayoutParams(params);

        final TextView label = new TextView(this);
        final TextView value = new TextView(this);
        value.setTextSize(14);
        value.setTextColor(Color.parseColor("#6B6B6B"));
        label.setTextSize(14);
        label.setTextColor(Color.parseColor("#6B6B6B"));
        char[] characters;
        String charSt;
        String charSt1;

        if (key == null || key.isEmpty()) {
            return;
        } else {
            characters = key.toCharArray();
            charSt = String.valueOf(characters[0]);
            // The second character is read so the drive-cycle header, whose ">" follows a newline,
            // is styled like the other header.
            charSt1 = String.valueOf(characters[1]);

            if (charSt.equals(">")) {
                label.setTextSize(15);
                label.setTextColor(Color.parseColor("#000000"));
            }

            if (charSt1.equals(">")) {
                label.setTextSize(15);
                label.setTextColor(Color.parseColor("#000000"));
            }
        }

        if (!backgroundcolor) {
            tr.setBackgroundColor(Color.parseColor("#F4F4F4"));
            backgroundcolor = true;
        } else {
            tr.setBackgroundColor(Color.parseColor("#FFFFFF"));
            backgroundcolor = false;
        }

        label.setText(key);
        value.setText(val);

        // onResume passes an empty id, so redrawn rows carry no command tag.
        value.setTag(id);

        tr.addView(label);
        tr.addView(value);
        tv5.addView(tr, params);

        return;
    }

    /**
     * Stores row conta's label and value in TextComando and TextRisposta, and its log line in
     * TextComandoRisposta[conta + 1], with the label padded to 36 characters. For example, "
     * Misfire:" has 9 characters and gets 27 spaces, so its value starts at column 37. A label of
     * 36 or more characters, such as the 40-character DTC header, gets no padding.
     */
    private void MemorizzaRiga(String Comando, String Risposta, int conta) {
        String spazi = "";
        int flag = 0;
        int i = 0;

        if (Risposta == null) {
            Risposta = "";
        }

        // The first row also writes the VIN line into slot 1, so the log begins with it.
        if (conta == 1) {
            TextComandoRisposta[conta] = "VIN:" + MainActivity.numerovin;
        }

        if (Comando.length() > 0) {
            {
                TextComando[conta] = Comando;
                TextRisposta[conta] = Risposta;

                i = Comando.length();

                // pad the command column to 36 characters
                while (i < 36) {
                    if (flag == 1) {
                        spazi = " " + spazi;
                    } else {
                        spazi = " ";
                        flag = 1;
                    }
                    i++;
                }
            }
        }
        TextComandoRisposta[conta + 1] = Comando + spazi + Risposta;
    }

    /**
     * Static so it can be called without an instance; the empty strings it leaves are what
     * addTableRow2 skips on a redraw.
     */
    public static void removeALLViews() {
        tv5.removeAllViews();

        for (int i = 0; i < 59; i++) {
            TextComandoRisposta[i] = "";
            TextComando[i] = "";
            TextRisposta[i] = "";
        }
    }

    /**
     * Writes the log only when external storage reports MEDIA_MOUNTED; otherwise it just shows the
     * "File no save" toast.
     */
    public void SaveTextToFile() {
        boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  // make sure sd card is mounted

        if (!isSDPresent) {
            Toast.makeText(context, "File no save", Toast.LENGTH_LONG).show();
        } else {
            writeToFile(TextComandoRisposta);
        }
    }

    private void writeToFile(String[] data) {
        // A FileOutputStream opened without append truncates the file, so each save replaces the
        // previous log.
        File file = new File(SplashActivity.path + "/OBD_Control_OnBoardTest_log.txt");

        Save(file, data);
        com.evtavio.android.common.logger.Log.e(TAG, "Save file log");
    }

    /**
     * Writes data[1] through data[numbRow + 1], one per line. For example, three rows give indices
     * 1 to 4: the VIN line plus three row lines. The closing toast depends only on whether the
     * stream was opened.
     */
    private static void Save(File file, String[] data) {
        FileOutputStream fos = null;
        PrintStream ps = null;

        try {
            fos = new FileOutputStream(file);
            ps = new PrintStream(fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            for (int i = 1; i < numbRow + 2; i++) {
                ps.print(data[i].toString());
                ps.println();
            }
        } finally {
            try {
                if (fos == null) {
                    Toast.makeText(context, "File no save", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    fos.close();
                    Toast.makeText(context, "Save file log", Toast.LENGTH_LONG).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One item per entry in alImage. Tapping either the image or the text of item 0 while
     * connected clears the table, resets the query flags and reruns onResume, which then queries
     * the vehicle again.
     */
    public class HorizontalAdapter5 extends RecyclerView.Adapter<HorizontalAdapter5.MyViewHolder> {

        private List<String> horizontalList;
        private final ArrayList<Integer> alImage;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgView;
            public TextView txtView;

            public MyViewHolder(View view) {
                super(view);

                imgView = view.findViewById(R.id.imgView);
                txtView = view.findViewById(R.id.txtView);
            }
        }

        public HorizontalAdapter5(List<String> horizontalList, ArrayList<Integer> alImage) {
            this.horizontalList = horizontalList;
            this.alImage = alImage;
        }

        // crea riga
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent; the RecyclerView adds the item itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item_view, parent, false);
            return new MyViewHolder(itemView);
        }

        // riempi riga
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.txtView.setText(horizontalList.get(position));
            holder.imgView.setImageResource(alImage.get(position));

            holder.imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While disconnected, a tap only prompts the user to connect and leaves the
                    // table as it is.
                    if (!MainActivity.connesso) {
                        Toast.makeText(context, "Device disconnect!! \n CONNECT with the up button", Toast.LENGTH_SHORT).show();
                    } else {
                        switch (position) {
                            case 0: // REFRESH
                                tv5.removeAllViews();
                                noaddqueuecommands = false;
                                // Clearing statodopolock makes the following onResume take the
                                // fresh-query path when the screen is unlocked.
                                statodopolock = false;
                                onResume();
                                break;

                            default:
                                break;
                        }
                    }
                }
            });
            holder.txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MainActivity.connesso) {
                        Toast.makeText(context, "Device disconnect!! \n CONNECT with the up button", Toast.LENGTH_SHORT).show();
                    } else {
                        switch (position) {
                            case 0: // REFRESH
                                tv5.removeAllViews();
                                noaddqueuecommands = false;
                                statodopolock = false;
                                onResume();
                                break;

                            default:
                                break;
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts from alImage, so an entry in horizontalList without a matching image would
            // not be shown.
            return alImage.size();
        }
    }
}
