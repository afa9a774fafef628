/*
 * Holds the label of every command the app reads, grouped as live data, vehicle information and
 * oxygen sensors. Each constant stores only its label, set by the constructor and read with
 * getValue. The command classes return getValue() from getName, so a table row, a screen label and
 * a stored preference all trace back to one constant here. Changing a label changes what the
 * screens compare against and which preference key they read, so settings saved under the old
 * label are no longer found.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Display names of the commands. The screens use the value as the row label and as the
 * preference key, and MainActivity.LookUpCommand maps a value back to the constant's name to tag
 * rows, so every value must be distinct.
 */
public enum AvailableCommandNames {

    // Live data
    SPEED("Vehicle speed"),
    ENGINE_RPM("Engine RPM"),
    ENGINE_LOAD("Engine load"),
    CONTROL_MODULE_VOLTAGE("Control module voltage"),
    BAROMETRIC_PRESSURE("Barometric pressure"),
    ENGINE_COOLANT_TEMP("Engine coolant temperature"),
    /**
     * AmbientAirTemperatureCommand's label.
     */
    AMBIENT_AIR_TEMP("Ambient air temperature"),
    FUEL_PRESSURE("Fuel pressure"),
    FUEL_RAIL_PRESSURE("Fuel rail pressure"),
    FUEL_LEVEL("Fuel level"),
    SHORT_TERM_FUEL_TRIM_BANK1("Short term fuel trim bank 1"),
    SHORT_TERM_FUEL_TRIM_BANK2("Short term fuel trim bank 2"),
    LONG_TERM_FUEL_TRIM_BANK1("Long term fuel trim bank 1"),
    LONG_TERM_FUEL_TRIM_BANK2("Long term fuel trim bank 2"),
    /**
     * AirFuelRatioCommand's label.
     */
    AIR_FUEL_RATIO("Commanded air-fuel ratio"),
    WIDEBAND_AIR_FUEL_RATIO("Wideband air-fuel ratio"),
    /**
     * ConsumptionRateCommand's label.
     */
    FUEL_CONSUMPTION_RATE("Fuel consumption rate"),
    ENGINE_OIL_TEMP("Engine oil temperature"),
    INTAKE_MANIFOLD_PRESSURE("Intake manifold pressure"),
    /**
     * AirIntakeTemperatureCommand's label.
     */
    AIR_INTAKE_TEMP("Intake air temperature"),
    MAF("Mass air flow"),
    /**
     * CommandedThrottleActuator's label.
     */
    COMMANDED_THROTTLE_ACTUATOR("Commanded throttle actuator"),
    THROTTLE_POS("Throttle position"),
    COMMANDED_EGR("Commanded EGR"),
    EGR_ERROR("EGR error"),
    TIMING_ADVANCE("Timing advance"),
    /**
     * Labels of the three AcceleratorPedalPosition classes, PIDs 49, 4A and 4B in the same order.
     */
    ACCELERATOR_PEDAL_POSITION_D("Accelerator pedal position D"),
    ACCELERATOR_PEDAL_POSITION_E("Accelerator pedal position E"),
    ACCELERATOR_PEDAL_POSITION_F("Accelerator pedal position F"),
    /**
     * Labels of the four CatalystTemperature classes. The order B1S1, B2S1, B1S2, B2S2 matches
     * their PIDs 3C, 3D, 3E and 3F.
     */
    CATALYST_TEMP_B1S1("Catalyst temperature bank 1 sensor 1"),
    CATALYST_TEMP_B2S1("Catalyst temperature bank 2 sensor 1"),
    CATALYST_TEMP_B1S2("Catalyst temperature bank 1 sensor 2"),
    CATALYST_TEMP_B2S2("Catalyst temperature bank 2 sensor 2"),
    /** Last of the live-data list: LiveDataActivity compares with this literal. */
    COMMANDED_EVAP_PURGE("Commanded evaporative purge"),

