/*
 * Builds an eight-group expandable list of ELM327 command strings and shows it. onCreate fills the
 * groups array through createData before it creates the MyExpandableListAdapter, so the adapter
 * sees a complete SparseArray. Each group title and child string comes from Elm327CommandsClass by
 * index. The activity finishes itself as soon as it stops.
 */
package com.evtavio.administrator.obdkontrol.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.ExpandableListView;

import com.evtavio.administrator.obdkontrol.Class.Elm327CommandsClass;
import com.evtavio.administrator.obdkontrol.Class.Group;
import com.evtavio.administrator.obdkontrol.Class.MyExpandableListAdapter;
import com.evtavio.administrator.obdkontrol.R;
import com.evtavio.android.common.logger.Log;

public class ListViewCommandsActivity extends Activity {

    /**
     * Keyed by group index 0 to 7. The adapter looks groups up by list position, so the keys must
     * stay contiguous from 0.
     */
    SparseArray<Group> groups = new SparseArray<Group>();
    final Context context = this;
    private static final String TAG = ListViewCommandsActivity.class.getName();

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewcommands);

        createData();
        ExpandableListView listView = findViewById(R.id.listViewELM327Commands);
        listView.setAdapter(new MyExpandableListAdapter(this, groups));
    }

    public void createData() {

        String gruppo;
        String Children;

        // Group indices run 0 to 7, one for each of the eight titles tested below.
        for (int i = 0; i < 8; i++) {

            gruppo = Elm327CommandsClass.
                    aggiungiStringagruppo(i);

            Group group = new Group(gruppo);

            // A title that matches none of the eight tests leaves this at 0, so the group is added
            // with no children.
            int numerochild = 0;

            if (gruppo == "SELECT GENERAL COMMANDS:")  numerochild = 20;
            if (gruppo == "SELECT OBD COMMANDS:")  numerochild = 32;
            if (gruppo == "SELECT CAN COMMANDS:")  numerochild = 27;
            if (gruppo == "SELECT VOLTS COMMANDS:")  numerochild = 3;
            if (gruppo == "SELECT J1939 COMMANDS:")  numerochild = 11;
            if (gruppo == "SELECT ISO COMMANDS:")  numerochild = 14;
            if (gruppo == "SELECT J1850 COMMANDS:")  numerochild = 5;
            if (gruppo == "SELECT PPs COMMANDS:")  numerochild = 5;

            // Child k of group i is fetched using both indices. For example, the group titled
            // "SELECT VOLTS COMMANDS:" requests children 0, 1 and 2.
            for (int k = 0; k < numerochild; k++) {

                Children = Elm327CommandsClass.aggiungiStringacomando(i,k);
                group.children.add(Children);
            }

            groups.append(i, group);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "Stopping..");
        // Finishing in onStop means that leaving this screen discards the list instead of keeping
        // it on the back stack.
        this.finish();
    }

}
