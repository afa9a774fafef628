package com.evtavio.administrator.obdkontrol;

import android.app.AlertDialog;
import android.widget.TextView;

import com.evtavio.administrator.obdkontrol.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J2: connecting to the ELM327 reads the protocol, the VIN and the ECUs. */
public class ConnectionTest extends AppTestBase {

    @Test
    public void connectShowsProtocolVinAndEcus() {
        MainActivity main = launchAndConnect();

        TextView status = main.findViewById(R.id.toolbar_stato_connessione);
        assertEquals("PROTOCOL: AUTO,ISO15765-4(CAN11/500)\nVIN: VF1BB05CF26010203", status.getText().toString());
        AlertDialog ecus = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("FOUND ECUs:", shadowOf(ecus).getTitle().toString());
        assertEquals("-> 7E8 ECU Engine\n-> 7E9 ECU Transmission\n", shadowOf(ecus).getMessage().toString());
    }
}