    // Vehicle information
    OBD_PROTOCOL("OBD standard"),
    /** DtcNumberCommand2; InfoVehicleActivity and OxygenSenorActivity compare with this literal. */
    TYPE_IGNITION("Type ignition"),
    /** DtcNumberCommand (01 01): MIL status and number of stored codes. */
    PIDS_01_20("MIL status and number of DTCs"),
    /**
     * DistanceMILOnCommand's label.
     */
    DISTANCE_TRAVELED_MIL_ON("Distance traveled with MIL on"),
    TIME_MIL_ON("Time run with MIL on"),
    WARMUP_CODE_CLEARED("Warm-ups since codes cleared"),
    /**
     * DistanceSinceCCCommand's label.
     */
    DISTANCE_TRAVELED_AFTER_CODES_CLEARED("Distance traveled since codes cleared"),
    TIME_DTC_CLEAR("Time since trouble codes cleared"),
    TYPE_STATUS("Fuel system status"),
    FUEL_TYPE("Fuel type"),
    SECONDARY_AIR_STATUS("Commanded secondary air status"),
    /** MainActivity.stateUpdate1 compares the VIN command's name with this literal. */
    VIN("Vehicle identification number (VIN)"),
    TROUBLE_CODES("Trouble Codes"),

    // Oxygen sensors
    OXYGEN_SENSOR_PRESENT_2BANKS("Oxygen sensor present"),
    OXYGEN_SENSOR_PRESENT_4BANKS("Oxygen sensor present 4 bank"),
    /**
     * Four parallel sets of eight sensors follow: voltage, short-term trim, lambda voltage and
     * lambda ratio, each numbered 1 to 8.
     */
    OXYGEN_SENS_VOLT1("O2S 1 voltage"),
    OXYGEN_SENS_VOLT2("O2S 2 voltage"),
    OXYGEN_SENS_VOLT3("O2S 3 voltage"),
    OXYGEN_SENS_VOLT4("O2S 4 voltage"),
    OXYGEN_SENS_VOLT5("O2S 5 voltage"),
    OXYGEN_SENS_VOLT6("O2S 6 voltage"),
    OXYGEN_SENS_VOLT7("O2S 7 voltage"),
    OXYGEN_SENS_VOLT8("O2S 8 voltage"),
    OXYGEN_SENS_PERC1("O2S 1 short term fuel trim"),
    OXYGEN_SENS_PERC2("O2S 2 short term fuel trim"),
    OXYGEN_SENS_PERC3("O2S 3 short term fuel trim"),
    OXYGEN_SENS_PERC4("O2S 4 short term fuel trim"),
    OXYGEN_SENS_PERC5("O2S 5 short term fuel trim"),
    OXYGEN_SENS_PERC6("O2S 6 short term fuel trim"),
    OXYGEN_SENS_PERC7("O2S 7 short term fuel trim"),
    OXYGEN_SENS_PERC8("O2S 8 short term fuel trim"),
    OXYGEN_SENS1_LAMBDA("O2S 1 WR lambda voltage"),
    OXYGEN_SENS2_LAMBDA("O2S 2 WR lambda voltage"),
    OXYGEN_SENS3_LAMBDA("O2S 3 WR lambda voltage"),
    OXYGEN_SENS4_LAMBDA("O2S 4 WR lambda voltage"),
    OXYGEN_SENS5_LAMBDA("O2S 5 WR lambda voltage"),
    OXYGEN_SENS6_LAMBDA("O2S 6 WR lambda voltage"),
    OXYGEN_SENS7_LAMBDA("O2S 7 WR lambda voltage"),
    OXYGEN_SENS8_LAMBDA("O2S 8 WR lambda voltage"),
    OXYGEN_SENS_RATIO1("O2S 1 WR lambda ratio"),
    OXYGEN_SENS_RATIO2("O2S 2 WR lambda ratio"),
    OXYGEN_SENS_RATIO3("O2S 3 WR lambda ratio"),
    OXYGEN_SENS_RATIO4("O2S 4 WR lambda ratio"),
    OXYGEN_SENS_RATIO5("O2S 5 WR lambda ratio"),
    OXYGEN_SENS_RATIO6("O2S 6 WR lambda ratio"),
    OXYGEN_SENS_RATIO7("O2S 7 WR lambda ratio"),
    /** Last of the oxygen test list: OxygenSenorActivity compares with this literal. */
    OXYGEN_SENS_RATIO8("O2S 8 WR lambda ratio");

    /**
     * One label per constant, fixed at construction.
     */
    private final String value;

    AvailableCommandNames(String value) {
        this.value = value;
    }

    /**
     * Final, so no constant can return anything but the label it was built with.
     */
    public final String getValue() {
        return value;
    }
}
