/*
 * Replaces TemperatureCommand's one-byte value with a two-byte reading for bank 2, sensor 1.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Catalyst temperature bank 2, sensor 1 (01 3D): (256A + B) / 10 - 40 C.
 */
public class CatalystTemperatureBank2Sensor1 extends TemperatureCommand {

    public CatalystTemperatureBank2Sensor1() {
        super("01 3D");
    }

    @Override
    protected float prepareTemperatureValue() {
        // Example: A = 17 and B = 148 give 4500 / 10 - 40 = 410 C. The float division keeps the
        // tenths.
        return (buffer.get(2) * 256 + buffer.get(3)) / 10.0f - 40;
    }

    @Override
    public String getName() {
        return AvailableCommandNames.CATALYST_TEMP_B2S1.getValue();
    }
}
