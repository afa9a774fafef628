/*
 * Replaces TemperatureCommand's one-byte value with a two-byte reading for bank 2, sensor 2.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Catalyst temperature bank 2, sensor 2 (01 3F): (256A + B) / 10 - 40 C.
 */
public class CatalystTemperatureBank2Sensor2 extends TemperatureCommand {

    public CatalystTemperatureBank2Sensor2() {
        super("01 3F");
    }

    @Override
    protected float prepareTemperatureValue() {
        // Example: A = 17 and B = 148 give 4500 / 10 - 40 = 410 C. The float division keeps the
        // tenths.
        return (buffer.get(2) * 256 + buffer.get(3)) / 10.0f - 40;
    }

    @Override
    public String getName() {
        return AvailableCommandNames.CATALYST_TEMP_B2S2.getValue();
    }
}
