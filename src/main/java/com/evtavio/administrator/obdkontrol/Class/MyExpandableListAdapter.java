/*
 * Feeds an ExpandableListView from a SparseArray of Group objects. Group rows show the title in a
 * CheckedTextView whose check mark follows the expanded state, and each child row shows one
 * command string. Tapping a child passes that string to
 * Elm327CommandsClass.trovacomandoselezionato. If it returns true, AlertDialogComandoActivity
 * opens; if false, the string is shown as a toast. Either way the hosting activity is finished.
 */
package com.evtavio.administrator.obdkontrol.Class;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavio.administrator.obdkontrol.Activity.AlertDialogComandoActivity;
import com.evtavio.administrator.obdkontrol.R;
import com.evtavio.android.common.logger.Log;

public class MyExpandableListAdapter  extends BaseExpandableListAdapter {

    /**
     * Looked up by list position with get, so the keys must be 0 to n-1. A missing key yields
     * null, and the methods that dereference it then throw NullPointerException.
     */
    private final SparseArray<Group> groups;
    public LayoutInflater inflater;
    public Activity activity;
    private static final String TAG = MyExpandableListAdapter.class.getName();

    public MyExpandableListAdapter(Activity act, SparseArray<Group> groups) {
        activity = act;
        this.groups = groups;
        inflater = act.getLayoutInflater();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child and group id is 0; hasStableIds returns false, so the list does not rely on
        // these ids.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String children = (String) getChild(groupPosition, childPosition);
        TextView text;
        if (convertView == null) {
            // Rows are recycled: a new view is inflated only when none is passed in. The text and
            // listener below are reset on every call, so a reused row never keeps an old command.
            convertView = inflater.inflate(R.layout.listgroup_elm327commands_details, null);
        }

        text = convertView.findViewById(R.id.textView1);
        text.setText(children);

        // The listener captures this row's string, so a click acts on the command currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Elm327CommandsClass.trovacomandoselezionato(children)) {

                    Log.d(TAG, "start alertDialog");
                    Intent intent = new Intent( activity, AlertDialogComandoActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
                else {
                    Toast.makeText(activity, children, Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listgroup_elm327commands,
                    null);
        }
        Group group = (Group) getGroup(groupPosition);
        ((CheckedTextView) convertView).setText(group.string);
        ((CheckedTextView) convertView).setChecked(isExpanded);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
