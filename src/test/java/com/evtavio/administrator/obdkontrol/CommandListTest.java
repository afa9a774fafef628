/*
 * Checks that a picked command reaches the main screen's command field, along the path a user
 * takes. openList taps the info button and stops the main screen as the list covers it. pick taps
 * an entry, which either finishes the list or starts the value screen, whose dialog checks the
 * typed value. backTo restarts the main screen and reads its field. The helpers share only the
 * controller passed in.
 */
package com.evtavio.administrator.obdkontrol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.evtavio.administrator.obdkontrol.Activity.AlertDialogComandoActivity;
import com.evtavio.administrator.obdkontrol.Activity.ListViewCommandsActivity;
import com.evtavio.administrator.obdkontrol.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: the command list fills the command field, through the value dialog where it needs one. */
public class CommandListTest extends AppTestBase {

    @Test
    public void plainEntryFillsTheField() {
        ActivityController<MainActivity> main = launchController();
        ListViewCommandsActivity list = openList(main);

        // The label must equal the adapter's child text exactly, spacing included, or pick throws.
        pick(list, "I ->  Print the ID");

        assertTrue(list.isFinishing());
        assertEquals("AT I", backTo(main));
    }

    @Test
    public void parametrisedEntryAsksForAValueOfTheRightLength() {
        ActivityController<MainActivity> main = launchController();
        ListViewCommandsActivity list = openList(main);

        pick(list, "BRD hh ->  Try baund rate divisor hh");
        // Only a parametrised entry starts the value screen; its intent is taken from the list's
        // started activities.
        Intent dialogIntent = shadowOf(list).getNextStartedActivity();
        AlertDialogComandoActivity valueScreen = Robolectric.buildActivity(AlertDialogComandoActivity.class, dialogIntent).setup().get();
        // Three characters are refused with a toast and the value screen stays open. The
        // two-character value below is then accepted and finishes it.
        enterValue("2AB");
        assertEquals("Value lenght not correct", ShadowToast.getTextOfLatestToast());
        enterValue("2A");

        assertTrue(valueScreen.isFinishing());
        assertEquals("AT BRD 2A", backTo(main));
    }

    @Test
    public void progParameterEntriesAskForTheirValuesAndComeBackWithoutThem() {
        ActivityController<MainActivity> main = launchController();
        ListViewCommandsActivity list = openList(main);
        pick(list, "PP xx ON yy ->  For PP xx, set the value to yy");
        // The controller is not kept: enterValue finds the dialog through ShadowAlertDialog alone.
        Robolectric.buildActivity(AlertDialogComandoActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        enterValue("0C SV 01");
        assertEquals("AT PP 0C SV 01", backTo(main));

        list = openList(main);
        pick(list, "PP xx OFF ->  Disable prog parameter xx");
        Robolectric.buildActivity(AlertDialogComandoActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        enterValue("0C");
        assertEquals("AT PP 0C OFF", backTo(main));
        // Leaving and coming back refills the command alone, as for the other entries.
        main.pause().stop();
        // After a stop and a restart, the field holds only the command part, without the values
        // typed in the dialog.
        assertEquals("AT PP", backTo(main));
    }

    private static ListViewCommandsActivity openList(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.button_info_command).performClick();
        Intent listIntent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // The main screen is paused and stopped while the list covers it, so that backTo's restart
        // and resume follow a valid lifecycle.
        main.pause().stop();
        return Robolectric.buildActivity(ListViewCommandsActivity.class, listIntent).setup().get();
    }

    private static void pick(ListViewCommandsActivity list, String label) {
        ExpandableListView view = list.findViewById(R.id.listViewELM327Commands);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                if (label.equals(adapter.getChild(group, child))) {
                    // getChildView with no view to reuse builds a fresh row, and clicking it runs
                    // the row's listener as a tap would.
                    adapter.getChildView(group, child, false, null, view).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no entry " + label);
    }

    private static void enterValue(String value) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        // The positive button is the one that checks the value and, if accepted, ends the value
        // screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper, such as the check and the finish, before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String backTo(ActivityController<MainActivity> main) {
        // restart then resume brings the stopped main screen back, and its field is read after
        // resume.
        main.restart().resume();
        return ((EditText) main.get().findViewById(R.id.edit_text_out)).getText().toString();
    }
}
