/*
 * Shows live OBD readings in a table. onResume calls setupChat, which binds ObdGatewayService and
 * starts a runnable that queues command jobs every 1050 ms; stateUpdate3 turns each job's outcome
 * into a new table row or an in-place update. The first round queues every command enabled in
 * preferences and records which names answer, so that later rounds queue only those. The round
 * ends when COMMANDED_EVAP_PURGE reports while BluetoothSendFragment.ButtoneMode() returns 3, and
 * the service is then restarted. Static arrays mirror each row so the table can be redrawn after
 * restored state and written out as a padded text log. The static flags primoavvio, primociclo,
 * noaddqueuecommands and statodopolock decide whether a resume restarts polling or only redraws.
 */
package com.evtavio.administrator.obdkontrol.Activity;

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
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.evtavio.android.common.logger.Log;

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

/**
 * Most row text and loop flags live in static fields, so they outlive one instance and are seen by
 * a recreated one, while the binding flag, wake lock and filtered name list belong to each
 * instance.
 */
public class LiveDataActivity extends AppCompatActivity {

    /**
     * Applied to all four sides of every row built by addTableRow and addTableRow2.
     */
    private static final int TABLE_ROW_MARGIN = 7;
    private static final String TAG = LiveDataActivity.class.getName();

    /**
     * Static so the static removeALLViews can reach it; onCreate points it at the newest
     * instance's table before any row is added.
     */
    private static TableLayout tv3;
    private SharedPreferences prefs;
    private boolean isServiceBound;
    /**
     * Assigned in onServiceConnected and read by the stop logic, the unbind and the buttons; it
     * stays null until the first connection in the process, so calls to isRunning assume one has
     * happened.
     */
    public static AbstractGatewayService service;
    /**
     * Static reference to the latest instance, used for system services, toasts in the static Save
     * and the context handed to the service.
     */
    private static Context context;
    /**
     * Status text size while it shows the single line CONNECT; setupChat resets it from the screen
     * size class.
     */
    private static int textsizerigasingola = 10;
    /**
     * Status text size while it shows the two lines for protocol and VIN.
     */
    private static int textsizerigadoppia = 12;

    ImageView ImageViewStato;
    TextView TextViewStato;
    private LinearLayout vv3;
    private HorizontalAdapter3 horizontalAdapter;
    private RecyclerView horizontal_recycler_view;
    private ArrayList<String> horizontalList;
    private ArrayList<Integer> alImage;
    private Toolbar toolbar;

    /**
     * Created once in setupChat, acquired in doBindService and released in doUnbindService, so it
     * is held from the bind request until the unbind.
     */
    public PowerManager.WakeLock wakeLock = null;
    /**
     * Static, so it survives recreation: onCreate offers only STOP while it is true and START plus
     * SET PARAMETERS otherwise. onResume clears it, and the home button and SET PARAMETERS set it
     * again.
     */
    private static boolean primoavvio = true;
    /**
     * True during the discovery round that queues every enabled command and records which ones
     * answer; stateUpdate3 clears it at COMMANDED_EVAP_PURGE, and stop, home and onStop set it
     * back.
     */
    private static boolean primociclo = true;
    /**
     * Toggled by every row built through either add method, so shading alternates across both.
     */
    private boolean backgroundcolor = false;

    /**
     * Export lines for SaveTextToFile: slot 1 holds the VIN line and row number n is written to
     * slot n + 1.
     */
    private static String[] TextComandoRisposta = new String[100];
    /**
     * Row labels by row number, used with TextRisposta to redraw the table without the service;
     * slots 0..58 are saved and restored.
     */
    private static String[] TextComando = new String[100];
    /**
     * Row values, indexed like TextComando.
     */
    private static String[] TextRisposta = new String[100];
    /**
     * Table child count after the latest addTableRow; Save writes export slots 1 through numbRow +
     * 1.
     */
    private static int numbRow;

    /**
     * Names that answered during the first round; later rounds queue only commands whose names are
     * found here.
     */
    ArrayList<String> listcommandfiltrati = new ArrayList<>();

