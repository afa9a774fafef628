package com.evtavio.administrator.obdkontrol.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.evtavio.administrator.obdkontrol.Class.Elm327CommandsClass;
import com.evtavio.administrator.obdkontrol.Fragment.SendELM327comandFragment;
import com.evtavio.android.common.logger.Log;

/**
 * This class is an activity to show an alert dialog window se il comando inviato ha bisogno di piu parametri da inserire.
 */
public class AlertDialogComandoActivity extends ListViewCommandsActivity  {
    /**
     * Set in onCreate to this activity; the dialog and its toasts use it.
     */
    private Context context = null;
    private static final String TAG =
            AlertDialogComandoActivity.class.getName();

    /**
     * Creates the activity and shows the input dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The dialog opens as soon as the activity is created.
        AlertDialogComando();
    }

    /*
    premere un bottone: apro una finestra di dialogo
    */
    public void AlertDialogComando() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title shows the expected parameter pattern, whose length is also the required input
        // length.
        builder.setTitle(("Enter the value: " + Elm327CommandsClass.comandodainserire));
        //layout
        final EditText input = new EditText(context);
        builder.setView(input);
        // alert view
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                String trame = input.getEditableText().toString();
                String sAppoggio = ControlloValoreInserito(trame);
                // This matches by reference: the error literal returned below is the same interned
                // string, while typed text never is.
                if (sAppoggio == "Value lenght not correct") {
                    Toast.makeText(context, sAppoggio, Toast.LENGTH_LONG).show();
                    // On a wrong length the dialog is shown again so the user can retry.
                    RestarAlert(0);
                }
                else
                {
                    Toast.makeText(context, SendELM327comandFragment.sTextComando + " " + sAppoggio, Toast.LENGTH_LONG).show();
                    // The accepted value is handed back through a shared static field.
                    SendELM327comandFragment.sTextComando2 = sAppoggio;
                    finish();
                }
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Canceled.
                //exit
                finish();
                // Cancel clears both shared command fields.
                SendELM327comandFragment.sTextComando2 = "";
                SendELM327comandFragment.sTextComando = "";
            }
        });
        builder.create().show();
    }

    /**
     * Shows the input dialog again when valore is 0.
     * @param valore
     */
    private void RestarAlert(int valore) {
        if (valore == 0)
            AlertDialogComando();
    }


    /**
     * Checks the length of the entered value against the expected parameter.
     * @param trame the entered value
     * @return the value itself, or "Value lenght not correct" if its length is wrong
     */
    private String ControlloValoreInserito(String trame) {
        // The expected length is the pattern's own length, e.g. a two-character pattern accepts
        // exactly two characters.
        int expectedLength = Elm327CommandsClass.comandodainserire.length();
        int enteredLength = trame.length();
        // This compares references, so it only matches when the field holds this same literal;
        // that pattern requires 48 characters, not its own length.
        if (Elm327CommandsClass.comandodainserire == "cccccccccccc") {
            if (enteredLength == 48)
            {   //safe string, right dimension
                return trame;
            }
            else
                return "Value lenght not correct";
        }
        else if (SendELM327comandFragment.sTextComando == "AT SD" && Elm327CommandsClass.comandodainserire == "[1-5 bytes]") {
            // Range patterns for these two commands skip the length check, so any input, even
            // empty, is accepted.
            return trame;
        }
        else if (SendELM327comandFragment.sTextComando == "AT VM" && Elm327CommandsClass.comandodainserire == "[1-6 bytes]") {
            return trame;
        }
        else {
            if (expectedLength == enteredLength) {
                //safe string, right dimension
                return trame;
            } else
                return "Value lenght not correct";
        }

    }

    /**
     * The call back in case of stop of the Activity.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "Stopping..");
        // Leaving the screen ends the activity, so the dialog is not shown again on return.
        finish();
    }
}
