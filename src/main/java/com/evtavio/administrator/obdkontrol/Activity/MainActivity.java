package com.evtavio.administrator.obdkontrol.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import com.evtavio.administrator.obdkontrol.Class.BluetoothChatService;
import com.evtavio.administrator.obdkontrol.Class.Constants;
import com.evtavio.administrator.obdkontrol.Fragment.BluetoothSendFragment;
import com.evtavio.administrator.obdkontrol.Fragment.SendELM327comandFragment;
import com.evtavio.administrator.obdkontrol.ObdCommand.AvailableCommandNames;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdCommandJob;
import com.evtavio.administrator.obdkontrol.R;
import com.evtavio.administrator.obdkontrol.Service.ObdGatewayService;
import com.evtavio.android.common.OBD.AbstractGatewayService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

	// Debugging
	private static final String TAG = MainActivity.class.getName();

	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
	private static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;

	private static final int REQUEST_ENABLE_BT = 3;

	private static final int PERMISSION_REQUEST_LOCATION = 0;

	// public
	public static String DevicePaired;
	public static Context context;
	public static boolean connesso; // variabile se connesso o no
	public static String numeroECU;
	private static TableLayout tv;
	/**
	 * Log lines for the save file, filled by MemorizzaRiga and read by Save. Index 0 is never
	 * written by MemorizzaRiga.
	 */
	private static String[] TextComandoRisposta = new String[60];
	private static int numbRow; // numero di righe


	public static String protocollotrovato = "";

	static MenuItem itemconnect = null;

	private static boolean primoavvio = true;

	public static boolean preRequisites = true;


	private boolean backgroundcolor = false;
	private int count = 0;
	private View mLayout;

	// to get linearlayout on screen
	private LinearLayout vv;

    private static BluetoothAdapter mBluetoothAdapter = null; // Local Bluetooth adapter
	private BluetoothChatService mChatService = null; // Member object for the chat services

	// verifica se il servizio è connesso
	private boolean isServiceBound;

	// Menu item ids

	private static final int SETTING_DIAGNOSIS = 1;
	private static final int SETTING_BLUETOOTH = 2;
	private static final int ABOUT_APP = 4;
	private static final int INFO_APP = 5;

	private static final int TABLE_ROW_MARGIN = 7;


