package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Wideband oxygen sensor 1 (01 34): bytes A and B are the lambda (256A + B) / 32768, shown as an
 * air-fuel ratio (times 14.7); bytes C and D (the current) are not read.
 */
public class WidebandAirFuelRatioCommand extends AirFuelRatioCommand {

    public WidebandAirFuelRatioCommand() {
        super("01 34");
    }

    @Override
    public String getName() {
        return AvailableCommandNames.WIDEBAND_AIR_FUEL_RATIO.getValue();
    }
}
