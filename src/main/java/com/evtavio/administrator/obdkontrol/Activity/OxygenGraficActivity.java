/*
 * Shows a horizontal strip of oxygen-sensor tiles above a live-data fragment, and keeps an OBD
 * gateway service supplied with the commands for the sensor the user picks. onCreate builds the
 * strip by matching the exact text from OxygenSenorActivity.NumeroxygenSensor() against one to
 * eight "Bank/Sensor" lines, then adds the bottom buttons and RealTimeViewFragment. Every onResume
 * calls setupChat, which picks text sizes and draws the connection status. When a Bluetooth
 * adapter exists, setupChat also binds ObdGatewayService through serviceConnOX1 and starts the
 * polling runnable; onPause and onBackPressed unbind the service and remove that runnable. The
 * bound service sits in the static BluetoothSendFragment.service, and isServiceBound gates every
 * queueCommands call. Tapping a tile while connected rebinds the service and changes the static
 * numeroxyensensor that the runnable reads.
 */
package com.evtavio.administrator.obdkontrol.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.KeyguardManager;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.evtavio.administrator.obdkontrol.Fragment.BluetoothSendFragment;
import com.evtavio.administrator.obdkontrol.Fragment.BottomButtonsFragment;
import com.evtavio.administrator.obdkontrol.Fragment.RealTimeViewFragment;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdCommand;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdCommandJob;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdConfig;
import com.evtavio.administrator.obdkontrol.R;
import com.evtavio.administrator.obdkontrol.Service.ObdGatewayService;
import com.evtavio.android.common.OBD.AbstractGatewayService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class OxygenGraficActivity extends AppCompatActivity {
    private final static String TAG = OxygenGraficActivity.class.getName();
    /**
     * Static, so every instance of this activity shares these two 60-slot arrays. The save and
     * restore loops below copy indices 0 to 58 of both arrays to and from the Bundle.
     */
    private static String[] TextComando = new String[60];
    private static String[] TextRisposta = new String[60];
    /**
     * Static and set to this activity in onCreate, so it refers to the instance created most
     * recently. onResume, the toasts, the help dialog and the service's setContext call all use
     * it.
     */
    private static Context context;

    /**
     * One-based sensor number that the polling runnable reads on every tick. The tile at position
     * p sets it to p + 1. Because it is static, it keeps its value when the activity is recreated,
     * and it starts at 1, which polls the first sensor's command list.
     */
    public static int numeroxyensensor = 1;
    private Toolbar toolbar;
    ImageView ImageViewStato;
    TextView TextViewStato;
    PowerManager powerManager;
    /**
     * A new WakeLock object is created in each setupChat call. doBindService acquires it, and
     * doUnbindService releases it only if it is held.
     */
    public PowerManager.WakeLock wakeLock = null;
    /**
     * Start-up values that setupChat replaces according to screen size. onResume applies these
     * sizes before it calls setupChat, so the first status drawing uses the current static values
     * and setupChat then redraws it with the new ones.
     */
    private static int textsizerigasingola = 10;
    private static int textsizerigadoppia = 12;
    private BluetoothAdapter mBtAdapter;
    /**
     * Created while the activity is constructed, so postDelayed(runnable) queues every later
     * polling tick on the thread that built the activity.
     */
    final Handler handler = new Handler();
    /**
     * Left holding the address of the device visited last in the bonded-device set. Which device
     * that is depends on the set's iteration order.
     */
    private String remoteDevice;

    private RecyclerView horizontal_recycler_view;
    /**
     * The adapter and its two lists are built once in onCreate. For a matched sensor text, both
     * lists have the same length, from 1 to 8.
     */
    private HorizontalAdapter7 horizontalAdapter;
    private ArrayList<Integer> alImage;
    private ArrayList<String> horizontalList;
    /**
     * Set true in onServiceConnected and false in onServiceDisconnected and at the end of
     * doUnbindService. Every queueCommands variant checks it before queueing.
     */
    private boolean isServiceBound;
    private AdView adView;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        // This pairs with setupChat in onResume: unbinding here and removing the runnable means
        // each resume starts with no binding and with no earlier polling loop still posting
        // itself.
        doUnbindService();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onStop() {
        super.onStop();

        Log.e(TAG, "onStop");

    }

    @Override
    protected void onResume(){
        super.onResume();
        Log.e(TAG, "onResume");
        KeyguardManager mKeyGuardManager;
        mKeyGuardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        // The status drawn here uses the text sizes as they stand before setupChat recalculates
        // them. setupChat then draws the same status again.
        if(MainActivity.connesso==true){
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_connected);
            TextViewStato.setTextSize(textsizerigadoppia);
            TextViewStato.setText("PROTOCOL: " + MainActivity.protocollotrovato + "\n" + "VIN: " + MainActivity.numerovin);
        }else{
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_noconnected);
            TextViewStato.setTextSize(textsizerigasingola);
            TextViewStato.setText("CONNECT");
        }
        setupChat();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not finish this activity. It stops
        // polling, releases the service and opens MainActivity instead.
        Log.e(TAG, "onBackPressed");
        doUnbindService();
        handler.removeCallbacks(runnable);
        startActivity(new Intent(context, MainActivity.class));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, keeping the register and unregister
        // calls paired over the activity's life.
        unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys are "0" to "58" for commands and "0A" to "58A" for replies, so the two arrays never
        // share a key.
        for (int i = 0; i < 59; i++) {
            String chiave1 = String.valueOf(i);
            // This is string concatenation, not addition: i=7 gives "7A".
            String chiave2 = i + "A";
            outState.putString(chiave1, TextComando[i]);
            outState.putString(chiave2, TextRisposta[i]);
        }
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same keys that onSaveInstanceState wrote. Bundle.getString returns null for a
        // key that is absent.
        for (int i = 0; i < 59; i++) {
            String chiave1 = String.valueOf(i);
            String chiave2 = i + "A";
            TextComando[i]=savedInstanceState.getString(chiave1);
            TextRisposta[i]=savedInstanceState.getString(chiave2);
        }
    }
    /**
     * Polling loop. Each run queues the command list of the sensor in numeroxyensensor (1 to 8).
     * Any other value queues nothing, but the loop still reschedules. The first run happens on the
     * thread started in setupChat, and later runs happen on this handler's thread, so the 600 ms
     * between batches is left to postDelayed rather than a sleep that would block the screen. Only
     * handler.removeCallbacks in onPause and onBackPressed stops it.
     */
    final Runnable runnable = new Runnable() {

        @Override
        public void run() {



            // Each queueCommandsN call returns without queueing while isServiceBound is false.
            // Ticks that run before onServiceConnected therefore only reschedule the loop.
            if (numeroxyensensor==1){
                queueCommands();
            }
            if (numeroxyensensor==2){
                queueCommands2();
            }
            if (numeroxyensensor==3){
                queueCommands3();
            }
            if (numeroxyensensor==4){
                queueCommands4();
            }
            if (numeroxyensensor==5){
                queueCommands5();
            }
            if (numeroxyensensor==6){
                queueCommands6();
            }
            if (numeroxyensensor==7){
                queueCommands7();
            }
            if (numeroxyensensor==8){
                queueCommands8();
            }



            Log.d(TAG,"Start runnable..");
            handler.postDelayed(this, 600);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oxygen_grafic_sensor);

        // Must run before anything reads the static context. onResume's getSystemService call and
        // the dialog builder depend on it.
        context=this;

        // Any broadcast with action "close" makes mMessageReceiver finish this activity. onDestroy
        // unregisters it.
        registerReceiver(mMessageReceiver, new IntentFilter("close"));
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageViewStato = findViewById(R.id.button_stato_connessione);
        TextViewStato = findViewById(R.id.toolbar_stato_connessione);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // The banner ad is requested once per onCreate, with a default AdRequest.
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest;
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // NumeroxygenSensor() is called again for each comparison, and each match is exact,
        // including the trailing space and newline. A match with k lines sets k images,
        // oxygen_sens1 to oxygen_sensk, and k labels; a single line gives the one label "START".
        if (OxygenSenorActivity.NumeroxygenSensor().equals("-> Bank 1 Sensor 1 \n")){
            alImage = new ArrayList<>(Arrays.asList(R.drawable.oxygen_sens1));
            horizontalList = new ArrayList<>();
            horizontalList.add("START");
        }
        // Example with two lines: two images, oxygen_sens1 and oxygen_sens2, and the labels "STOP"
        // and "STO". Every larger case follows the same pattern, with k - 1 "STOP" labels followed
        // by "STO".
        if (OxygenSenorActivity.NumeroxygenSensor().equals("-> Bank 1 Sensor 1 \n-> Bank 1 Sensor 2 \n")){
            alImage = new ArrayList<>(Arrays.asList(R.drawable.oxygen_sens1, R.drawable.oxygen_sens2));
            horizontalList = new ArrayList<>();
            horizontalList.add("STOP");
            horizontalList.add("STO");
        }
        if (OxygenSenorActivity.NumeroxygenSensor().equals("-> Bank 1 Sensor 1 \n-> Bank 1 Sensor 2 \n-> Bank 1 Sensor 3 \n")){
            alImage = new ArrayList<>(Arrays.asList(R.drawable.oxygen_sens1, R.drawable.oxygen_sens2, R.drawable.oxygen_sens3));
            horizontalList = new ArrayList<>();
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STO");
        }
        if (OxygenSenorActivity.NumeroxygenSensor().equals("-> Bank 1 Sensor 1 \n-> Bank 1 Sensor 2 \n-> Bank 1 Sensor 3 \n-> Bank 1 Sensor 4 \n")){
            alImage = new ArrayList<>(Arrays.asList(R.drawable.oxygen_sens1, R.drawable.oxygen_sens2, R.drawable.oxygen_sens3, R.drawable.oxygen_sens4));
            horizontalList = new ArrayList<>();
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STO");

        }
        if (OxygenSenorActivity.NumeroxygenSensor().equals("-> Bank 1 Sensor 1 \n-> Bank 1 Sensor 2 \n-> Bank 1 Sensor 3 \n-> Bank 1 Sensor 4 \n-> Bank 2 Sensor 1 \n")){
            alImage = new ArrayList<>(Arrays.asList(R.drawable.oxygen_sens1, R.drawable.oxygen_sens2, R.drawable.oxygen_sens3, R.drawable.oxygen_sens4, R.drawable.oxygen_sens5));
            horizontalList = new ArrayList<>();
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STO");

        }
        if (OxygenSenorActivity.NumeroxygenSensor().equals("-> Bank 1 Sensor 1 \n-> Bank 1 Sensor 2 \n-> Bank 1 Sensor 3 \n-> Bank 1 Sensor 4 \n-> Bank 2 Sensor 1 \n-> Bank 2 Sensor 2 \n")){
            alImage = new ArrayList<>(Arrays.asList(R.drawable.oxygen_sens1, R.drawable.oxygen_sens2, R.drawable.oxygen_sens3, R.drawable.oxygen_sens4, R.drawable.oxygen_sens5, R.drawable.oxygen_sens6));
            horizontalList = new ArrayList<>();
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STO");

        }
        if (OxygenSenorActivity.NumeroxygenSensor().equals("-> Bank 1 Sensor 1 \n-> Bank 1 Sensor 2 \n-> Bank 1 Sensor 3 \n-> Bank 1 Sensor 4 \n-> Bank 2 Sensor 1 \n-> Bank 2 Sensor 2 \n-> Bank 2 Sensor 3 \n")){
            alImage = new ArrayList<>(Arrays.asList(R.drawable.oxygen_sens1, R.drawable.oxygen_sens2, R.drawable.oxygen_sens3, R.drawable.oxygen_sens4, R.drawable.oxygen_sens5, R.drawable.oxygen_sens6, R.drawable.oxygen_sens7));
            horizontalList = new ArrayList<>();
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STO");

        }
        // The eight-line case is the largest and fills all eight tiles, so positions 0 to 7 in the
        // click handlers and queueCommands to queueCommands8 each have a tile.
        if (OxygenSenorActivity.NumeroxygenSensor().equals("-> Bank 1 Sensor 1 \n-> Bank 1 Sensor 2 \n-> Bank 1 Sensor 3 \n-> Bank 1 Sensor 4 \n-> Bank 2 Sensor 1 \n-> Bank 2 Sensor 2 \n-> Bank 2 Sensor 3 \n-> Bank 2 Sensor 4 \n")){
            alImage = new ArrayList<>(Arrays.asList(R.drawable.oxygen_sens1, R.drawable.oxygen_sens2, R.drawable.oxygen_sens3, R.drawable.oxygen_sens4, R.drawable.oxygen_sens5, R.drawable.oxygen_sens6, R.drawable.oxygen_sens7, R.drawable.oxygen_sens8));
            horizontalList = new ArrayList<>();
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STOP");
            horizontalList.add("STO");

        }

        // The adapter stores references to these two lists. Tile i shows alImage.get(i) with
        // horizontalList.get(i), and the item count comes from alImage.
        horizontalAdapter = new OxygenGraficActivity.HorizontalAdapter7(horizontalList, alImage);

        horizontal_recycler_view = findViewById(R.id.recycler_view7);
        horizontal_recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Horizontal orientation with reverseLayout false lays the tiles out from left to right in
        // list order.
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(OxygenGraficActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManagaer);
        horizontal_recycler_view.setAdapter(horizontalAdapter);

        // Both fragments are added on the first onCreate; a restored activity gets them back from
        // the fragment manager. The tag "RealTimeViewFragment" is the one reused when a tile
        // replaces the live view.
        FragmentTransaction transactionbutton = this.getFragmentManager().beginTransaction();
        if (savedInstanceState == null) transactionbutton.add(R.id.buttons_bottom, new BottomButtonsFragment());
        transactionbutton.commit();

        FragmentTransaction transactionrealtimectivity1 = this.getFragmentManager().beginTransaction();
        if (savedInstanceState == null) transactionrealtimectivity1.add(R.id.realtime_view, new RealTimeViewFragment(), "RealTimeViewFragment");
        transactionrealtimectivity1.commit();

    }
    @SuppressLint("InvalidWakeLockTag")
    private void setupChat() {
        // setupChat runs on every resume, so this reference is replaced each time. The previous
        // lock was already released by doUnbindService in onPause.
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, for as long as the lock is held.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "OBD Control");
        // Only the size bits of screenLayout are kept.
        int screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Single-line status text ("CONNECT") uses textsizerigasingola, and the two-line
        // protocol/VIN text uses textsizerigadoppia. Example: a NORMAL screen gives 16 and 10. A
        // size not listed, such as undefined, falls to the default, which uses the same values as
        // NORMAL.
        switch (screenLayout) {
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

        // Same status drawing as onResume, now with the sizes just chosen.
        if(MainActivity.connesso==true){
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_connected);
            TextViewStato.setTextSize(textsizerigadoppia);
            TextViewStato.setText("PROTOCOL: " + MainActivity.protocollotrovato + "\n" + "VIN: " + MainActivity.numerovin);
        }else{
            ImageViewStato.setImageResource(R.drawable.ic_icon_car_noconnected);
            TextViewStato.setTextSize(textsizerigasingola);
            TextViewStato.setText("CONNECT");
        }

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Get the currently paired devices; the address of the last one is kept
        Set<BluetoothDevice> pairedDevices = mBtAdapter == null ? Collections.<BluetoothDevice>emptySet() : mBtAdapter.getBondedDevices();

        if(pairedDevices.size() > 0) {
            for(BluetoothDevice device : pairedDevices) {
                remoteDevice = device.getAddress();
            }
        } else {

            // With no paired devices, a toast is shown and the back stack is popped. Execution
            // still continues to the adapter check below, so binding and polling can still start.
            Toast.makeText(this, "No devices have been paired", Toast.LENGTH_LONG).show();
            OxygenGraficActivity.this.getFragmentManager().popBackStack();

        }  if(mBtAdapter==null | "".equals(mBtAdapter) ){

            // Reached when getDefaultAdapter returned null. In that case neither the binding nor
            // the polling loop is started.
            Log.e(TAG, "No Bluetooth device has been selected.");
            OxygenGraficActivity.this.getFragmentManager().popBackStack();

        } else  {
            // Binding is asynchronous, so the first ticks usually find isServiceBound false and
            // only reschedule. Batches start on the first tick after onServiceConnected.
            doBindService();
            new Thread(runnable).start();
        }

    }

    /**
     * Ends this activity on a "close" broadcast, which lets other screens close it without holding
     * a reference to it.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OxygenGraficActivity.this.finish();
        }
    };

    /**
     * Bind OBD Service
     */
    public void doBindService() {
        com.evtavio.android.common.logger.Log.d(TAG, "Binding OBD service..");
        // When MainActivity.preRequisites is false, nothing is bound and the wake lock is not
        // acquired; only the status is logged.
        if(MainActivity.preRequisites) {

            com.evtavio.android.common.logger.Log.d(TAG,"status_bluetooth_connecting");


            Intent serviceIntent = new Intent(this.getApplicationContext(), ObdGatewayService.class);

            // BIND_AUTO_CREATE creates the service if needed. The result arrives later in
            // serviceConnOX1.onServiceConnected, so the "connected" log below is written when the
            // request is made, not when the connection is made.
            bindService(serviceIntent, serviceConnOX1, Context.BIND_AUTO_CREATE);

            Log.d(TAG,"connected");

            // Held from the bind request onward; doUnbindService releases it.
            wakeLock.acquire();

        }else{
            com.evtavio.android.common.logger.Log.d(TAG,"status_bluetooth_disabled");

        }
    }

    /**
     * Unbind OBD Service
     */
    public void doUnbindService() {
        // Stops and unbinds when the shared service reports it is running; a binding whose
        // service did not start is unbound too. The wake lock is released in every case.
        if(BluetoothSendFragment.service.isRunning()) {
            // The shared service is stopped before this activity's connection is unbound.
            BluetoothSendFragment.service.stopService();
            com.evtavio.android.common.logger.Log.d(TAG, "Unbinding OBD service..");

            unbindService(serviceConnOX1);
            Log.e(TAG, "stopService");

            com.evtavio.android.common.logger.Log.e(TAG, "stop service");
            if (MainActivity.preRequisites) {
                com.evtavio.android.common.logger.Log.e(TAG,"status_bluetooth_ok");
            }
        } else if (isServiceBound) {
            unbindService(serviceConnOX1);
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // With the flag cleared, queueCommands calls made before the next onServiceConnected queue
        // nothing.
        isServiceBound = false;
    }



    private ServiceConnection serviceConnOX1 = new ServiceConnection() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onServiceConnected(ComponentName className, IBinder binder) {
            com.evtavio.android.common.logger.Log.d(TAG, className.toString() + " service is bound");
            isServiceBound = true;
            // The binder is cast to AbstractGatewayServiceBinder, and its service is stored in the
            // static field that BluetoothSendFragment and doUnbindService also read. setContext
            // hands it this activity's static context.
            BluetoothSendFragment.service = ((AbstractGatewayService.AbstractGatewayServiceBinder) binder).getService();
            BluetoothSendFragment.service.setContext(context);
            com.evtavio.android.common.logger.Log.d(TAG, "Starting live data");
            try {
                // If startService throws IOException, doUnbindService takes the binding down and
                // releases the wake lock, and the error status is logged.
                BluetoothSendFragment.service.startService();
                if (MainActivity.preRequisites)
                    com.evtavio.android.common.logger.Log.d(TAG,"status_bluetooth_connected");
            } catch (IOException ioe) {
                doUnbindService();
                com.evtavio.android.common.logger.Log.e(TAG, "status_bluetooth_error_connecting");
            }
        }
        @Override
        protected Object clone() throws CloneNotSupportedException
        {
            // Delegates to Object.clone. Because the anonymous class does not implement Cloneable,
            // this throws CloneNotSupportedException.
            return super.clone();
        }
        // This method is *only* called when the connection to the service is lost unexpectedly
        // and *not* when the client unbinds.
        // So the isServiceBound attribute should also be set to false when we unbind the service.
        @Override
        public void onServiceDisconnected(ComponentName className) {
            com.evtavio.android.common.logger.Log.d(TAG, className.toString() + " service is unbound");
            isServiceBound = false;


        }
    };

    /**
     * Wraps each command from ObdConfig.getOxygenSensor1 in a new ObdCommandJob and queues it on
     * the shared service. The runnable calls this about every 600 ms, which gives one batch per
     * tick.
     */
    private void queueCommands() {
        if (isServiceBound) {
            for (ObdCommand Command : ObdConfig.getOxygenSensor1()) {
                BluetoothSendFragment.service.queueJob(new ObdCommandJob(Command));
            }
        }
    }
    /**
     * Same as queueCommands, but for sensor 2. In every variant, queueCommandsN reads
     * ObdConfig.getOxygenSensorN.
     */
    private void queueCommands2() {
        if (isServiceBound) {
            for (ObdCommand Command : ObdConfig.getOxygenSensor2()) {
                BluetoothSendFragment.service.queueJob(new ObdCommandJob(Command));
            }
        }
    }
    private void queueCommands3() {
        if (isServiceBound) {
            for (ObdCommand Command : ObdConfig.getOxygenSensor3()) {
                BluetoothSendFragment.service.queueJob(new ObdCommandJob(Command));
            }
        }
    }
    private void queueCommands4() {
        if (isServiceBound) {
            for (ObdCommand Command : ObdConfig.getOxygenSensor4()) {
                BluetoothSendFragment.service.queueJob(new ObdCommandJob(Command));
            }
        }
    }
    private void queueCommands5() {
        if (isServiceBound) {
            for (ObdCommand Command : ObdConfig.getOxygenSensor5()) {
                BluetoothSendFragment.service.queueJob(new ObdCommandJob(Command));
            }
        }
    }
    private void queueCommands6() {
        if (isServiceBound) {
            for (ObdCommand Command : ObdConfig.getOxygenSensor6()) {
                BluetoothSendFragment.service.queueJob(new ObdCommandJob(Command));
            }
        }
    }
    private void queueCommands7() {
        if (isServiceBound) {
            for (ObdCommand Command : ObdConfig.getOxygenSensor7()) {
                BluetoothSendFragment.service.queueJob(new ObdCommandJob(Command));
            }
        }
    }
    /**
     * The last variant, selected when numeroxyensensor is 8, which the eighth tile sets.
     */
    private void queueCommands8() {
        if (isServiceBound) {
            for (ObdCommand Command : ObdConfig.getOxygenSensor8()) {
                BluetoothSendFragment.service.queueJob(new ObdCommandJob(Command));
            }
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void AboutViews() {
        // Delegates directly, so this and openDialogECU show the same dialog.
        openDialogECU();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void openDialogECU() {

        // Built on the static context, which holds this activity after onCreate.
        AlertDialog.Builder builders = new AlertDialog.Builder(context);
        builders.setMessage("0,1 Volt: Lean\n0,9 Volt: Rich\n\nA good O2 sensor should produce an oscillating waveform at idle that makes voltage transitions from near minimum (0,1 Volt) to near maximum (0,9 Volt). Making the fuel mixture artificially rich by feeding propane into the intake manifold should cause the sensor to respond almost immediately (within 100 ms) and go to maximum (0,9 Volt) output. Creating a lean mixture by opening a vacuum line should cause the sensor's output to drop to its minimum (0,1 Volt) value.  ");

        // The listener does nothing itself. AlertDialog dismisses the dialog when the button is
        // pressed.
        builders.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {}
        });
        AlertDialog alertDialog = builders.create();
        alertDialog.show();
    }


    /**
     * An inner (non-static) class, so its click handlers can call this activity's doUnbindService
     * and doBindService and change its fragments.
     */
    public class HorizontalAdapter7 extends RecyclerView.Adapter<HorizontalAdapter7.MyViewHolder> {
        private final ArrayList<Integer> alImage;
        private List<String> horizontalList;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtView;
            public ImageView imgView;

            /**
             * Each inflated item view is searched once for imgView and txtView, and the holder
             * reuses those references.
             */
            public MyViewHolder(View view) {
                super(view);
                imgView = view.findViewById(R.id.imgView);
                txtView = view.findViewById(R.id.txtView);
            }
        }

        public HorizontalAdapter7(List<String> horizontalList, ArrayList<Integer> alImage) {
            this.horizontalList = horizontalList;
            this.alImage = alImage;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_item_view, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // position is captured by the click listeners below, so each tile's listener acts on
            // the index it was bound with.
            holder.txtView.setText(horizontalList.get(position));
            holder.imgView.setImageResource(alImage.get(position));




            // When not connected, a toast is shown and nothing changes. Otherwise, tapping tile p
            // unbinds, sets numeroxyensensor to p + 1, swaps in a fresh RealTimeViewFragment and
            // binds again. Example: the third tile (p = 2) sets 3, so later ticks call
            // queueCommands3 and queue ObdConfig.getOxygenSensor3. A position above 7 matches no
            // branch.
            holder.imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (MainActivity.connesso==false){
                        Toast.makeText(context, "Device disconnect!! \n CONNECT with the up button",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (position==0){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        // Uses the same tag as onCreate, so a lookup by "RealTimeViewFragment"
                        // finds the new fragment.
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        // Acquires the wake lock again, after doUnbindService released it just
                        // above, so acquire and release stay paired.
                        doBindService();
                    }
                    if (position==1){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        doBindService();
                    }
                    if (position==2){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        doBindService();
                    }
                    if (position==3){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        doBindService();
                    }
                    if (position==4){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        doBindService();
                    }
                    if (position==5){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        doBindService();
                    }
                    if (position==6){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        doBindService();
                    }
                    if (position==7){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        doBindService();
                    }

                }
            });
            // Same handling as the image listener, so tapping a tile's label or its image has the
            // same effect.
            holder.txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (MainActivity.connesso==false){
                        Toast.makeText(context, "Device disconnect!! \n CONNECT with the up button",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (position==0){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        doBindService();
                    }
                    if (position==1){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        doBindService();
                    }
                    if (position==2){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        doBindService();
                    }
                    if (position==3){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        doBindService();
                    }
                    if (position==4){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        doBindService();
                    }
                    if (position==5){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        doBindService();
                    }
                    if (position==6){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        doBindService();
                    }
                    if (position==7){
                        doUnbindService();
                        numeroxyensensor=position+1;
                        RealTimeViewFragment startFragment = new RealTimeViewFragment();
                        FragmentTransaction transaction = OxygenGraficActivity.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.realtime_view, startFragment, "RealTimeViewFragment");
                        transaction.commit();
                        doBindService();
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from alImage, so horizontalList must hold at least as many labels,
            // or onBindViewHolder would read past its end.
            return alImage.size();
        }
    }

}
