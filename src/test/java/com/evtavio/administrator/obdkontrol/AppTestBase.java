package com.evtavio.administrator.obdkontrol;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evtavio.administrator.obdkontrol.Activity.DeviceListActivity;
import com.evtavio.administrator.obdkontrol.Activity.MainActivity;
import com.evtavio.administrator.obdkontrol.Activity.SplashActivity;
import com.evtavio.administrator.obdkontrol.Fragment.BluetoothSendFragment;
import com.evtavio.administrator.obdkontrol.Fragment.SendELM327comandFragment;
import com.evtavio.administrator.obdkontrol.Service.ObdGatewayService;
import com.evtavio.administrator.obdkontrol.stubs.ShadowElm327Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import roboguice.RoboGuice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A phone with Bluetooth on, the ELM327 stand-in paired, storage mounted and the gateway service
 * ready to bind; the app is started from its launcher and connected as a user does it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String ELM327_ADDRESS = "00:1D:A5:68:98:8B";

    protected ObdGatewayService service;

    @Before
    public void setUpPhone() {
        // The app keeps its connection state in statics, which outlive one test.
        MainActivity.connesso = false;
        MainActivity.numerovin = "012345678912345678";
        MainActivity.protocollotrovato = "";
        MainActivity.numeroECU = null;
        MainActivity.DevicePaired = null;
        BluetoothSendFragment.Mode = 0;
        ReflectionHelpers.setStaticField(SendELM327comandFragment.class, "primoinviocomando", true);
        SendELM327comandFragment.sTextComando = null;
        SendELM327comandFragment.sTextComando2 = null;

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice elm327 = ShadowBluetoothDevice.newInstance(ELM327_ADDRESS);
        shadowOf(elm327).setName("OBDII");
        shadowOf(adapter).setBondedDevices(Collections.singleton(elm327));

        service = Robolectric.setupService(ObdGatewayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ObdGatewayService.class), service.onBind(null));
    }

    @After
    public void tearDownPhone() throws InterruptedException {
        // A screen's polling runnable first runs on its own thread, then posts itself to the main
        // looper: let that happen now, so the reset looper drops it, rather than
        // have it queue this test's commands in the next test.
        Thread.sleep(400);
        service.stopService();
        service.onDestroy();
        // The queue thread ends before the looper is reset, so a result it hands on cannot reach
        // a screen of the next test.
        ((Thread) ReflectionHelpers.getField(service, "t")).join(2000);
        System.clearProperty(ShadowElm327Socket.VEHICLE_PROPERTY);
        RoboGuice.Util.reset();
    }

    /** Points the ELM327 stand-in at a vehicle file of src/test/resources/vehicles. */
    protected static void useVehicle(String name) {
        System.setProperty(ShadowElm327Socket.VEHICLE_PROPERTY, "src/test/resources/vehicles/" + name);
    }

    /** Starts the launcher and returns the screen it opens. */
    protected static MainActivity launch() {
        return launchController().get();
    }

    /** Starts the launcher; the controller of the screen it opens drives that screen's life. */
    protected static ActivityController<MainActivity> launchController() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Picks the paired ELM327 in the device list that the activity has opened. */
    protected static void pickElm327(android.app.Activity opener) {
        ShadowActivity.IntentForResult request = shadowOf(opener).getNextStartedActivityForResult();
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, request.intent).setup().get();
        ListView devices = list.findViewById(R.id.paired_devices);
        shadowOf(devices).performItemClick(0);
        ShadowActivity shadowList = shadowOf(list);
        shadowOf(opener).receiveResult(request.intent, shadowList.getResultCode(), shadowList.getResultIntent());
    }

    /** Taps the car icon, picks the ELM327 and waits until the connection sequence has ended. */
    protected static MainActivity launchAndConnect() {
        MainActivity main = launch();
        main.findViewById(R.id.button_stato_connessione).performClick();
        pickElm327(main);
        waitFor(() -> MainActivity.connesso);
        return main;
    }

    /**
     * Runs the main looper and its clock (the screens poll with postDelayed) until the condition
     * holds; the adapter answers on other threads.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!condition.getAsBoolean());
    }

    /** Taps the tile with that title in the activity's strip of tiles. */
    protected static void tapTile(Activity activity, int strip, String title) {
        RecyclerView tiles = activity.findViewById(strip);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView text = tiles.getChildAt(i).findViewById(R.id.txtView);
            if (text.getText().toString().equals(title)) {
                text.performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** The texts of a table's rows, each row's cells joined by " | ". */
    protected static List<String> rows(TableLayout table) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                text.append(j > 0 ? " | " : "").append(((TextView) row.getChildAt(j)).getText());
            }
            rows.add(text.toString().trim());
        }
        return rows;
    }

    /** Every text shown in a view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
