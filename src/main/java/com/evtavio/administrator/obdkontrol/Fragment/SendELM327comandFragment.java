/*
 * Lets the user type an ELM327 command and send it over Bluetooth through the OBD gateway service.
 * The first send while MainActivity.connesso is false checks the location permission and opens
 * DeviceListActivity. The chosen address goes to MainActivity.DevicePaired and to a
 * BluetoothChatService, whose state messages reach mHandler. On STATE_CONNECTED, mHandler binds
 * ObdGatewayService through serviceConn, which starts the service. Each later send unbinds and
 * binds again so the service starts anew, with the text left in the static message field; static
 * fields also carry the prefilled command text and the bound service across fragment instances.
 */
package com.evtavio.administrator.obdkontrol.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavio.administrator.obdkontrol.Activity.DeviceListActivity;
import com.evtavio.administrator.obdkontrol.Activity.ListViewCommandsActivity;
import com.evtavio.administrator.obdkontrol.Activity.MainActivity;
import com.evtavio.administrator.obdkontrol.Class.BluetoothChatService;
import com.evtavio.administrator.obdkontrol.Class.Constants;
import com.evtavio.administrator.obdkontrol.Class.Elm327CommandsClass;
import com.evtavio.administrator.obdkontrol.ObdCommand.AvailableCommandNames;
import com.evtavio.administrator.obdkontrol.R;
import com.evtavio.administrator.obdkontrol.Service.ObdGatewayService;
import com.evtavio.android.common.OBD.AbstractGatewayService;

import java.io.IOException;

public class SendELM327comandFragment extends Fragment {

    private static final String TAG = SendELM327comandFragment.class.getName();

    private static boolean connessobluetooth;

    /**
     * True from onServiceConnected until an unbind or onServiceDisconnected; doUnbindService,
     * onDestroy and the insecure result case all test it.
     */
    private boolean isServiceBound;

    /**
     * Request code passed with the location permission request; only requestLocationPermission
     * uses it.
     */
    private static final int PERMISSION_REQUEST_LOCATION = 0;

    //Bluetooth
    private static BluetoothAdapter mBluetoothAdapter = null;
    final BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Set in onServiceConnected from the gateway binder; it is static and never cleared here, so
     * after an unbind it still refers to the last bound service.
     */
    public static AbstractGatewayService service;

    // Intent request codes

    private static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
    private static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
    private static final int REQUEST_ENABLE_BT = 3;



    /**
     * Holds the text of the latest send-button press, set before any send path runs and read back
     * through MessageSend().
     */
    public static  String message;
    /**
     * Static prefill parts read by setupChat on every onStart; only sTextComando2 is nulled there
     * after being combined.
     */
    public static String sTextComando;
    public static String sTextComando2;
    public static String sTextComando3;

    private String remoteDevice;

    // Layout Views
    private View mLayout;
    private ImageButton mInfoCommandsButton;
    private EditText mOutEditText;
    private Button mSendButton;

    // Name of the connected device
    private String mConnectedDeviceName = null;

    /**
     * Member object for the chat services;
     */
    private BluetoothChatService mChatService = null;


    MainActivity mainactivity=new MainActivity();

