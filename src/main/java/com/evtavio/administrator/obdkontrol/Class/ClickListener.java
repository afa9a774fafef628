package com.evtavio.administrator.obdkontrol.Class;

import android.view.View;

/**
 * Callback for a click on a list item, passing the clicked view and its position.
 */
public interface ClickListener {
    void itemClicked(View view, int position);

}