//static
	static ImageView ImageViewStatostatic;
	static TextView TextViewStatostatic;




	ImageView ImageViewStato;
	TextView TextViewStato;


	// METODO VIN
	public static void cambiaVIN(String s) {
		MainActivity.numerovin = s;
	}
	/**
	 * Placeholder that means "no VIN read yet". refreshToolbar and MemorizzaRiga compare against this
	 * exact literal, and both disconnect branches set it, so all of them must change together.
	 */
	public static String numerovin = "012345678912345678";

	public static void SetProtocol(String s) {
		MainActivity.protocollotrovato = s;
	}

	/**
	 * ON START
	 */
	@Override
	protected void onStart() {
		super.onStart();
		com.evtavio.android.common.logger.Log.d(TAG, "Entered onStart...");
	}

	/**
	 * ON RESUME
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	protected void onResume() {
		super.onResume();
		// controllo connessione
		if (!TextViewStatostatic.getText().equals("SCANNING..")) {
			refreshToolbar(false);
		}

		//Get a handle to the Bluetooth Adapter
		BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();

		//Ensure this device supports Bluetooth
		if (mBtAdapter == null) {
			//bluetooth not supported,
			preRequisites = false;
		} else {
			//Bluetooth supported
			preRequisites = mBtAdapter.isEnabled()  ;

			// prova ad attivare il bluetooth se disattivo
			if (!preRequisites) {
				// enable() returning true means switching on has started; the adapter may not be
				// on yet when this method returns.
				preRequisites = mBtAdapter.enable();
			}
		}

		if (!preRequisites) {
			com.evtavio.android.common.logger.Log.d(TAG, "status_bluetooth_disabled");
			Toast.makeText(this, "Bluetooth disabled", Toast.LENGTH_SHORT).show();
		} else {
			com.evtavio.android.common.logger.Log.d(TAG, "status_bluetooth_ok");
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Releases the gateway binding made on connecting; the screen that binds next starts the
	 * service again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isServiceBound) {
			unbindService(serviceConn2);
			isServiceBound = false;
		}
	}

	/**
	 * Closes the link of this connection and releases its binding, so a later tap connects again.
	 */
	private void disconnectGateway() {
		if (isServiceBound) {
			BluetoothSendFragment.service.stopService();
			unbindService(serviceConn2);
			isServiceBound = false;
		}
	}

	/**
	 * ON PAUSE
	 */
	@Override
	protected void onPause() {
		super.onPause();
		com.evtavio.android.common.logger.Log.d(TAG, "Pausing..");
	}

	 // Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mLayout = findViewById(R.id.vehicle_view);

		// per impostare l'immagine e scritta connesso
		ImageViewStato = findViewById(R.id.button_stato_connessione);
		TextViewStato = findViewById(R.id.toolbar_stato_connessione);

		// CHE TIPO DI DISPOSITIVO UTILIZZO (x dimensionare il testo e l'immagine tramite le opzioni personalizate
		ImageViewStatostatic = ImageViewStato;
		TextViewStatostatic = TextViewStato;
		Toolbar toolbarstato = findViewById(R.id.toolbar);
		setSupportActionBar(toolbarstato);

		// Text sizes are in sp. The single-line size is for "CONNECT" and "SCANNING..", and the
		// double-line size is for the two-line protocol and VIN status.
		int screenSize = getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK;

		switch(screenSize) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				textsizerigasingola = 12;
				textsizerigadoppia=8;
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				textsizerigasingola=16;
				textsizerigadoppia=10;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				textsizerigasingola = 20;
				textsizerigadoppia=14;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				textsizerigasingola = 24;
				textsizerigadoppia=18;
				break;
			default:
				textsizerigasingola = 16;
				textsizerigadoppia=10;
				break;
		}

		// When not connected and no service is bound, starts a device scan. When connected, it
		// resets the displayed state and the protocol and VIN to their defaults, and closes the link.
		ImageViewStato.setOnClickListener(new View.OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.M)
		@Override
			public void onClick(View view) {

				// per fare disconnettere
				if (!connesso) {
					if (isServiceBound!=true) {
						ImageViewStato.setImageResource(R.drawable.ic_icon_car_wait);
						TextViewStatostatic.setText("SCANNING..");
						TextViewStatostatic.setTextSize(textsizerigasingola);

						// se il bluetooth è attivo
						if (mBluetoothAdapter.isEnabled()) {
							ProvaConnettereDevice();
							// Cleared so a "not connected" message from this attempt resets the
							// toolbar and shows a toast.
							verificastato=false;
						} else {
							// se il bluetooth è disattivo
							Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
						}
					}
				} else {
					ImageViewStato.setImageResource(R.drawable.ic_icon_car_noconnected);
					TextViewStatostatic.setText("CONNECT");
					protocollotrovato = "";
					numerovin = "012345678912345678";
					TextViewStatostatic.setTextSize(textsizerigasingola);
					connesso = false;
					disconnectGateway();
				}
			}


		});

		TextViewStato.setOnClickListener(new View.OnClickListener() {

			@RequiresApi(api = Build.VERSION_CODES.M)
			@Override
			public void onClick(View view) {

				if (!connesso) {
					if (isServiceBound!=true) {
						ImageViewStato.setImageResource(R.drawable.ic_icon_car_wait);
						TextViewStatostatic.setText("SCANNING..");
						TextViewStatostatic.setTextSize(textsizerigasingola);

						// se il bluetooth è attivo
						if (mBluetoothAdapter.isEnabled()) {

							// faccio partire l'attività per far selezionare il modulo ELM327
							ProvaConnettereDevice();
							verificastato=false;

						} else {
							Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
						}
					}
				} else {

					ImageViewStato.setImageResource(R.drawable.ic_icon_car_noconnected);
					TextViewStatostatic.setText("CONNECT");
					protocollotrovato = "";
					numerovin = "012345678912345678";
					TextViewStatostatic.setTextSize(textsizerigasingola);
					connesso = false;
					disconnectGateway();

				}
			}
		});
		// ADMOB
		MobileAds.initialize(this,
				"ca-app-pub-0000000000000000~0000000000");
		adView = findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);



		// variables
		context = this;
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);




		//Get the local Bluetooth adapter
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


	// INSERISCO I FRAMMENT e passo insstance perchè verifica se è la prima volta che si avvia l'app oppure + volte rotazioni
	if (savedInstanceState == null) {

		FragmentManager fmm1 = getFragmentManager();
		FragmentTransaction ftt1 = fmm1.beginTransaction();
		BluetoothSendFragment fSENDBluetooth = new BluetoothSendFragment();
		ftt1.add(R.id.buttons_above, fSENDBluetooth);
		ftt1.commit();

		// inserisco il fragment che mi permette di inviare il mex ELM327 al di sotto
		FragmentManager fmm2 = getFragmentManager();
		FragmentTransaction ftt2 = fmm2.beginTransaction();
		SendELM327comandFragment fSendELM327 = new SendELM327comandFragment();

		ftt2.add(R.id.buttons_bottom, fSendELM327);
		ftt2.commit();


	}
		// preparo la tabella dove inserire i risultati
		vv = findViewById(R.id.vehicle_view);
		tv = findViewById(R.id.data_table);

		// creo la cartella per il file di sistema
		File OBDPath = new File(SplashActivity.path);
		// mkdirs returns false when the folder already exists; the result is ignored.
		OBDPath.mkdirs();


	} // END ONCREATE


	////////////////////////////////////////// TOOLBAR ///////////////////////////////
	/**
	 * option MENU
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		menu.add(0, SETTING_DIAGNOSIS, 0, "SETTING DIAGNOSIS");
		menu.add(0, SETTING_BLUETOOTH, 0, "SETTING BLUETOOTH");

		menu.add(0, ABOUT_APP, 0, "ABOUT APP");
		menu.add(0, INFO_APP, 0, "INFO APP");


		getMenuInflater().inflate(R.menu.toolbar_fragment, menu);
		// The first menu creation skips the refresh; onResume has already run it. Later
		// recreations of the menu refresh the toolbar again.
		if (primoavvio != true) {
			refreshToolbar(false);
		}
		primoavvio = false;
		return true;
	}

	/**
	 * Handles the selection of a menu item.
	 *
	 * @param item
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		final CharSequence name = item.getTitle();

		switch (id) {
			case SETTING_BLUETOOTH:
				ProvaConnettereDevice();
				return true;
			case SETTING_DIAGNOSIS:
				Intent open_settings = new Intent(this, SettingDiagnosisActivity.class);
				startActivity(open_settings);
				return true;
			case ABOUT_APP:
				Intent open_about = new Intent(this, AboutActivity.class);
				startActivity(open_about);
				return true;
			case INFO_APP:
				Intent open_info = new Intent(this, InfoAppActivity.class);
				startActivity(open_info);
				return true;

		}
		return super.onOptionsItemSelected(item);
	}
///////////////////////////////////////////////////// DEVICE CONNECT

	@RequiresApi(api = Build.VERSION_CODES.M)
	public void ProvaConnettereDevice() {
		// Check if the location permission has been granted
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			com.evtavio.android.common.logger.Log.d(TAG, "Location permission granted");

				ConnettiDevice();

		}
		else
		{
			requestLocationPermission();
		}
	}

	//Metodo per l'apertura della schermata contenente la lista dei dispositivi trovati
	public void ConnettiDevice() {

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothSendFragment.Mode = 1;
		Intent serverIntent = new Intent(this, DeviceListActivity.class);
		// The chosen device comes back in onActivityResult under REQUEST_CONNECT_DEVICE_SECURE.
		startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
		setVisible(true);
	}


	///////////////////////////// PERMISSION

	private void requestLocationPermission() {
		// Permission has not been granted and must be requested.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.ACCESS_COARSE_LOCATION)) {

			// Both branches end in the same request, answered under PERMISSION_REQUEST_LOCATION.
			ActivityCompat.requestPermissions(this,
					new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
					PERMISSION_REQUEST_LOCATION);

		} else {

			Snackbar.make(mLayout, "Location permission unavailable",
					Snackbar.LENGTH_SHORT).show();

			// Permission has not been granted yet. Request it directly.
			ActivityCompat.requestPermissions(this,
					new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
					PERMISSION_REQUEST_LOCATION);

		}

		// END request permission

	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		if (requestCode == PERMISSION_REQUEST_LOCATION) {
			// Received permission result for location permission.

			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				//Permesso accordato
				com.evtavio.android.common.logger.Log.d(TAG, "Location permission granted");
				ConnettiDevice();
			} else {

				// Permission request was denied.
				Snackbar.make(mLayout, "camera permission denied",
						Snackbar.LENGTH_SHORT).show();
				//Permesso non accordato
				com.evtavio.android.common.logger.Log.d(TAG, "Permission request was denied");

			}
		}
		if (requestCode == 1) {

			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				//Permesso accordato
				com.evtavio.android.common.logger.Log.d(TAG, "Location permission granted");
			} else {

				// Permission request was denied.
				Snackbar.make(mLayout, "camera permission denied",
						Snackbar.LENGTH_SHORT).show();
				//Permesso non accordato
				com.evtavio.android.common.logger.Log.d(TAG, "Permission request was denied");
			}
		}
		// END del ON REQUEST PERMISSION RESULT
	}
/////////// END ////////////////////////////////////////////////////// PERMISSION
	/////////////////////// QUANDO SI REALIZZA LA CONNESSIONE CON IL DEVICE
	private static int textsizerigasingola = 10;
	private static int textsizerigadoppia = 12;
	private boolean verificastato = false;
	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A secure request that does not return RESULT_OK falls through into the insecure case.
		// That case shows the toast and resets the toolbar. Both paths connect with secure set to
		// true.
		switch (requestCode) {
			case REQUEST_CONNECT_DEVICE_SECURE:
				// When DeviceListActivity returns with a device to connect
				if (resultCode == Activity.RESULT_OK) {
					connectDevice(data, true);
					break;
				}
				// otherwise handled like the insecure request
			case REQUEST_CONNECT_DEVICE_INSECURE:
				// When DeviceListActivity returns with a device to connect
				if (resultCode == Activity.RESULT_OK && !isServiceBound ) {
					connectDevice(data, true);
				} else {
					Toast.makeText(this, "Bluetooth not enabled leaving", Toast.LENGTH_SHORT).show();
					refreshToolbar(false);
				}
				break;



			case REQUEST_ENABLE_BT:
				// When the request to enable Bluetooth returns
				if (resultCode != Activity.RESULT_OK) {
					com.evtavio.android.common.logger.Log.d(TAG, "BT not enabled");
					Toast.makeText(this, "Bluetooth not enabled leaving", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}


	/**
	 * A new BluetoothChatService is created on every call and reports to mHandler. data must carry
	 * EXTRA_DEVICE_ADDRESS. getRemoteDevice throws IllegalArgumentException for a malformed
	 * address.
	 */
	private void connectDevice(Intent data, boolean secure) {
		// Get the device MAC address
		String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
		MainActivity.DevicePaired = address; // the gateway service connects to it
		// Get the BluetoothDevice object
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// Attempt to connect to the device; stateUpdate1 counts this connection's replies afresh
		count = 0;
		mChatService = new BluetoothChatService(this, mHandler);
		mChatService.connect(device, secure);
	}

	/**
	 * Updates the status on the action bar.
	 *
	 * @param subTitle status
	 */
	private void setStatus(CharSequence subTitle) {
		// Returns silently when there is no framework action bar.
		final ActionBar actionBar = getActionBar();
		if (null == actionBar)
			return;
		actionBar.setSubtitle(subTitle);
	}





	/**
	 * Bound from mHandler once Bluetooth reports connected. On connect it publishes the service
	 * into BluetoothSendFragment.service and starts it. If starting fails with IOException, it
	 * unbinds again.
	 */
	public ServiceConnection serviceConn2 = new ServiceConnection() {
		/**
		 * Called by the Android system when a connection to the
		 * service has been established.
		 * @param className the service which has been connected
		 * @param binder method for interaction with the service
		 */

		@RequiresApi(api = Build.VERSION_CODES.M)
		@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
			com.evtavio.android.common.logger.Log.d(TAG, className.toString() + " service is bound");
			isServiceBound = true;

			BluetoothSendFragment.service = ((AbstractGatewayService.AbstractGatewayServiceBinder) binder).getService();
			BluetoothSendFragment.service.setContext(context);
			com.evtavio.android.common.logger.Log.d(TAG, "Starting live data");
			try {
				BluetoothSendFragment.service.startService();
				if (preRequisites)
					com.evtavio.android.common.logger.Log.d(TAG, "status_bluetooth_connected");
			} catch (IOException ioe) {
				com.evtavio.android.common.logger.Log.e(TAG, "status_bluetooth_error_connecting");
				doUnbindService();
			}
		}

		/////////////////// DISCONNESSIONE
		public void doUnbindService() {
			if (isServiceBound) {
				if (BluetoothSendFragment.service.isRunning()) {
					BluetoothSendFragment.service.stopService();
					com.evtavio.android.common.logger.Log.e(TAG, "stop service");

					if (preRequisites)
						com.evtavio.android.common.logger.Log.e(TAG, "status_bluetooth_ok");
				}
				com.evtavio.android.common.logger.Log.d(TAG, "Unbinding OBD service..");
				unbindService(serviceConn2);
				isServiceBound = false;
			}
		}
		/////////////////////////////// FINE DISCONNESSIONE

		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

		// Called only when the connection to the service is lost unexpectedly,
		// not when the client unbinds.
		@Override
		public void onServiceDisconnected(ComponentName className) {
			com.evtavio.android.common.logger.Log.d(TAG, className.toString() + " service is unbound");
			// Clearing the flag lets the status icon start a new scan, because both click handlers
			// require isServiceBound to be false.
			isServiceBound = false;
		}
	};

	// RIGHE TABELLA
	public void addTableRow(String id, String key, String val) {
		TableRow tr = new TableRow(this);
		ViewGroup.MarginLayoutParams params = new
				ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(TABLE_ROW_MARGIN, TABLE_ROW_MARGIN,
				TABLE_ROW_MARGIN, TABLE_ROW_MARGIN);
		tr.setLayoutParams(params);
		TextView name = new TextView(this);
		TextView value = new TextView(this);

		name.setTextColor(Color.parseColor("#606060"));

		value.setTextColor(Color.parseColor("#606060"));


		// alterno il colore delle righe
		if (backgroundcolor) {
			tr.setBackgroundColor(Color.parseColor("#FFFFFF"));
			backgroundcolor = false;
		} else {
			tr.setBackgroundColor(Color.parseColor("#FCFCFC"));
			backgroundcolor = true;
		}

		name.setText(key);
		value.setText(val);
		value.setTag(id);

		tr.addView(name);
		tr.addView(value);

		tv.addView(tr, params);


		// The child count after adding gives this row's 1-based number, which MemorizzaRiga uses
		// as its array position.
		numbRow = tv.getChildCount();

		MemorizzaRiga(key, val, numbRow);
		// FINE MEMORIZZO LA RIGA
	}

	// END addTable

	//////////////////////// MEMORIZZO LA RIGA SULL'ARRAY
	private void MemorizzaRiga(String Comando, String Risposta, int i) {
		String PaddinginizioTEXT="";

		String vin = MainActivity.numerovin;


		if (Risposta == null) {
			Risposta = "";
		}

		// The default placeholder means no VIN was read, so the header line is written as "VIN:"
		// with nothing after it.
		if (vin.equals("012345678912345678")) { vin = ""; }

		// Array layout: index 1 holds the VIN header, and table row i is stored at index i + 1.
		// The header is written only when the first row arrives.
		if (i == 1) { // inserisco il VIN alla prima riga
			TextComandoRisposta[1] = "VIN:" + vin;



		}

		// I POSIZIONE PER LA STESURA DEL FILE
		if (Comando.length() > 0) {
			int b = 1;
			for (int a = Comando.length(); a < 36; a++) {
				if (b == 1) {
					PaddinginizioTEXT = " ";
				} else {
					PaddinginizioTEXT = " " + PaddinginizioTEXT;
				}
				b++;
			}
		}

		PaddinginizioTEXT = Comando + PaddinginizioTEXT + Risposta;

		// METODO CON L'ARRAY (grown when the table outgrows it)
		if (i + 1 >= TextComandoRisposta.length) {
			TextComandoRisposta = Arrays.copyOf(TextComandoRisposta, 2 * TextComandoRisposta.length);
		}
		TextComandoRisposta[i + 1] = PaddinginizioTEXT;
	}

	/////////////////////// METODO ELIMINA TUTTE LE RIGHE
	public static void removeALLViews() {
		tv.removeAllViews();
		for (int i = 0; i < 59; i++) {
			TextComandoRisposta[i] = "";
		}

	}

	// SALVA SU FILE DI SISTEMA
	public void SaveTextToFile() {
		// PULSANTE PER SALVARE UN LOG
		boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		// The log is written only when external storage is mounted.
		if(isSDPresent)
		{
			writeToFile(TextComandoRisposta);
		}
		else
		{
			// alert dialog
			Toast.makeText(context, "File no save", Toast.LENGTH_LONG).show();
		}
	}

	////////////////////////////////////^METODO PER SCRIVERE IL FILE TXT
	private void writeToFile(String[] TextComandoRisposta2) {
		// FileOutputStream without append truncates, so each save replaces the previous log.
		File file = new File(SplashActivity.path + "/OBD_Control_log" + ".txt");
		Save(file, TextComandoRisposta2);

		com.evtavio.android.common.logger.Log.e(TAG, "Save file log");
	}

	// METODO SALVA TUTTE LE LINEE NEL FILE
	private void Save(File fileName, String[] TextComandoRispostaInterno) {
		FileOutputStream fos = null;
		PrintStream ps;
		try {
			fos = new FileOutputStream(fileName);
			ps = new PrintStream(fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ps = null;
		}
		try {

			// Writes indices 1 through numbRow + 1, which is the VIN header plus one line per
			// table row. Example: with 3 rows, indices 1 to 4 are written.
			// A slot not yet written (no row since the app started) is a blank line.
			for (int i = 1, length = numbRow + 2; i < length; i++) { // NUMERO DI RIGHE DELL'ARRAY
				ps.print(TextComandoRispostaInterno[i] == null ? "" : TextComandoRispostaInterno[i]);
				ps.println();
			}
		} finally {
			try {
				// fos stays null only when opening the file failed.
				if (fos == null) {
					// alert dialog
					Toast.makeText(context, "File no save", Toast.LENGTH_LONG).show();
					return;
				}
				fos.close();
				// alert dialog
				Toast.makeText(context, "Log saved", Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
///////////// FINE SALVATAGGIO


	public void stateUpdate1(String commandName, String formattedResult) {
		// VIN
		if (count == 6 && commandName == "Vehicle identification number (VIN)") {
			cambiaVIN(formattedResult);
		}
		// ECU
		if (count == 8) {
			MainActivity.numeroECU = formattedResult;
		}
		// PROTOCOLLO
		if (count == 10) {
			SetProtocol(formattedResult);
		}
		count = count + 1;
	}


	/**
	 * Only error and normal states produce result text. BROKEN_PIPE and NOT_SUPPORTED leave
	 * cmdResult empty.
	 */
	public void stateUpdate(final ObdCommandJob job) { // ONLY TO VIEW
		final String cmdName = job.getCommand().getName();
		String cmdResult = "";

		// comando trasmesso
		String cmdMesEseguito = "> " + SendELM327comandFragment.MessageSend();
		String cmdID = LookUpCommand(cmdName);


		if (job.getState().equals(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR)) {
			cmdResult = job.getCommand().getResult();
		} else if (job.getState().equals(ObdCommandJob.ObdCommandJobState.BROKEN_PIPE)) {

			if (isServiceBound) {
				com.evtavio.android.common.logger.Log.e(TAG, "stop live data");
			}

			new SendELM327comandFragment().doUnbindService();


		} else if (job.getState().equals(ObdCommandJob.ObdCommandJobState.NOT_SUPPORTED)) {
			com.evtavio.android.common.logger.Log.e(TAG, "status_obd_no_support");

		} else {

			// Typed commands are MessageTextCommands, which give the reply as calculated result.
			cmdResult = job.getCommand().getCalculatedResult();

			if (isServiceBound) {
				com.evtavio.android.common.logger.Log.e(TAG, "status_obd_data");
			}
		}

		/*
		cmdID è il comando richiesto tramite ID
		es: vv.findViewWithTag(cmdID) imposta sui comandi di risposta
		 */
		if (vv.findViewWithTag(cmdID) != null) {

			TextView existingTV = vv.findViewWithTag(cmdID);
			existingTV.setText(cmdResult);



		} else {
			// se sono in modalità tabella deve stampare nella tabella i risultati
			if (BluetoothSendFragment.ButtoneMode()==2) {
				addTableRow(cmdID, cmdMesEseguito, cmdResult);
			}

		}

	}

	/**
	 * Maps a command's display name to its enum constant name; the first match wins. Unknown names
	 * are returned unchanged and used as the row tag.
	 */
	public static String LookUpCommand(String txt) {
		for (AvailableCommandNames item : AvailableCommandNames.values()) {
			if (item.getValue().equals(txt)) return item.name();
		}
		return txt;
	}





	/**
	 * Back button disabled.
	 */
	@Override
	public void onBackPressed() {
		//Do nothing to disable the back button

	}

	private String remoteDevice;

	/**
	 * Message handler for the {@link BluetoothChatService}
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@RequiresApi(api = Build.VERSION_CODES.M)
		@Override
		public void handleMessage(Message msg) {
			Activity activity = MainActivity.this;
			switch (msg.what) {
				case Constants.MESSAGE_STATE_CHANGE:
					switch (msg.arg1) {
						case BluetoothChatService.STATE_CONNECTED:
							setStatus(getString(R.string.title_connected_to, mConnectedDeviceName));

							// MODALITA X INVIARE
							BluetoothSendFragment.Mode=1;

							// Sets verificastato before the service is bound, so a later "not
							// connected" message does not reset the toolbar mid-session.
							mChatService.start();// SERVICE che è partito
							verificastato=true;

							try {
								// Blocks the UI thread for 50 ms before binding the gateway
								// service.
								Thread.sleep(50);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// AVVIO il servizio SE E' CONNESSO
							final Intent serviceIntent = new Intent(getApplicationContext(), ObdGatewayService.class);
							bindService(serviceIntent, serviceConn2, Context.BIND_AUTO_CREATE);

							break;

						case BluetoothChatService.STATE_CONNECTING:
							setStatus("connecting");
							Log.d(TAG, "connecting");
							break;

						case BluetoothChatService.STATE_NONE:
						case BluetoothChatService.STATE_LISTEN:
							setStatus("not connected");
							Log.d(TAG, "not connected");
							// The toolbar resets and the toast appears only if this attempt never
							// reached the connected state. Both click handlers clear the flag
							// before starting a new scan.
							if (verificastato!=true) {
								refreshToolbar(false);
								Toast.makeText(activity, "Device not connected", Toast.LENGTH_SHORT).show();
							}
							break;

					}
					break;

				case Constants.MESSAGE_READ:

					byte[] readBuf = (byte[]) msg.obj;
					// construct a string from the buffer
					String readMessage = new String(readBuf, 0, msg.arg1);
					break;
				case Constants.MESSAGE_DEVICE_NAME:
					// save the connected device's name
					mConnectedDeviceName = msg.getData().getString(Constants.DEVICE_NAME);
					break;

			}
		}
	};
	private String mConnectedDeviceName = null;

	@RequiresApi(api = Build.VERSION_CODES.M)
	public void refreshToolbar(boolean empty) {
		if (numerovin == null) {
			MainActivity.cambiaVIN(" ");
			connesso = false;
			Toast.makeText(context, "ECU does not respond", Toast.LENGTH_SHORT).show();
			//non connesso
			Log.d(TAG, "VIN nullo");
		} else {
			// stringa vuota
			if (numerovin.equals("                 ")) {
				// An all-spaces VIN still counts as connected. It is replaced with " Not found" so
				// the two-line status shows readable text.
				MainActivity.cambiaVIN(" Not found");
				MainActivity.ImageViewStatostatic.setImageResource(R.drawable.ic_icon_car_connected);
				MainActivity.TextViewStatostatic.setTextSize(textsizerigadoppia);
				MainActivity.TextViewStatostatic.setText("PROTOCOL: " + protocollotrovato + "\nVIN: " + numerovin);
				// The ECU dialog opens only when the state changes from not connected to
				// connected, not on every refresh.
				if (!connesso) {
					openDialogECU();
				}

				connesso = true;
				Log.d(TAG, "VIN vuoto");
			} else {
				// nodata
				if (numerovin.equals("NODATA")) {
					connesso = false;
					MainActivity.ImageViewStatostatic.setImageResource(R.drawable.ic_icon_car_noconnected);
					MainActivity.TextViewStatostatic.setTextSize(textsizerigasingola);
					MainActivity.TextViewStatostatic.setText("CONNECT");
					Toast.makeText(context, "ECU does not respond", Toast.LENGTH_SHORT).show();
					Log.d(TAG, "VIN NODATA");
				} else {
					// VIN di default
					if (numerovin.equals("012345678912345678")) {
						connesso = false;
						MainActivity.ImageViewStatostatic.setImageResource(R.drawable.ic_icon_car_noconnected);
						MainActivity.TextViewStatostatic.setTextSize(textsizerigasingola);
						MainActivity.TextViewStatostatic.setText("CONNECT");
						Log.d(TAG, "VIN NODATA");
					} else {
						if (empty) {
							connesso = false;
							MainActivity.ImageViewStatostatic.setImageResource(R.drawable.ic_icon_car_noconnected);
							MainActivity.TextViewStatostatic.setTextSize(textsizerigasingola);
							MainActivity.TextViewStatostatic.setText("CONNECT");
							// Setting the VIN to null sends the next refresh into the first
							// branch, which shows "ECU does not respond".
							MainActivity.cambiaVIN(null);
							Log.d(TAG, "NON PIU CONNESSO");
						} else {
							if (numerovin.isEmpty()) {
								connesso = false;
								MainActivity.ImageViewStatostatic.setImageResource(R.drawable.ic_icon_car_noconnected);
								MainActivity.TextViewStatostatic.setTextSize(textsizerigasingola);
								MainActivity.TextViewStatostatic.setText("CONNECT");
								Toast.makeText(context, "No data found, possible KEY OFF!!", Toast.LENGTH_LONG).show();
								Log.d(TAG, "VIN NON RISPONDE");
							} else {
								MainActivity.ImageViewStatostatic.setImageResource(R.drawable.ic_icon_car_connected);
								MainActivity.TextViewStatostatic.setTextSize(textsizerigadoppia);
								MainActivity.TextViewStatostatic.setText("PROTOCOL: " + protocollotrovato + "\nVIN: " + numerovin);
								if (!connesso) {
									openDialogECU();
								}
								connesso = true;
								Log.d(TAG, "VIN OK CONNESSO");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Uses the static context and falls back to a fixed message when no ECU list has been stored.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void openDialogECU() {
		String ecu;
		//stringa che contiene tutte le ECU
		if (numeroECU != null) {
			ecu = numeroECU;
		} else {
			ecu = "-> NO ECUs DETECTED";
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// set title
		alertDialogBuilder.setTitle("FOUND ECUs:");

		alertDialogBuilder.setMessage(ecu);

		// set positive button
		alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});



		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show alert
		alertDialog.show();

	}

	////////////////////////////  ADMOB
	private AdView adView;

}
