/*
 * Shows a picker of Bluetooth devices and hands the chosen address back to the activity that
 * started it. The list starts with the bonded devices. The scan button starts discovery, and the
 * receiver appends each unbonded device that discovery reports. A tap stops discovery, cuts the
 * address out of the tapped entry, returns it with RESULT_OK and closes the screen.
 */
package com.evtavio.administrator.obdkontrol.Activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evtavio.administrator.obdkontrol.R;

/**
 * Lists the paired devices, and those a scan finds; the one tapped goes back to the caller as
 * EXTRA_DEVICE_ADDRESS.
 */
public class DeviceListActivity extends Activity {

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    private BluetoothAdapter mBtAdapter;
    private ArrayAdapter<String> mDevicesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Set first, so that leaving with the back button returns RESULT_CANCELED with no address.
        setResult(Activity.RESULT_CANCELED);

        mDevicesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView devicesList = findViewById(R.id.paired_devices);
        devicesList.setAdapter(mDevicesAdapter);
        devicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stops a discovery the scan button may have started before the screen closes.
                mBtAdapter.cancelDiscovery();
                // Each entry is "name\naddress": the address is its last 17 characters.
                String info = mDevicesAdapter.getItem(position);
                Intent intent = new Intent();
                // A Bluetooth address is six two-digit hex pairs and five colons, which is why the
                // cut is 17 characters.
                intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - 17));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        findViewById(R.id.button_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtAdapter.startDiscovery();
            }
        });
        // ACTION_FOUND broadcasts only arrive while discovery runs, and discovery only starts from
        // the scan button. Each broadcast adds a row, so a repeated scan can list a device twice.
        registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
            mDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate and stops any discovery still running.
        mBtAdapter.cancelDiscovery();
        unregisterReceiver(mReceiver);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Bonded devices were already added in onCreate, so they are skipped here.
            if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                mDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        }
    };
}