    /**
     * Static, so it is true only until the first send in the process; a new fragment instance does
     * not reset it, and later presses go to sendMessage even while MainActivity.connesso is false.
     */
    private static boolean primoinviocomando =true;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored in a static field; ConnettiDevice and connectDevice use this reference.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    }

    /**
     * Releases the gateway binding a connect or a send has made; the next send binds again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isServiceBound) {
            getActivity().unbindService(serviceConn);
            isServiceBound = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; onViewCreated then looks up the input, send
        // and info views.
        return  inflater.inflate(R.layout.send_elm327_comand_fragment,container,false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Find and set up the ui elements for the form panes
        mLayout = v;

        // These lookups must happen before onStart runs setupChat, which adds listeners to these
        // fields and would fail on null views.
        mOutEditText = v.findViewById(R.id.edit_text_out);
        mSendButton  = v.findViewById(R.id.button_send);

        mInfoCommandsButton = v.findViewById(R.id.button_info_command);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on each start, so the listeners are set again and the prefill is reapplied after
        // returning from another activity.
        setupChat();
    }

    /**
     * Set up the UI and background operations for chat.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupChat() {
        // Initialize the compose field with a listener for the return key
        mOutEditText.setOnEditorActionListener(mWriteListener);

        // AllCaps uppercases typed text, e.g. "at z" becomes "AT Z", so commands are sent in
        // capitals.
        mOutEditText.setFilters(new InputFilter[]{ new InputFilter.AllCaps()
        });

        // Prefills the field from the static command fields each time onStart runs. sTextComando2
        // is cleared after use, so a combined command (also an "AT PP xx" one) is applied once.
        // sTextComando is not cleared and refills the field on later starts.
        if(sTextComando!=null && sTextComando2==null)
        {
            mOutEditText.setText(sTextComando);

        }
        if(sTextComando!=null && sTextComando2!=null && Elm327CommandsClass.comandodainserire!="xx")
        {
            mOutEditText.setText(sTextComando+" "+sTextComando2);
            sTextComando2 = null;
        }

        if(sTextComando == "AT PP" && sTextComando2!=null && Elm327CommandsClass.comandodainserire == "xx" && sTextComando3==null)
        {

            mOutEditText.setText(sTextComando+" "+sTextComando2+" OFF");
            sTextComando2 = null;

        }

        if(sTextComando == "AT PP " && sTextComando2!=null && Elm327CommandsClass.comandodainserire == "xx" && sTextComando3==null)
        {

            mOutEditText.setText(sTextComando+sTextComando2+" ON");
            sTextComando2 = null;

        }

        // Opens the list of available commands
        mInfoCommandsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Skips the launch when the fragment has no view; request code 0 matches no case
                // in onActivityResult, so the list's result is ignored.
                if(null != getView()) {
                    Intent serverIntent;
                    serverIntent = new Intent();
                    serverIntent.setClass(getActivity().getApplicationContext(), ListViewCommandsActivity.class);
                    startActivityForResult(serverIntent, 0);
                }

            }
        });


        mSendButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi (api = Build.VERSION_CODES.M)
            public void onClick(View v) {

                // Send a message using content of the edit text widget
                BluetoothAdapter.getDefaultAdapter();
                // Reads the same EditText that mOutEditText holds, found through the current view.
                TextView textView = (TextView) getView().findViewById(R.id.edit_text_out);
                message = textView.getText().toString();
                if (message.length() > 0) {
                    if (!MainActivity.connesso) {
                        if(primoinviocomando==true)
                        {
                            // Cleared before the connect attempt, so even a denied permission or a
                            // cancelled device pick moves later presses to sendMessage.
                            primoinviocomando =false;
                            ProvaConnettereDevice();
                            // Set after ProvaConnettereDevice returns; the device pick it starts
                            // only completes later, in onActivityResult.
                            BluetoothSendFragment.Mode=2;
                        }
                        else
                        {
                            message = textView.getText().toString();

                            BluetoothSendFragment.Mode=2;

                            sendMessage();
                        }


                    } else {

                        message = textView.getText().toString();
                        BluetoothSendFragment.Mode=2;
                        sendMessage();

                    }
                } else {

                    Toast.makeText(getActivity(), "No request present", Toast.LENGTH_SHORT).show();

                }
            }
        });


    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public void ProvaConnettereDevice(){
        // The coarse location check gates the device pick: when granted, ConnettiDevice runs at
        // once; otherwise only the permission request is made and this press sends nothing.
        int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            com.evtavio.android.common.logger.Log.d(TAG, "Location permission granted");
            ConnettiDevice();
        } else
            requestLocationPermission();

    }


    public void ConnettiDevice(){

        // getDefaultAdapter is static, so calling it through the field works even when the field
        // is null, and the result refreshes the static adapter reference.
        mBluetoothAdapter =mBluetoothAdapter.getDefaultAdapter();

        BluetoothSendFragment.CambiaMode(2);

        Intent serverIntent;

        serverIntent = new Intent(getActivity(), DeviceListActivity.class);

        // The secure request code routes the picked device to connectDevice in onActivityResult.
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
        getActivity().setVisible(true);


    }


    /**
     *Called to request location permission
     */

    private void requestLocationPermission(){

        // Both branches request the same permission with PERMISSION_REQUEST_LOCATION; the second
        // first shows a Snackbar on mLayout, which onViewCreated must already have set.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ActivityCompat
                            .requestPermissions(
                                    getActivity(),
                                   new String[]{ android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                    PERMISSION_REQUEST_LOCATION);
                }
        else {
            Snackbar.make(mLayout, "Location permission unavailable",Snackbar.LENGTH_SHORT).show();
            // Request the permission.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_REQUEST_LOCATION);

        }
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        // A cancelled secure pick skips the break and falls into the insecure case, where the
        // RESULT_OK test fails, so the toast shows; an OK result there connects only when no
        // service is bound.
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE_SECURE:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    connectDevice(data, true);
                    break;
                }
                // falls through
            case REQUEST_CONNECT_DEVICE_INSECURE:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK && !isServiceBound) {
                    connectDevice(data, true);
                } else {
                    Toast.makeText(getActivity(), "Bluetooth not enabled leaving", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode != Activity.RESULT_OK) {
                    com.evtavio.android.common.logger.Log.d(TAG, "BT not enabled");
                    Toast.makeText(getActivity(), "Bluetooth not enabled leaving", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Establish connection with other divice
     * @param data   An {@link Intent} with {@link DeviceListActivity#EXTRA_DEVICE_ADDRESS} extra.
     * @param secure Socket Security type - Secure (true) , Insecure (false)
     */
    private void connectDevice(Intent data, boolean secure) {
        // Get the device MAC address
        String address = data.getExtras()
                .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        MainActivity.DevicePaired = address; // the gateway service connects to it
        // Get the BluetoothDevice object
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Attempt to connect to the device
        mChatService = new BluetoothChatService(getActivity(), mHandler);
        mChatService.connect(device, secure);
    }




    /**
     * Updates the status on the action bar.
     *
     * @param subTitle status
     */
    private void setStatus(CharSequence subTitle) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Returns quietly when there is no activity or no framework action bar, so status updates
        // are best effort.
        final ActionBar ab = activity.getActionBar();
        if(ab == null) {
            return;
        }
        ab.setSubtitle(subTitle);
    }

    /**
     * Finds the Command Name (if any) that match the entered command.
     *
     * @param txt command
     * @return command name (if any)
     */
    public static String LookUpCommand(String txt) {
        // Returns the enum constant name of the first AvailableCommandNames entry whose value
        // equals the text; a text with no match is returned as given.
        for (AvailableCommandNames item : AvailableCommandNames.values()) {
            if (item.getValue().equals(txt)) return item.name();
        }
        return txt;
    }

    public static String MessageSend(){
        return message;
    }

    // The action listener for the EditText widget; return-key events are consumed
    private TextView.OnEditorActionListener mWriteListener =
            new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    // Returning true for every action id consumes all editor actions, not only the
                    // return key, so sending happens only through the send button.
                    if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_UP) {

                    }
                    return true;
                }
            };

    // The Handler that gets information back from the BluetoothChatService
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void handleMessage(Message msg) {
            Activity activity = getActivity();
            // The user has left the screen (e.g. rotated it) before the link answered: the attempt
            // is dropped, and a link it made is closed.
            if (activity == null) {
                if (msg.what == Constants.MESSAGE_STATE_CHANGE && msg.arg1 == BluetoothChatService.STATE_CONNECTED) {
                    mChatService.start();
                }
                return;
            }
            switch (msg.what) {
                case Constants.MESSAGE_STATE_CHANGE:
                    switch (msg.arg1) {
                        case BluetoothChatService.STATE_CONNECTED:
                            // The subtitle uses mConnectedDeviceName from MESSAGE_DEVICE_NAME,
                            // which is still null if that message has not arrived yet.
                            setStatus(getString(R.string.title_connected_to, mConnectedDeviceName));
                            BluetoothSendFragment.Mode = 2;
                            mChatService.start();

                                try {
                                    // Blocks the handler's thread for 50 ms before the gateway
                                    // service is bound.
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                final Intent serviceIntent = new Intent(getActivity().getApplicationContext(), ObdGatewayService.class);
                                // Binding leads to onServiceConnected, which starts the gateway
                                // service; this covers the first send, and sendMessage rebinds for
                                // later ones.
                                getActivity().bindService(serviceIntent, serviceConn, getActivity().BIND_AUTO_CREATE);

                            Log.d(TAG, "connected");
                            break;
                        case BluetoothChatService.STATE_CONNECTING:
                            setStatus("connecting");
                            Log.d(TAG, "connecting");
                            break;
                        case BluetoothChatService.STATE_LISTEN:
                        case BluetoothChatService.STATE_NONE:
                            setStatus("not connected");
                            Log.d(TAG, "not connected");
                            Toast.makeText(activity, "Device not connected", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                case Constants.MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    // construct a string from the valid bytes in the buffer
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    break;
                case Constants.MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString(Constants.DEVICE_NAME);
                    break;
            }
        }
    };


    public ServiceConnection serviceConn = new ServiceConnection() {

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            com.evtavio.android.common.logger.Log.d(TAG, className.toString() + " service is bound");
            // Set before startService so that doUnbindService in the catch below sees the binding
            // and releases it.
            isServiceBound = true;
            service = ((AbstractGatewayService.AbstractGatewayServiceBinder) binder).getService();
            service.setContext(getActivity());
            com.evtavio.android.common.logger.Log.d(TAG, "Starting live data");
            try {
                // An IOException from startService stops and unbinds the service at once, so the
                // next send binds from scratch.
                service.startService();
                if (MainActivity.preRequisites)
                com.evtavio.android.common.logger.Log.d(TAG,"status_bluetooth_connected");
            } catch (IOException ioe) {
                com.evtavio.android.common.logger.Log.e(TAG,"status_bluetooth_error_connecting");
                doUnbindService();
            }
        }

        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            com.evtavio.android.common.logger.Log.d(TAG, className.toString() + " service is unbound");
            // Clears only the flag; the static service reference keeps the last instance.
            isServiceBound = false;
        }
    };


    public void doUnbindService() {
        // Does nothing when not bound, so sendMessage can call it unconditionally; when bound, a
        // running service is stopped before the unbind.
        if (isServiceBound) {
            if (service.isRunning()) {
                service.stopService();
                com.evtavio.android.common.logger.Log.e(TAG,"stop service");
                if (MainActivity.preRequisites)
                    com.evtavio.android.common.logger.Log.e(TAG,"status_bluetooth_ok");
            }
            com.evtavio.android.common.logger.Log.d(TAG, "Unbinding OBD service..");
            // Needs the fragment to be attached, since the unbind goes through getActivity().
            getActivity().unbindService(serviceConn);
            isServiceBound = false;

        }
    }



    /**
     * Binds afresh, and only when MainActivity.preRequisites holds: a binding left from the last
     * send is released first, so every send starts the service, which sends the text. The text
     * itself is left in the static message field, readable through MessageSend(). The toast shows
     * whenever the service was unbound, even if binding was skipped.
     */
    private void sendMessage() {
        doUnbindService();
        if (!isServiceBound) {
            com.evtavio.android.common.logger.Log.d(TAG, "Binding OBD service..");
            if (MainActivity.preRequisites){

                // For an empty message nothing is bound and the return also skips the "Sending
                // request" toast.
                if(message.length() <= 0) {
                    com.evtavio.android.common.logger.Log.d(TAG, "status_bluetooth_disabled");
                    Toast.makeText(getActivity(), "No request present", Toast.LENGTH_SHORT).show();
                    return;
                }
                final Intent serviceIntent = new Intent(getActivity().getApplicationContext(), ObdGatewayService.class);
                // The bind is asynchronous: this method returns before onServiceConnected starts
                // the service that sends the text.
                getActivity().bindService(serviceIntent, serviceConn, getActivity().BIND_AUTO_CREATE);
            }
            Toast.makeText(getActivity(),"Sending request",Toast.LENGTH_SHORT).show();
        }
    }

}
