package com.evtavio.administrator.obdkontrol.Class;

/**
 * Message type codes 1 to 5 and two string keys, shared as interface constants.
 */
public interface Constants {

    int MESSAGE_STATE_CHANGE = 1;
    int MESSAGE_READ = 2;
    int MESSAGE_WRITE = 3;
    int MESSAGE_DEVICE_NAME = 4;
    int MESSAGE_TOAST = 5;

    String DEVICE_NAME = "device_name";
    String TOAST = "toast";
}
