package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Interface for units conversion
 */
public interface SystemOfUnits {

    /**
     * Returns the result in imperial system of units.
     */
    float getImperialUnit();
}
