/*
 * Runs an oxygen-sensor test screen that polls a car's OBD gateway service over Bluetooth and
 * shows the replies as a table. onResume binds the service and starts a handler loop that queues
 * commands every 1050 ms. Replies come back through stateUpdate6, which drives a state machine
 * held in static flags. A detection phase (primoavvio2 true) queues the sensor-presence and
 * ignition-type requests, collects the answers and opens a dialog. The listing phase then queues
 * the full test list once (primociclo true), records which names answered with data, and from then
 * on queues only those. Rows added to the table are also kept in static string arrays that
 * SaveTextToFile writes to a log file, and onPause and onStop stop the loop and unbind.
 */
package com.evtavio.administrator.obdkontrol.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.os.PowerManager;
import android.support.annotation.NonNull;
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
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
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

public class OxygenSenorActivity extends AppCompatActivity {

    PowerManager powerManager;
    /**
     * Dim-screen wake lock. setupChat recreates it on every resume, doBindService acquires it
     * before binding, and doUnbindService releases it only while it is held, so the screen stays
     * on while the service is bound.
     */
    public PowerManager.WakeLock wakeLock = null;
    /**
     * Label list for the start/stop strip. The adapter counts items from alImage, so this list
     * must be at least as long as alImage; every place in this class that rebuilds the two lists
     * makes one-entry lists.
     */
    private ArrayList<String> horizontalList;
    private ArrayList<Integer> alImage;
    private HorizontalAdapter6 horizontalAdapter;
    private RecyclerView horizontal_recycler_view;
    /**
     * Static reference to the current activity, set in onCreate and used by toasts, dialogs, the
     * adapter's click handlers and the static Save method.
     */
    private static Context context;
    private BluetoothAdapter mBtAdapter;
    private String remoteDevice;
    private Toolbar toolbar;
    private static final String TAG = OxygenSenorActivity.class.getName();
    ImageView ImageViewStato;
    TextView TextViewStato;
    /**
     * Log lines for the file: index 1 holds the VIN header and index r + 1 holds table row r as
     * padded name plus value, so the 60 slots allow at most 58 logged rows.
     */
    private static String[] TextComandoRisposta = new String[60];
    /**
     * Name of table row r at index r; together with TextRisposta it is what the instance-state
     * methods save and restore.
     */
    private static String[] TextComando = new String[60];
    private static String[] TextRisposta = new String[60];
    private static TableLayout tv6;
    private LinearLayout vv6;
    // Table margins (pix)
    private static final int TABLE_ROW_MARGIN = 7;
    /**
     * Table child count after the last row was added; Save prints log indices 1 to numbRow + 1
     * from it.
     */
    private static int numbRow;
    /**
     * Copy of the detection text taken in openDialogECU and returned by NumeroxygenSensor().
     */
    public static String numeroxygensensor;
    /**
     * Detection result built from the sensor-presence replies, or the no-sensor text when nothing
     * was collected; the dialog and adapter handlers compare against that text before opening the
     * graph screen.
     */
    private static String oxygensensor;
    /**
     * True while the listing phase queues the whole command list; stateUpdate6 clears it when the
     * OXYGEN_SENS_RATIO8 reply arrives.
     */
    private static boolean primociclo = true;
    private static boolean primoavvio = true;
    /**
     * True while the detection phase runs; onStop and the adapter's position-1 branch set it back
     * so the next visit detects again.
     */
    private static boolean primoavvio2 = true;
    /**
     * Text of the last non-NODATA "Type ignition" reply; compared with the diesel text before
     * either dialog button proceeds.
     */
    private static String Typeignition;
    /**
     * Defaults only; setupChat overwrites both sizes from the screen size class before they are
     * used.
     */
    private static int textsizerigasingola = 10;
    private static int textsizerigadoppia = 12;
    /**
     * Set once the full list has been queued in the first cycle, so the loop stops re-queuing it
     * while replies arrive; the stop and restart paths clear it.
     */
    private boolean noaddqueuecommands = false;
    private AdView adView;
    /**
     * Becomes true only in onServiceConnected, not when bindService is called, so the queue
     * methods send nothing until binding has completed; doUnbindService and an unexpected
     * disconnect clear it.
     */
    private boolean isServiceBound;

    /**
     * Flips on every row added by either addTableRow method, so consecutive rows alternate between
     * the two background colours.
     */
    private boolean backgroundcolor = false;

    public static String NumeroxygenSensor() {
        return numeroxygensensor;
    }