    /**
     * Set by onRestoreInstanceState so onResume redraws saved rows instead of restarting; in the
     * shown code only the restart button clears it.
     */
    private boolean statodopolock = false;
    /**
     * Set once the first round has queued COMMANDED_EVAP_PURGE, so later ticks do not queue the
     * whole list again before its answers arrive.
     */
    private boolean noaddqueuecommands = false;
    private BluetoothAdapter mBtAdapter;
    private String remoteDevice;
    private AdView adView;
    PowerManager powerManager;

    final Handler handler = new Handler();
    /**
     * Queues one round of OBD commands, then reposts itself every 1050 ms. The first run happens on
     * the thread started by setupChat or stateUpdate3; later runs go through handler, whose looper
     * is the one this activity was created on, so the delay is left to postDelayed rather than a
     * sleep that would block the screen.
     */
    final Runnable runnable = new Runnable() {
        public void run() {
            if (!noaddqueuecommands) {
                queueCommands();
                android.util.Log.d(TAG, "Start runnable..");
                handler.postDelayed(this, 1050);

            }else{
                // Reposting while idle keeps the loop alive, so clearing noaddqueuecommands
                // resumes queueing on the next tick without a new thread.
                handler.postDelayed(this, 1050);
            }
        }
    };

    /**
     * Finishes the activity on any broadcast with action close; registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        // The pending tick is removed first so the loop cannot queue against a service being
        // unbound. The flags are reset so the next start begins a fresh first round.
        handler.removeCallbacks(runnable);
        doUnbindService();
        noaddqueuecommands = false;
        primociclo = true;
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The status is refreshed from MainActivity's shared connection fields, which may have
        // changed while another activity was on top.
        if (MainActivity.connesso) {
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_connected);
            TextViewStato.setTextSize(textsizerigadoppia);
            TextViewStato.setText("PROTOCOL: " + MainActivity.protocollotrovato + "\nVIN: " + MainActivity.numerovin);
        } else {
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_noconnected);
            TextViewStato.setTextSize(textsizerigasingola);
            TextViewStato.setText("CONNECT");
        }

        // The table is rebuilt and the service restarted only when the screen is not locked and no
        // saved state was restored. Otherwise the table is emptied and rows 1..58 are redrawn from
        // the static arrays; slot 0 is never filled by MemorizzaRiga.
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if(!myKM.inKeyguardRestrictedInputMode() && statodopolock==false) {
            android.util.Log.d(TAG, "schermo not locked");
            removeALLViews();
            setupChat();
        }else{
            tv3.removeAllViews();
            for (int i=1; i<59; i++) {
                addTableRow2("", TextComando[i], TextRisposta[i]);
            }
            alImage = new ArrayList<>(Arrays.asList(
                    R.drawable.button_play,
                    R.drawable.button_list));
            horizontalList = new ArrayList<>();
            horizontalList.add("START");
            horizontalList.add("SET PARAMETERS");
        }
        // Cleared after the first resume, so a later onCreate in the same process offers START and
        // SET PARAMETERS.
        primoavvio=false;
    }

    @Override
    public void onBackPressed() {

        // Stops and unbinds the service and empties the table before opening MainActivity; super
        // is not called, so this handler does not finish the activity itself.
        doUnbindService();
        removeALLViews();

        startActivity(new Intent(this, MainActivity.class));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(mMessageReceiver);
    }

    @Override
    public  void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each slot is stored under its number for the label and the number followed by A for the
        // value, for slots 0..58, the same keys onRestoreInstanceState reads.
        for (int i=0; i<59; i++) {
            String strI = String.valueOf(i);
            String strIA = i + "A";
            outState.putString(strI, TextComando[i]);
            outState.putString(strIA, TextRisposta[i]);
        }

    }

    @Override
    public  void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Makes the next onResume take the redraw branch instead of starting the service again.
        statodopolock=true;

        for (int i=0; i<59; i++) {
            String strI = String.valueOf(i);
            String strIA = i + "A";
            TextComando[i] = savedInstanceState.getString(strI);
            TextRisposta[i] = savedInstanceState.getString(strIA);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_data);

        // Kept statically so the static Save, the adapter's toasts and the service can use this
        // instance.
        context = LiveDataActivity.this;

        //BROADCAST for finish Activity
        this.registerReceiver(mMessageReceiver, new IntentFilter("close"));

        // Inizializzo la Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Recupero dalla Toolbar l'ImageView nella quale andrà attaccato il logo BT e TextView
        ImageViewStato = findViewById(R.id.button_stato_connessione);
        TextViewStato = findViewById(R.id.toolbar_stato_connessione);

        //start plugin Ads
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        this.adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);

        // When primoavvio is true, polling will start on resume, so only STOP is offered.
        if (primoavvio==false) {
            alImage = new ArrayList<>(Arrays.asList(
                    R.drawable.button_play,
                    R.drawable.button_list));
            horizontalList = new ArrayList<>();
            horizontalList.add("START");
            horizontalList.add("SET PARAMETERS");
        }else{
            alImage = new ArrayList<>(Arrays.asList(
                    R.drawable.button_stop
            ));
            horizontalList = new ArrayList<>();
            horizontalList.add("STOP");
        }

        // The adapter keeps these two lists; position 0 is start or stop, and position 1 opens the
        // command selection.
        horizontalAdapter = new HorizontalAdapter3(horizontalList, alImage);

        horizontal_recycler_view = findViewById(R.id.recycler_view3);

        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(LiveDataActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManagaer);
        horizontal_recycler_view.setAdapter(horizontalAdapter);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A restored activity gets its BottomButtonsFragment back from the fragment manager.
        if (savedInstanceState == null) fragmentTransaction.add(R.id.buttons_bottom, new BottomButtonsFragment());
        fragmentTransaction.commit();

        // Recupero il contenitore delle informazioni della vettura
        vv3 = findViewById(R.id.vehicle_view3);
        // tv3 is static, so this rebinds it to the new instance's table.
        tv3 = findViewById(R.id.data_table3);

    }

    // Clears the table, sizes the status text and starts the OBD service
    private void setupChat() {
        removeALLViews();

        // The masked size class sets both status sizes, and unknown classes get the normal values:
        // a normal screen gives 16 for CONNECT and 10 for the two-line protocol and VIN text.
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                textsizerigasingola=12;
                textsizerigadoppia=8;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                textsizerigasingola=16;
                textsizerigadoppia=10;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                textsizerigasingola=20;
                textsizerigadoppia=14;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                textsizerigasingola=24;
                textsizerigadoppia=18;
                break;
            default:
                textsizerigasingola=16;
                textsizerigadoppia=10;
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

        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // A screen-dim wake lock keeps the display on during live reading. It must exist before
        // doBindService calls acquire; a resume while bound keeps the one already held.
        if (wakeLock == null) wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "OBD Control");

        // Must be set before the runnable starts, because queueCommands reads each command's
        // enabled flag from it.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // If there are paired devices
        final Set<BluetoothDevice> pairedDevices = mBtAdapter == null ? Collections.<BluetoothDevice>emptySet() : mBtAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                // Each bonded address overwrites the previous one, so the one kept is whichever
                // the set yields last.
                remoteDevice = device.getAddress();
            }
        } else {
            Toast.makeText(LiveDataActivity.this, "No devices have been paired", Toast.LENGTH_LONG).show();
        }

        // Check that a device has been selected.
        if (mBtAdapter != null && !("".equals(mBtAdapter))) {
            // Binding is asynchronous, so early ticks may find isServiceBound false and queue
            // nothing until onServiceConnected sets it.
            doBindService();
            // Removing pending runs before starting a thread keeps a single loop. The thread makes
            // only the first call; later ticks go through handler.
            handler.removeCallbacks(runnable);
            new Thread(runnable).start();
        } else {
            Log.e(TAG, "No Bluetooth device has been selected.");
        }
    }

    private void doBindService() {
        if (!isServiceBound) {
            Log.d(TAG, "Binding OBD service..");
            // When MainActivity.preRequisites is false, nothing is bound and no wake lock is
            // taken; the loop still ticks, but queueCommands does nothing while unbound.
            if (MainActivity.preRequisites) {
                Log.d(TAG, "status_bluetooth_connecting");
                // wakeLock is created by setupChat, which runs before every path that reaches
                // here.
                wakeLock.acquire();
                Intent serviceIntent = new Intent(getApplicationContext(), ObdGatewayService.class);
                // BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
                // serviceConn.
                bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE);
            } else {
                Log.d(TAG, "status_bluetooth_disabled");
            }
        }
    }

    private void doUnbindService() {
        if (isServiceBound) {
            // service was assigned in the same onServiceConnected call that set isServiceBound, so
            // it is set here; a running service is stopped before unbinding.
            if (service.isRunning()) {
                service.stopService();
                Log.e(TAG, "stop service");
                if (MainActivity.preRequisites) {
                    Log.e(TAG, "status_bluetooth_ok");
                }
            }
            // Released only when held, because releasing a lock that is not held throws.
            if (wakeLock.isHeld()) wakeLock.release();
            Log.d(TAG, "Unbinding OBD service..");
            unbindService(serviceConn);
            // Cleared by hand because onServiceDisconnected is not called for a normal unbind.
            isServiceBound = false;
        }
    }

    /**
     * Both callbacks run on the main thread.
     */
    private ServiceConnection serviceConn = new ServiceConnection() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onServiceConnected(ComponentName className, IBinder binder) {
            Log.d(TAG, className.toString() + " service is bound");
            isServiceBound = true;
            // The cast requires the bound service to return an AbstractGatewayServiceBinder.
            service = ((AbstractGatewayService.AbstractGatewayServiceBinder) binder).getService();
            service.setContext(context);
            Log.d(TAG, "Starting live data");
            try {
                service.startService();
                if (MainActivity.preRequisites)
                    Log.d(TAG, "status_bluetooth_connected");
            } catch (IOException ioe) {
                // If the service fails to start, MainActivity's shared state is reset to
                // disconnected, the loop and binding are stopped and the user is sent back to
                // MainActivity.
                Log.e(TAG, "status_bluetooth_error_connecting");
                noaddqueuecommands=false;
                primociclo = true;
                MainActivity.connesso = false;
                MainActivity.numerovin = "012345678912345678";
                MainActivity.protocollotrovato = "";
                handler.removeCallbacks(runnable);
                LiveDataActivity.this.doUnbindService();
                Intent openStartingPoint = new Intent(LiveDataActivity.this, MainActivity.class);
                LiveDataActivity.this.startActivity(openStartingPoint);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Called only when the connection is lost unexpectedly; clearing the flag makes
            // queueCommands stop queueing.
            Log.d(TAG, className.toString() + " service is unbound");
            isServiceBound = false;
        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Setting primoavvio makes the next onCreate offer only STOP, as on first launch.
                // The loop and service are stopped and the first-round flags reset before leaving.
                primoavvio= true;
                handler.removeCallbacks(runnable);
                doUnbindService();

                noaddqueuecommands = false;
                primociclo = true;

                Intent openStartingPoint = new Intent(this, MainActivity.class);
                startActivity(openStartingPoint);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void RefreshhorizontalAdapter(){

        // The buttons shown are those for the state after the click that calls this. A running
        // service is about to be stopped, so START and SET PARAMETERS are shown; a stopped one is
        // about to start, so only STOP is shown.
        if (service.isRunning()) {
            alImage = new ArrayList<>(Arrays.asList(
                    R.drawable.button_play,
                    R.drawable.button_list));
            horizontalList = new ArrayList<>();
            horizontalList.add("START");
            horizontalList.add("SET PARAMETERS");
        } else if (service.isRunning()==false){
            alImage = new ArrayList<>(Arrays.asList(
                    R.drawable.button_stop
                    ));
            horizontalList = new ArrayList<>();
            horizontalList.add("STOP");
        }

        // A new adapter is set because the old one keeps the lists it was built with.
        horizontalAdapter = new HorizontalAdapter3(horizontalList, alImage);

        horizontal_recycler_view = findViewById(R.id.recycler_view3);

        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(LiveDataActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManagaer);
        horizontal_recycler_view.setAdapter(horizontalAdapter);

    }

    private void queueCommands() {
        // Queues nothing while unbound; the runnable keeps reposting, so queueing begins on the
        // first tick after the connection.
        if (isServiceBound) {
            for (ObdCommand Command : ObdConfig.getCommands()) {
                // A command with no stored preference counts as enabled.
                if (prefs.getBoolean(Command.getName(), true)) {
                    if (primociclo == true) {
                        android.util.Log.d(TAG, "comandi primo ciclo..");
                        service.queueJob(new ObdCommandJob(Command));
                        // Queuing COMMANDED_EVAP_PURGE ends first-round queueing for later ticks;
                        // commands after it in the list are still queued in this pass.
                        if(AvailableCommandNames.COMMANDED_EVAP_PURGE.getValue()==Command.getName()) {
                            android.util.Log.d(TAG, "termina aggiunta comandi primo ciclo");
                            noaddqueuecommands = true;
                        }
                    }else{
                        // Later rounds queue only names recorded in listcommandfiltrati during the
                        // first round.
                        if (comandopresente(Command) == true) {
                            android.util.Log.d(TAG, "comandi con filtro..");
                            service.queueJob(new ObdCommandJob(Command));
                        }
                    }
                }
            }
        }
    }

    private boolean comandopresente(ObdCommand Command){
        // Linear search by name; an empty list makes every filtered round queue nothing.
        for(int n=0; n<listcommandfiltrati.size(); n++) {
            if (listcommandfiltrati.get(n).equals(Command.getName())){
                return true;
            }
        }
        return false;
    }

    /**
     * Static so other classes can clear the table, which needs tv3 set by onCreate. Slots 0..58 of
     * all three arrays are blanked; slots 59..99 keep their text.
     */
    public static void removeALLViews() {
        tv3.removeAllViews();
        for (int i=0; i<59; i++) {
            TextComandoRisposta[i] = "";
            TextComando[i] = "";
            TextRisposta[i] = "";
        }
    }

    public void stateUpdate3(final ObdCommandJob job) {
        // cmdID is the tag of the row's value view, so results for one command always reach the
        // same row.
        final String cmdName = job.getCommand().getName();
        String cmdResult = "";
        final String cmdID = MainActivity.LookUpCommand(cmdName);

        // cmdResult stays empty for broken pipe and unsupported states, so an existing row is set
        // to just a newline.
        if (job.getState().equals(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR)) {
            cmdResult = job.getCommand().getResult();
            if (cmdResult != null && isServiceBound) {
            }
        } else if (job.getState().equals(ObdCommandJob.ObdCommandJobState.BROKEN_PIPE)) {
            if (isServiceBound) {
                Log.e(TAG, "stop live data");
            }
            // A broken pipe stops the service and drops the binding; the loop keeps ticking but
            // queues nothing until bound again.
            doUnbindService();
        } else if (job.getState().equals(ObdCommandJob.ObdCommandJobState.NOT_SUPPORTED)) {
            Log.e(TAG, "status_obd_no_support");
        } else {
            cmdResult = job.getCommand().getFormattedResult();
            if (isServiceBound) {
                Log.e(TAG, "status_obd_data");
            }
        }

        // A value view under vv3 that already carries the tag means the row exists, so only its
        // text changes. A new row is added only in mode 3 while bound.
        if (vv3.findViewWithTag(cmdID) != null) {
            TextView existingTV = vv3.findViewWithTag(cmdID);
            existingTV.setText(cmdResult + "\n");
        } else if (BluetoothSendFragment.ButtoneMode()==3) {
                if (isServiceBound) {
                    // A NODATA answer gets no row.
                    if(cmdResult.equals("NODATA")){
                        if (primociclo==true){
                            // The text NODATA is recorded instead of the command's name, so the
                            // command is left out of later rounds.
                            listcommandfiltrati.add("NODATA");
                            // Reaching COMMANDED_EVAP_PURGE ends discovery: clearing primociclo
                            // and noaddqueuecommands lets the next tick queue the filtered list.
                            if(cmdName.equals(AvailableCommandNames.COMMANDED_EVAP_PURGE.getValue())){
                                primociclo=false;
                                noaddqueuecommands = false;
                                // Unbinding before binding again, and the new runnable thread,
                                // give the filtered rounds a fresh service start. The pending run
                                // of the old loop is removed so only one loop polls.
                                doUnbindService();
                                doBindService();
                                handler.removeCallbacks(runnable);
                                new Thread(runnable).start();
                            }
                        }
                    } else {
                        // Tagging the row with cmdID lets later results for this command update it
                        // in place through the check above.
                        addTableRow(cmdID, "> " + cmdName + ":", cmdResult + "\n");
                        if (primociclo == true) {
                            listcommandfiltrati.add(cmdName);
                            if(cmdName.equals(AvailableCommandNames.COMMANDED_EVAP_PURGE.getValue())){
                                primociclo=false;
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

    /**
     * Adds a new row to the table in the vehicle view
     *
     * @param id  The tag set on the value view
     * @param key The key for the new table row
     * @param val The value for the new table row
     */
    public void addTableRow(String id, String key, String val) {
        TableRow tr = new TableRow(this);
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(TABLE_ROW_MARGIN, TABLE_ROW_MARGIN,
                TABLE_ROW_MARGIN, TABLE_ROW_MARGIN);
        tr.setLayoutParams(params);
        TextView name = new TextView(this);
        TextView value = new TextView(this);
        name.setText(key);
        value.setText(val);
        value.setTextSize(15);
        name.setTextSize(15);
        name.setTextColor(Color.parseColor("#000000"));
        value.setTextColor(Color.parseColor("#606060"));
        // Shading alternates through the shared flag, so the first row after a fresh instance is
        // grey.
        if (backgroundcolor==false){
            tr.setBackgroundColor(Color.parseColor("#F4F4F4"));
            backgroundcolor=true;
        } else {
            tr.setBackgroundColor(Color.parseColor("#FFFFFF"));
            backgroundcolor=false;
        }
        value.setText(val);
        value.setTag(id);
        tr.addView(name);
        tr.addView(value);
        tv3.addView(tr, params);
        // The child count after adding is this row's number; the first row gives 1 and is stored
        // in export slot 2, below the VIN in slot 1.
        numbRow = tv3.getChildCount();
        MemorizzaRiga(key, val, numbRow);
    }

    /**
     * Builds the same row as addTableRow without recording it in the arrays, so redrawing saved
     * rows leaves the stored text and numbRow unchanged.
     */
    public void addTableRow2(String id, String key, String val) {
        TableRow tr = new TableRow(this);
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(TABLE_ROW_MARGIN, TABLE_ROW_MARGIN,
                TABLE_ROW_MARGIN, TABLE_ROW_MARGIN);
        tr.setLayoutParams(params);
        TextView name = new TextView(this);
        TextView value = new TextView(this);
        name.setText(key);
        value.setText(val);
        value.setTextSize(15);
        name.setTextSize(15);
        name.setTextColor(Color.parseColor("#000000"));
        value.setTextColor(Color.parseColor("#606060"));
        if (backgroundcolor==false){
            tr.setBackgroundColor(Color.parseColor("#F4F4F4"));
            backgroundcolor=true;
        } else {
            tr.setBackgroundColor(Color.parseColor("#FFFFFF"));
            backgroundcolor=false;
        }
        value.setText(val);
        value.setTag(id);
        tr.addView(name);
        tr.addView(value);
        tv3.addView(tr, params);
    }


    /**
     * Records row i's label and value for redraw and writes its export line to slot i + 1. The
     * label is padded with spaces to 39 characters so values line up: "> RPM:" has 6 characters
     * and gets 33 spaces. A label of 39 or more characters gets none.
     */
    private void MemorizzaRiga(String Comando, String Risposta, int i) {

        String FillSpace = "";
        boolean Lunghezza1 = true;

        // A null value becomes empty, so the export line does not contain the word null.
        if (Risposta==null) {
            Risposta="";
        }

        // The first row also writes the VIN line into slot 1, above the rows.
        if (i==1){
            TextComandoRisposta[1] = "VIN:" + MainActivity.numerovin;
        }

        // An empty label stores nothing in TextComando or TextRisposta and gets no padding.
        if(Comando.length() >0) {
            TextComando[i]=Comando;
            TextRisposta[i]=Risposta;
            // One space is added for each length from the label's up to 38.
            for (int l=Comando.length(); l<39; l++){
                if(Lunghezza1==true){
                    FillSpace = " ";
                    Lunghezza1=false;
                } else {
                    FillSpace = " " + FillSpace;
                }
            }
        }

        TextComandoRisposta[i+1]= Comando + FillSpace + Risposta;
    }

    /**
     * Writes only when external storage is mounted; otherwise a toast reports that nothing was
     * saved.
     */
    public void SaveTextToFile() {
        //Text
        String extStorageState = Environment.getExternalStorageState();

        if (extStorageState.equals(Environment.MEDIA_MOUNTED)) {
            writeToFile(TextComandoRisposta);


        } else {
            Toast.makeText(context, "File no save", Toast.LENGTH_LONG ).show();
        }
    }

    private void writeToFile(String[] data2) {
        // The name is fixed, so each save replaces the previous log in SplashActivity.path.
        File file = new File(SplashActivity.path+"/OBD_Control_LiveData_log.txt");

        Save(file,data2);
        Log.e(TAG, "Save file log");
    }

    /**
     * Writes data2 slots 1 through numbRow + 1, one per line. With three rows that is slots 1..4:
     * the VIN line, then the three rows.
     */
    private static void Save(File OutFile, String[] data2) {
        int i=1;

        FileOutputStream fos = null;
        PrintStream ps = null;
        try {
            fos = new FileOutputStream(OutFile);
            ps = new PrintStream(fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            for (i=1; i<numbRow+2; i++) {
                ps.print(data2[i].toString());
                ps.println();
            }
        } finally {
            try {
                // returning here discards the failure of writing to a stream that never opened
                if (fos==null){
                    Toast.makeText(context,"File no save",Toast.LENGTH_LONG).show();
                    return;
                }else{
                    fos.close();
                    Toast.makeText(context,"Save file log",Toast.LENGTH_LONG).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Shows the start or stop button and the settings button from two parallel lists, one label
     * and one drawable per position.
     */
    public class HorizontalAdapter3 extends RecyclerView.Adapter<HorizontalAdapter3.MyViewHolder> {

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

        public HorizontalAdapter3(List<String> horizontalList, ArrayList<Integer> alImage) {
            this.horizontalList = horizontalList;
            this.alImage = alImage;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_item_view, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // horizontalList must be at least as long as alImage, which sets the item count.
            holder.txtView.setText(horizontalList.get(position));
            holder.imgView.setImageResource(alImage.get(position));

            // The image and the label run the same click logic.
            holder.imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MainActivity.connesso==false){
                        Toast.makeText(context,"Device disconnect!! \n CONNECT with the up button",Toast.LENGTH_SHORT).show();
                    }else {

                        // Position 0 with the service running stops polling: buttons switch to
                        // START, the pending tick is removed, the first-round flags are reset and
                        // the unbind stops the service. The 50 ms sleep runs on the main thread.
                        if (position == 0 && service.isRunning()) {
                            RefreshhorizontalAdapter();
                            handler.removeCallbacks(runnable);
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            primociclo = true;
                            noaddqueuecommands = false;

                            LiveDataActivity.this.doUnbindService();
                        } else if (position == 0 && service.isRunning() == false) {
                            // Position 0 with the service stopped restarts: clearing statodopolock
                            // and calling onResume directly takes its rebuild branch, which runs
                            // setupChat.
                            RefreshhorizontalAdapter();

                            LiveDataActivity.this.doUnbindService();
                            removeALLViews();
                            handler.removeCallbacks(runnable);

                            statodopolock=false;

                            // delay
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            LiveDataActivity.this.onResume();

                        } else if (position == 1) {
                            // Setting primoavvio makes this activity offer only STOP if it is
                            // created again; then the command selection screen opens.
                            primoavvio = true;

                            Intent openNewActivity = new Intent(LiveDataActivity.this, SelectCommandsActivity.class);
                            startActivity(openNewActivity);
                        }

                    }
                }
            });

            // Same handling as the image click above.
            holder.txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MainActivity.connesso==false){
                        Toast.makeText(context,"Device disconnect!! \n CONNECT with the up button",Toast.LENGTH_SHORT).show();
                    }else {

                        // Same stop branch as the image click, including the 50 ms sleep on the
                        // main thread.
                        if (position == 0 && service.isRunning()) {
                            RefreshhorizontalAdapter();
                            handler.removeCallbacks(runnable);
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            primociclo = true;
                            noaddqueuecommands = false;

                            LiveDataActivity.this.doUnbindService();
                        } else if (position == 0 && service.isRunning() == false) {
                            RefreshhorizontalAdapter();

                            LiveDataActivity.this.doUnbindService();
                            removeALLViews();
                            handler.removeCallbacks(runnable);

                            statodopolock=false;

                            // delay
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            LiveDataActivity.this.onResume();

                        } else if (position == 1) {
                            primoavvio = true;

                            Intent openNewActivity = new Intent(LiveDataActivity.this, SelectCommandsActivity.class);
                            startActivity(openNewActivity);
                        }


                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows alImage, so both lists must stay the same length.
            return alImage.size();
        }
    }
}
