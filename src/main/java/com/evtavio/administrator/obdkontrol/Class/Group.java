package com.evtavio.administrator.obdkontrol.Class;

import java.util.ArrayList;
import java.util.List;

/**
 * One expandable-list group: a title in string and the child strings shown under it.
 */
public class Group {
    public String string;
    public final List<String> children = new ArrayList<String>();

    public Group(String string) {
        this.string = string;
    }

}