    /**
     * Names of the commands that answered during the first cycle; later cycles queue only commands
     * whose names appear here.
     */
    ArrayList<String> listcommandfiltrati2 = new ArrayList<>();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending callback stops the polling loop; clearing noaddqueuecommands lets
        // the loop started by setupChat on the next resume queue again.
        handler.removeCallbacks(runnable);
        doUnbindService();
        noaddqueuecommands = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
        // After onPause this call does nothing, because isServiceBound is already false.
        doUnbindService();
        noaddqueuecommands = false;
        // Forces the detection phase on the next resume.
        primoavvio2 = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setupChat runs on every resume, so each return to the screen rebinds the service and
        // starts a new polling loop.
        setupChat();
    }

    @Override
    public void onBackPressed() {

        // super is not called, so back opens MainActivity instead of finishing this activity;
        // primociclo is reset so the next listing begins with a full cycle.
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        primociclo = true;
        noaddqueuecommands = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle Stato) {
        super.onSaveInstanceState(Stato);

        // Indices 0 to 58 are stored under keys n and nA; for n = 3 the name goes under "3" and
        // the value under "3A".
        for (int n = 0; n < 59; n++) {
            String chiave1 = String.valueOf(n);
            String chiave2 = n + "A";
            Stato.putString(chiave1, TextComando[n]);
            Stato.putString(chiave2, TextRisposta[n]);

        }

        // Skips detection on return and makes the next listing start with a full cycle; the lists
        // are reset to the single START entry.
        primoavvio2 = false;
        primociclo = true;
        alImage = new ArrayList<>(Arrays.asList(
                R.drawable.button_play));

        horizontalList = new ArrayList<>();
        horizontalList.add("START");
    }

    @Override
    public void onRestoreInstanceState(Bundle Stato) {
        super.onRestoreInstanceState(Stato);
        // Reads back the same keys written by onSaveInstanceState and resets the flags the same
        // way.
        for (int n = 0; n < 59; n++) {
            String chiave1 = String.valueOf(n);
            String chiave2 = n + "A";
            TextComando[n] = Stato.getString(chiave1);
            TextRisposta[n] = Stato.getString(chiave2);
        }
        primoavvio2 = false;
        primociclo = true;
        alImage = new ArrayList<>(Arrays.asList(
                R.drawable.button_play));

        horizontalList = new ArrayList<>();
        horizontalList.add("START");
    }

    /**
     * Any broadcast with the action "close" finishes this activity.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oxygen_sensor);
        // Must run before anything that reads the static context, such as toasts from the
        // adapter's click handlers.
        context = this;
        IntentFilter iff = new IntentFilter("close");
        registerReceiver(mMessageReceiver, iff);

        // ----------------
        // Set up the custom title
        // ----------------
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageViewStato = findViewById(R.id.button_stato_connessione);
        TextViewStato = findViewById(R.id.toolbar_stato_connessione);

        // ---------------------------------------------------------------
        // ************* google admob *****************
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Loads a banner ad into the layout's ad view with a default request.
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // ----------------
        // create the Array Start Stop Buttons
        // ----------------

        alImage = new ArrayList<>(Arrays.asList(
                R.drawable.button_play));

        horizontalList = new ArrayList<>();
        horizontalList.add("START");

        // ---------------------------------------------------------------

        horizontalAdapter = new HorizontalAdapter6(horizontalList, alImage);

        // Horizontal strip showing the single START button until RefreshhorizontalAdapter replaces
        // the adapter.
        horizontal_recycler_view = findViewById(R.id.recycler_view6);
        horizontal_recycler_view.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(OxygenSenorActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        horizontal_recycler_view.setAdapter(horizontalAdapter);

        // ---------------------------------------------------------------
        // create a Fragment Buttone Bluetooth
        android.app.FragmentTransaction fragm = getFragmentManager().beginTransaction();
        // On a fresh start the bottom button fragment is added; after a restore the fragment
        // manager already holds it.
        Fragment mListFragmentRadio2 = new BottomButtonsFragment();
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) fragm.add(R.id.buttons_bottom, mListFragmentRadio2);
        fragm.commit();
        // vv6 is searched by tag in stateUpdate6 to update existing rows, and tv6 receives new
        // rows.
        vv6 = findViewById(R.id.vehicle_view6);
        tv6 = findViewById(R.id.data_table6);

    }


    /**
     * Created with the activity on the main thread, so each postDelayed from the runnable runs
     * there even though the first run starts on a new Thread.
     */
    final Handler handler = new Handler();


    @SuppressLint("InvalidWakeLockTag")
    private void setupChat() {
        // Masks the size bits of the screen layout; for example a NORMAL screen gives 10 for the
        // two-line connected label and 16 for the single CONNECT label.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                textsizerigadoppia = 14;
                textsizerigasingola = 20;
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                textsizerigadoppia = 10;
                textsizerigasingola = 16;
                break;

            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                textsizerigadoppia = 8;
                textsizerigasingola = 12;
                break;

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                textsizerigadoppia = 18;
                textsizerigasingola = 24;
                break;

            default:
                textsizerigadoppia = 10;
                textsizerigasingola = 16;
                break;

        }
        // Connection state comes from MainActivity's static fields; the connected label spans two
        // lines, hence the smaller text size.
        if (MainActivity.connesso) {
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_connected);
            TextViewStato.setTextSize(textsizerigadoppia);
            TextViewStato.setText("PROTOCOL: " + MainActivity.protocollotrovato + "\nVIN: " + MainActivity.numerovin);
        } else {
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_noconnected);
            TextViewStato.setTextSize(textsizerigasingola);
            TextViewStato.setText("CONNECT");
        }

        // ------------------------------------
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // A new lock object replaces the field on every resume.
        wakeLock = powerManager.newWakeLock(powerManager.SCREEN_DIM_WAKE_LOCK, "OxygenSenorActivity");

        // Get the local Bluetooth adapter
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Get a set of currently paired devices
        Set<BluetoothDevice> pairedDevices = mBtAdapter == null ? Collections.<BluetoothDevice>emptySet() : mBtAdapter.getBondedDevices();
        // Remember the address of the last paired device
        if (pairedDevices.size() > 0) {
            // remoteDevice ends up holding whichever address the set's iteration returns last.
            for (BluetoothDevice device : pairedDevices) {
                remoteDevice = device.getAddress();
            }
        } else {
            String noDevices = "No devices have been paired";
            Toast.makeText(this, noDevices, Toast.LENGTH_LONG).show();
            // popBackStack acts on the fragment back stack; the activity stays open.
            getFragmentManager().popBackStack();
        }


        // With an adapter present the strip is refreshed from the service state, the service bound
        // and the first loop run started on a new thread; from then on the runnable reschedules
        // itself through handler.
        if (mBtAdapter == null || "".equals(mBtAdapter)) {
            Log.e(TAG, "No Bluetooth device has been selected.");
            getFragmentManager().popBackStack();

        } else {
            RefreshhorizontalAdapter();
            doBindService();
            new Thread(runnable).start();
        }

    }

    private ServiceConnection serviceConn6 = new ServiceConnection() {
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onServiceConnected(ComponentName className, IBinder binder) {
            com.evtavio.android.common.logger.Log.d(TAG, className.toString() + " service is bound");
            isServiceBound = true;
            // The service goes into BluetoothSendFragment's static field, which every other method
            // here reads, so it must be set before startService and before any queueJob call.
            BluetoothSendFragment.service = ((AbstractGatewayService.AbstractGatewayServiceBinder) binder).getService();
            BluetoothSendFragment.service.setContext(context);
            com.evtavio.android.common.logger.Log.d(TAG, "Starting live data");
            try {
                BluetoothSendFragment.service.startService();
                if (MainActivity.preRequisites) {
                    com.evtavio.android.common.logger.Log.d(TAG, "status_bluetooth_connected");
                }
            } catch (IOException ioe) {
                // A failed connection clears MainActivity's connection state, stops the loop,
                // unbinds and returns to MainActivity.
                com.evtavio.android.common.logger.Log.e(TAG, "status_bluetooth_error_connecting");
                noaddqueuecommands = false;
                MainActivity.connesso = false;
                MainActivity.numerovin = "012345678912345678";
                MainActivity.protocollotrovato = "";

                handler.removeCallbacks(runnable);
                doUnbindService();

                Intent intent = new Intent(OxygenSenorActivity.this, MainActivity.class);
                startActivity(intent);
            }

        }

        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        // This method is *only* called when the connection to the service is lost unexpectedly
        // and *not* when the client unbinds
        public void onServiceDisconnected(ComponentName className) {
            com.evtavio.android.common.logger.Log.d(TAG, className.toString() + " service is unbound");
            // Clearing the flag stops the queue methods from sending and lets doBindService bind
            // again.
            isServiceBound = false;
        }
    };

    /**
     * Nothing is bound when MainActivity.preRequisites is false; isServiceBound then stays false
     * and the loop keeps ticking without queuing anything.
     */
    private void doBindService() {
        if (!isServiceBound) {
            com.evtavio.android.common.logger.Log.d(TAG, "Binding OBD service..");
            if (MainActivity.preRequisites) {
                com.evtavio.android.common.logger.Log.d(TAG, "status_bluetooth_connecting");
                Intent serviceIntent = new Intent(getApplicationContext(), ObdGatewayService.class);
                // Taken before bindService, so the lock is held from the start of binding until
                // doUnbindService releases it.
                wakeLock.acquire();
                bindService(serviceIntent, serviceConn6, Context.BIND_AUTO_CREATE);
            } else {
                com.evtavio.android.common.logger.Log.d(TAG, "status_bluetooth_disabled");
            }
        }
    }

    // ***************************************************************************************
    private void doUnbindService() {
        // Stops the service only if it reports that it is running. The unbind and the release of
        // the wake lock happen whenever a binding exists.
        if (isServiceBound) {
            if (BluetoothSendFragment.service.isRunning()) {
                BluetoothSendFragment.service.stopService();
                com.evtavio.android.common.logger.Log.e(TAG, "stop service");
                if (MainActivity.preRequisites) {
                    com.evtavio.android.common.logger.Log.e(TAG, "status_bluetooth_ok");
                }
            }
            if (wakeLock.isHeld())
                wakeLock.release();
            com.evtavio.android.common.logger.Log.d(TAG, "Unbinding OBD service..");
            unbindService(serviceConn6);
            isServiceBound = false;
        }
    }


    /**
     * Periodically queues the OBD commands to send.
     */
    final Runnable runnable = new Runnable() {
        // Each tick queues for one phase only: detection while primoavvio2 is true, otherwise the
        // listing unless noaddqueuecommands blocks it.
        public void run() {

            if (primoavvio2) {
                queueCommandsprimoavvio();
            } else if (!noaddqueuecommands) {
                queueCommands();
                Log.d(TAG, "Start runnable..");
            }

            // Rescheduling goes through the handler, which is why
            // handler.removeCallbacks(runnable) is what stops the loop. From the second cycle on
            // the runs are on the main looper, so the 1050 ms between rounds is left to the
            // handler rather than a sleep that would block the screen.
            handler.postDelayed(this, 1050);


        }
    };

    /**
     * Queues the detection requests on each tick until stateUpdate6 clears primoavvio2; the check
     * against OXYGEN_SENSOR_PRESENT_4BANKS only logs.
     */
    private void queueCommandsprimoavvio() {
        if (isServiceBound) {
            final List<ObdCommand> Commands = ObdConfig.getOxygenTestPrimiCommands();//recupero la lista dei comandi che vado inviare dalla classe statica nella libreria
            for (ObdCommand Command : Commands) {
                Log.d(TAG, "comandi primo avvio..");
                BluetoothSendFragment.service.queueJob(new ObdCommandJob(Command));
                if (AvailableCommandNames.OXYGEN_SENSOR_PRESENT_4BANKS.getValue() == (Command.getName())) {
                    Log.d(TAG, "termina aggiunta comandi primo avvio");
                }
            }
        }
    }

    /**
     * Uses the full test list; in the first cycle every command is queued, afterwards only those
     * recorded by stateUpdate6 in listcommandfiltrati2.
     */
    private void queueCommands() {
        if (isServiceBound) {
            final List<ObdCommand> Commands = ObdConfig.getOxygenTestCommands();//recupero la lista dei comandi che vado inviare dalla classe statica nella libreria

            for (ObdCommand Command : Commands) {
                if (primociclo) {
                    Log.d(TAG, "comandi primo ciclo..");
                    BluetoothSendFragment.service.queueJob(new ObdCommandJob(Command));
                    if (AvailableCommandNames.OXYGEN_SENS_RATIO8.getValue() == (Command.getName())) {
                        Log.d(TAG, "termina aggiunta comandi primo ciclo");
                        // Blocks further ticks from queuing the full list again while its replies
                        // are still arriving.
                        noaddqueuecommands = true;
                    }
                } else {
                    // Outside the first cycle a command is sent only if its name answered with
                    // data or was otherwise recorded during the first cycle.
                    if (comandopresente(Command)) {
                        Log.d(TAG, "comandi con filtro..");
                        BluetoothSendFragment.service.queueJob(new ObdCommandJob(Command));
                    }
                }
            }
        }
    }

    //  *************** BluetoothSendFragment horizontalAdapter ***************************

    private void RefreshhorizontalAdapter() {
        // Shows START with the play icon while the service runs and STOP with the stop icon
        // otherwise; a new adapter is attached each time rather than notifying the old one.
        if (BluetoothSendFragment.service.isRunning()) {
            alImage = new ArrayList<>(Arrays.asList(
                    R.drawable.button_play));

            horizontalList = new ArrayList<>();
            horizontalList.add("START");

        } else if (!BluetoothSendFragment.service.isRunning()) {
            alImage = new ArrayList<>(Arrays.asList(
                    R.drawable.button_stop));

            horizontalList = new ArrayList<>();
            horizontalList.add("STOP");

        }

        // ---------------------------------------------------------------

        horizontalAdapter = new HorizontalAdapter6(horizontalList, alImage);

        horizontal_recycler_view = findViewById(R.id.recycler_view6);
        horizontal_recycler_view.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(OxygenSenorActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        horizontal_recycler_view.setAdapter(horizontalAdapter);
    }
//    ---------------------------------------------------------------

    public class HorizontalAdapter6 extends RecyclerView.Adapter<HorizontalAdapter6.MyViewHolder> {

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


        /**
         * Keeps the caller's lists by reference.
         */
        public HorizontalAdapter6(List<String> horizontalList, ArrayList<Integer> ALimage) {
            this.horizontalList = horizontalList;
            this.alImage = ALimage;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_item_view, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            holder.txtView.setText(horizontalList.get(position));
            // Icon resource for this position; alImage supplies the item count, so each position
            // has an entry here.
            holder.imgView.setImageResource(alImage.get(position));
            //---------------------------------------------------------------------
            holder.imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without a connection only a toast is shown.
                    if (!MainActivity.connesso) {

                        Toast.makeText(context, "Device disconnect!! \n CONNECT with the up button", Toast.LENGTH_SHORT).show();
                    } else if (position == 0 && (BluetoothSendFragment.service.isRunning())) {
                        // Running service: the strip is rebuilt, the loop stopped, and after a 50
                        // ms pause on the UI thread the flags are reset so the next start begins
                        // with a full first cycle; the service is then unbound.
                        RefreshhorizontalAdapter();
                        handler.removeCallbacks(runnable);
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        primociclo = true;
                        noaddqueuecommands = false;
                        doUnbindService();

                        // 7 is the value stateUpdate6 requires from
                        // BluetoothSendFragment.ButtoneMode() before it handles replies that have
                        // no table row.
                        BluetoothSendFragment.Mode = 7;

                    } else if ((position == 0) && !(BluetoothSendFragment.service.isRunning())) {
                        // Stopped service: unbind, clear the table and the log arrays, stop the
                        // loop, then call onResume directly so setupChat binds again and starts a
                        // new loop.
                        RefreshhorizontalAdapter();
                        doUnbindService();
                        removeALLViews();
                        handler.removeCallbacks(runnable);
                        BluetoothSendFragment.Mode = 7;

                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        onResume();

                    } else if (position == 1) {
                        // Switches to mode 8, stops polling, unbinds and resets detection for the
                        // next visit; the graph screen opens only when sensors were detected.
                        BluetoothSendFragment.Mode = 8;
                        handler.removeCallbacks(runnable);
                        doUnbindService();
                        noaddqueuecommands = false;
                        primoavvio2 = true;
                        if (!(oxygensensor.equals("-> NO OXYGEN SENSORS DETECTED"))) {
                            Intent intent = new Intent(context, OxygenGraficActivity.class);
                            startActivity(intent);
                        }
                    }
                }

            });
            //---------------------------------------------------------------------
            holder.txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same branches as the icon listener above.
                    if (!MainActivity.connesso) {
                        Toast.makeText(context, "Device disconnect!! \n CONNECT with the up button", Toast.LENGTH_SHORT).show();
                    } else if (position == 0 && (BluetoothSendFragment.service.isRunning())) {
                        RefreshhorizontalAdapter();
                        handler.removeCallbacks(runnable);
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        primociclo = true;
                        noaddqueuecommands = false;
                        doUnbindService();

                        BluetoothSendFragment.Mode = 7;

                    } else if ((position == 0) && !(BluetoothSendFragment.service.isRunning())) {
                        RefreshhorizontalAdapter();
                        doUnbindService();
                        removeALLViews();
                        handler.removeCallbacks(runnable);
                        BluetoothSendFragment.Mode = 7;

                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        onResume();

                    } else if (position == 1) {
                        BluetoothSendFragment.Mode = 8;
                        handler.removeCallbacks(runnable);
                        doUnbindService();
                        noaddqueuecommands = false;
                        primoavvio2 = true;

                        if (!(oxygensensor.equals("-> NO OXYGEN SENSORS DETECTED"))) {
                            Intent intent = new Intent(context, OxygenGraficActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Both lists built in this class hold one entry, so the strip shows one item.
            return alImage.size();
        }
    }

    // ************** comparo se nella scelta comandi è presente il comando ricevuto *******************
    private boolean comandopresente(ObdCommand command) {

        // Linear search by exact name; an empty list returns false, so with nothing recorded the
        // later cycles queue no commands.
        for (int u = 0; u < listcommandfiltrati2.size(); u++) {
            if (listcommandfiltrati2.get(u).equals(command.getName())) {
                return true;
            }
        }
        return false;
    }
    // ---------------------------------------------------------------

    // ---------------------------------------------------------------
    // ******************************definizione messaggi *******************************
    // ---------------------------------------------------------------

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void stateUpdate6(final ObdCommandJob job) {
        // cmdID from MainActivity.LookUpCommand is the tag under which addTableRow stored this
        // command's value view.
        final String cmdName = job.getCommand().getName();
        String cmdResult = "";
        final String cmdID = MainActivity.LookUpCommand(cmdName);


        // EXECUTION_ERROR shows the raw result and any other state not listed here the formatted
        // one; for BROKEN_PIPE and NOT_SUPPORTED cmdResult stays empty.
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
            if (isServiceBound) {
                com.evtavio.android.common.logger.Log.e(TAG, "status_obd_data");
            }
        }

        // A row already tagged with cmdID is updated in place, so later cycles refresh values
        // instead of adding rows; only replies without a row reach the phase logic below.
        if (vv6.findViewWithTag(cmdID) != null) {
            TextView tv = vv6.findViewWithTag(cmdID);
            tv.setText(cmdResult + "\n");

        } else {

            // Replies without a row are handled only while bound and in mode 7.
            if ((BluetoothSendFragment.ButtoneMode() == 7) && (isServiceBound)) {

                if (primoavvio2) {

                    // A NODATA reply to the ignition or the 2-bank request returns early, keeping
                    // the previous Typeignition and adding nothing to the sensor text.
                    if (cmdName.equals(AvailableCommandNames.TYPE_IGNITION.getValue())) {
                        if ((cmdResult).equals("NODATA")) {
                            return;
                        }
                        Typeignition = cmdResult;
                    }
                    if (cmdName.equals(AvailableCommandNames.OXYGEN_SENSOR_PRESENT_2BANKS.getValue())) {
                        if ((cmdResult).equals("NODATA")) {
                            return;
                        }
                        oxygensensor1.append(cmdResult);
                    }

                    // The 4-bank reply ends detection: its text is appended unless it is NODATA,
                    // the collected text becomes oxygensensor, polling and binding stop and the
                    // dialog opens. For example replies A to the 2-bank and B to the 4-bank
                    // request give "AB", with no separator.
                    if (cmdName.equals(AvailableCommandNames.OXYGEN_SENSOR_PRESENT_4BANKS.getValue())) {
                        if ((cmdResult).equals("NODATA")) {
                            primoavvio2 = false;
                            handler.removeCallbacks(runnable);
                            oxygensensor = oxygensensor1.toString();
                            doUnbindService();
                            openDialogECU();
                            // The builder is emptied once the dialog is shown, ready for the next
                            // detection.
                            oxygensensor1.setLength(0);
                        } else {
                            oxygensensor1.append(cmdResult);
                            oxygensensor = oxygensensor1.toString();
                            primoavvio2 = false;
                            handler.removeCallbacks(runnable);
                            doUnbindService();
                            openDialogECU();
                            oxygensensor1.setLength(0);
                        }
                    }

                } else {

                    // NODATA replies add no row, but in the first cycle they still put the literal
                    // "NODATA" in the filter list, and the OXYGEN_SENS_RATIO8 reply ends the cycle
                    // the same way as a reply with data.
                    if ((cmdResult).equals("NODATA")) {

                        if (primociclo) {
                            listcommandfiltrati2.add("NODATA");
                            if (cmdName.equals(AvailableCommandNames.OXYGEN_SENS_RATIO8.getValue())) {
                                primociclo = false;
                                noaddqueuecommands = false;
                                doUnbindService();
                                doBindService();
                                handler.removeCallbacks(runnable);
                                new Thread(runnable).start();
                            }
                        }
                    } else {
                        // scrive i comandi nella tabella solo se i dati sono validi
                        addTableRow(cmdID, "> " + cmdName + ":", cmdResult + "\n");

                        // Only first-cycle names are recorded; for example if just two commands
                        // answer with data, each later tick queues only those two.
                        if (primociclo) {
                            listcommandfiltrati2.add(cmdName);
                            // The first cycle ends when the reply to "O2S 8 WR lambda ratio"
                            // arrives. Rebinding and restarting the loop with primociclo false
                            // switches to filtered queuing; the old loop's pending run is removed
                            // first so only one loop polls.
                            if (cmdName.equals(AvailableCommandNames.OXYGEN_SENS_RATIO8.getValue())) {
                                primociclo = false;
                                noaddqueuecommands = false;
                                doUnbindService();
                                doBindService();
                                handler.removeCallbacks(runnable);
                                new Thread(runnable).start();
                            }
                        }
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------
    // *************************   LAYOUT DATI ********************************************
    // ---------------------------------------------------------------
    public void addTableRow(String id, String key, String val) {
        // Builds a two-column row; the value view gets id as its tag so stateUpdate6 can find and
        // update it on later replies.
        TableRow tr = new TableRow(this);

        MarginLayoutParams params = new MarginLayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(TABLE_ROW_MARGIN, TABLE_ROW_MARGIN, TABLE_ROW_MARGIN, TABLE_ROW_MARGIN);
        tr.setLayoutParams(params);

        TextView name = new TextView(this);
        TextView value = new TextView(this);

        name.setText(key);
        value.setText(val);

        // A null key or the literal "" ends with a toast and no row.
        if ((key == null) || (key == "")) {
            Toast.makeText(context, "No data found, possible KEY OFF!!", Toast.LENGTH_LONG).show();
            return;
        }


        String simbolo = String.valueOf((key.toCharArray()[0]));

        // A key equal to "NODATA" is rejected the same way.
        if ((key).equals("NODATA")) {
            Toast.makeText(context, "No data found, possible KEY OFF!!", Toast.LENGTH_LONG).show();
            return;
        }
        //--------------------------------
        // personalizzazione font
        //--------------------------------
        value.setTextSize(14);
        name.setTextSize(15);
        name.setTextColor(Color.parseColor("#000000"));
        value.setTextColor(Color.parseColor("#606060"));


        // Shared flag makes rows alternate: the first row is light grey, the second white, the
        // third grey again.
        if (!backgroundcolor) {

            tr.setBackgroundColor(Color.parseColor("#F4F4F4"));
            backgroundcolor = true;
        } else {
            tr.setBackgroundColor(Color.parseColor("#FFFFFF"));
            backgroundcolor = false;
        }


        value.setText(val);
        value.setTag(id);

        tr.addView(name);
        tr.addView(value);
        tv6.addView(tr, params);
        // numbRow counts this row too, so MemorizzaRiga writes the log line at index numbRow + 1
        // and Save prints up to it.
        numbRow = tv6.getChildCount();
        //-------------------------
        //save file log
        //-------------------------
        MemorizzaRiga(key, val, numbRow);

    }

    // ---------------------------------------------------------------
    public void addTableRow2(String id, String key, String val) {
        // Same row building as addTableRow, but rejected keys return silently and nothing goes to
        // the log arrays; numbRow and the background flag still change.
        TableRow tr = new TableRow(this);

        MarginLayoutParams params = new MarginLayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(TABLE_ROW_MARGIN, TABLE_ROW_MARGIN, TABLE_ROW_MARGIN, TABLE_ROW_MARGIN);// debba aumentare per aumentare la distanza tra i tag
        tr.setLayoutParams(params);

        TextView name = new TextView(this);
        TextView value = new TextView(this);

        name.setText(key);
        value.setText(val);

        if ((key == null) || (key == ""))
            return;

        String simbolo = String.valueOf((key.toCharArray()[0]));

        if ((key).equals("NODATA")) {
            return;
        }
        //--------------------------------
        // personalizzazione font
        //--------------------------------
        value.setTextSize(14);
        name.setTextSize(15);
        name.setTextColor(Color.parseColor("#000000"));
        value.setTextColor(Color.parseColor("#606060"));


        if (!backgroundcolor) {

            tr.setBackgroundColor(Color.parseColor("#F4F4F4"));
            backgroundcolor = true;
        } else {
            tr.setBackgroundColor(Color.parseColor("#FFFFFF"));
            backgroundcolor = false;
        }


        value.setText(val);
        value.setTag(id);

        tr.addView(name);
        tr.addView(value);

        tv6.addView(tr, params);
        numbRow = tv6.getChildCount();


    }

    // -----------------------------
    // pulisce le tabelle
    //-----------------------------
    public static void removeALLViews() {
        // Static, so it works on the table held by the static field from the last onCreate;
        // indices 0 to 58 of the three log arrays become empty strings.
        tv6.removeAllViews();
        for (int i = 0; i < 59; i++) {
            TextComandoRisposta[i] = "";
            TextComando[i] = "";
            TextRisposta[i] = "";
        }
    }
    //-----------------------------------------

    private void MemorizzaRiga(String key, String val, int rownumb) {
        // A null value is logged as an empty string.
        String spazi = "";
        if (val == null) {
            val = "";
        }
        // The first row also writes the VIN header at index 1, ahead of the row lines.
        if ((rownumb == 1)) {
            TextComandoRisposta[1] = "VIN:" + MainActivity.numerovin;
        }
        // riga TextComandoRisposta[] è un array che contiene le stringhe formate da comando+spazi+risposta
        int lunghezza = key.length();
        // Pads the key with spaces to 39 characters; key "> O2S 1:" of length 8 gets 31 spaces. A
        // key of 39 or more characters gets none, and an empty key leaves TextComando and
        // TextRisposta unchanged and logs just the value.
        if (lunghezza > 0) {
            TextComando[rownumb] = key;
            TextRisposta[rownumb] = val;
            int lunghezza_riga = 39;
            int primavolta = 1;
            while (lunghezza < lunghezza_riga) {
                // Both branches prepend one space, so each loop pass adds exactly one.
                if (primavolta == 1) {
                    spazi = ' ' + spazi;
                    primavolta = 0;
                } else {
                    spazi = " " + spazi;
                }
                lunghezza++;
            }
        }
        // rownumb must stay at most 58, since index rownumb + 1 of the 60-slot array is written.
        TextComandoRisposta[rownumb + 1] = key + spazi + val;
    }

    // -----------------------------
    // crea il file per memorizzare i dati
    //-----------------------------
    public void SaveTextToFile() {
        // Writes only when external storage reports mounted; otherwise the failure toast is shown.
        boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSDPresent) {
            writeToFile(TextComandoRisposta);
        } else {
            Toast.makeText(context, "File no save", Toast.LENGTH_LONG).show();
        }
    }

    // ----------------------------
    // scrittura nel file
    // ----------------------------

    private void writeToFile(String[] testo) {
        File path;

        // Each save goes to the same file name under SplashActivity.path, and FileOutputStream
        // replaces any earlier contents.
        path = new File(SplashActivity.path + "/" + "OBD_Control_O2SENSOR_log.txt");


        Save(path, testo);

        com.evtavio.android.common.logger.Log.e(TAG, "Save file log");
    }

    // ---------------------------------------------------------------
    private static void Save(File file, String[] data) {
        FileOutputStream out = null;
        PrintStream pst = null;
        try {
            // If opening fails the exception is printed and both streams stay null; the loop guard
            // and the finally block then skip printing and show the failure toast.
            out = new FileOutputStream(file);
            pst = new PrintStream(out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {


            // Prints indices 1 through numbRow + 1. With numbRow 3 that is indices 1..4: the VIN
            // header, then three rows. Nothing is printed when the file could not be opened.
            for (int i = 1; pst != null && i < numbRow + 2; i++) {
                pst.print(data[i].toString());
                pst.println();
            }
        } finally {
            if (out == null) {
                Toast.makeText(context, "File no save", Toast.LENGTH_LONG).show();
            } else {
                try {
                    out.close();


                    Toast.makeText(context, "Save file log", Toast.LENGTH_LONG).show();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Collects the 2-bank and 4-bank presence replies during detection until openDialogECU is
     * reached.
     */
    StringBuilder oxygensensor1 = new StringBuilder();


    /**
     * Shows detected sensors. "Grafic View" and "List View" both need a non-empty detection
     * result. A car that did not answer the "Type ignition" request counts as not diesel.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void openDialogECU() {

        // Unbinds first; the detection path in stateUpdate6 has already unbound, so for it this
        // call does nothing.
        doUnbindService();
        // An empty result becomes the no-sensor text, which the button handlers here and the
        // adapter test for.
        if ((oxygensensor).equals("")) {
            oxygensensor = "-> NO OXYGEN SENSORS DETECTED";
        }
        String s = "";
        if (oxygensensor != null) {
            s = oxygensensor + "\n\n";
        } else {
            s = "-> NO OXYGEN SENSORS DETECTED";
        }
        // Taken before the dialog buttons run, so NumeroxygenSensor() returns the detection text
        // even after List View clears oxygensensor.
        numeroxygensensor = oxygensensor;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("FOUND OXYGEN SENSORS:");
        builder.setMessage(s);
        builder.setPositiveButton("Grafic View", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Grafic View opens the graph screen in mode 8 with polling stopped; diesel
                // ignition leads to the second dialog and no sensors back to MainActivity.
                if (!(oxygensensor.equals("-> NO OXYGEN SENSORS DETECTED"))) {

                        if (!("Compression ignition (Diesel engine)".equals(Typeignition))) {

                            dialog.cancel();
                            BluetoothSendFragment.Mode = 8;
                            handler.removeCallbacks(runnable);
                            doUnbindService();

                            if (!(oxygensensor.equals("-> NO OXYGEN SENSORS DETECTED"))) {
                                Intent intent = new Intent(context, OxygenGraficActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            openDialogECU2();
                        }

                } else {
                    Toast.makeText(context, "No oxygen sensor found!!", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                }
            }
        });
        builder.setNeutralButton("List View", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // List View restarts listing: primoavvio2 is already false, so the new loop runs
                // queueCommands with a full first cycle, and oxygensensor is cleared once the loop
                // has started.
                if (!(oxygensensor.equals("-> NO OXYGEN SENSORS DETECTED"))) {
                    if (!("Compression ignition (Diesel engine)".equals(Typeignition))) {
                        dialog.cancel();
                        RefreshhorizontalAdapter();
                        doBindService();
                        primociclo = true;
                        new Thread(runnable).start();
                        oxygensensor = "";

                    } else {
                        openDialogECU2();
                    }

                } else {
                    Toast.makeText(context, "No oxygen sensor found!!", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                }
            }
        });
        builder.create().show();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void openDialogECU2() {

        // Shown when the ignition reply matched the diesel text; its only button returns to
        // MainActivity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Function not possible with diesel engine");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);

            }
        });
        builder.create().show();
    }
}
