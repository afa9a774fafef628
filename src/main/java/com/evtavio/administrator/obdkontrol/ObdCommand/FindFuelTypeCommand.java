/*
 * Sends mode 01 PID 51 and turns data byte A of the reply into a fuel type name. ObdCommand.run()
 * fills buffer, performCalculations() keeps byte A as a table index, getFormattedResult() looks
 * that index up in the table, and getCalculatedResult() returns the bare number.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Fuel type (01 51): byte A indexes the SAE J1979 fuel type table.
 */
public class FindFuelTypeCommand extends ObdCommand {

    /**
     * The order matters because the array index is the byte value: 0 is "Not available", 4 is
     * "Diesel" and 23, the last entry, is "Bifuel running diesel".
     */
    private static final String[] FUEL_TYPES = {
            "Not available",
            "Gasoline",
            "Methanol",
            "Ethanol",
            "Diesel",
            "LPG",
            "CNG",
            "Propane",
            "Electric",
            "Bifuel running Gasoline",
            "Bifuel running Methanol",
            "Bifuel running Ethanol",
            "Bifuel running LPG",
            "Bifuel running CNG",
            "Bifuel running Propane",
            "Bifuel running Electricity",
            "Bifuel running electric and combustion engine",
            "Hybrid gasoline",
            "Hybrid Ethanol",
            "Hybrid Diesel",
            "Hybrid Electric",
            "Hybrid running electric and combustion engine",
            "Hybrid Regenerative",
            "Bifuel running diesel"};

    private int fuelType = 0;

    public FindFuelTypeCommand() {
        super("01 51");
    }

    @Override
    protected void performCalculations() {
        // Index 2 skips the echoed mode and PID, so reply 41 51 04 stores 4.
        fuelType = buffer.get(2);
    }

    @Override
    public String getFormattedResult() {
        // Each buffer entry comes from two hex digits, so the index is 0 to 255 and never
        // negative; values 24 to 255 fall past the table and give "Unknown".
        return fuelType < FUEL_TYPES.length ? FUEL_TYPES[fuelType] : "Unknown";
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(fuelType);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.FUEL_TYPE.getValue();
    }
}
