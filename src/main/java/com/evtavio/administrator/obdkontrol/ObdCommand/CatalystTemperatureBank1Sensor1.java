/*
 * Replaces TemperatureCommand's one-byte value with a two-byte reading for bank 1, sensor 1.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Catalyst temperature bank 1, sensor 1 (01 3C): (256A + B) / 10 - 40 C.
 */
public class CatalystTemperatureBank1Sensor1 extends TemperatureCommand {

    public CatalystTemperatureBank1Sensor1() {
        super("01 3C");
    }

    @Override
    protected float prepareTemperatureValue() {
        // Example: A = 17 and B = 148 give 4500 / 10 - 40 = 410 C. The float division keeps the
        // tenths.
        return (buffer.get(2) * 256 + buffer.get(3)) / 10.0f - 40;
    }

    @Override
    public String getName() {
        return AvailableCommandNames.CATALYST_TEMP_B1S1.getValue();
    }
}
