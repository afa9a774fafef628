/*
 * Builds the fixed command lists the program draws from, with one static method per group of
 * readings. Every call creates a new ArrayList filled with new command objects. Two callers
 * therefore never share a list or a command instance, and a result stored in one command does not
 * show up in another list. The returned order is the insertion order, and code that picks entries
 * by position depends on it. The class holds no fields, so the methods can be called in any order.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

import java.util.ArrayList;

public final class ObdConfig {
    /**
     * Returns 35 commands for live readings. The // labels only group the lines; moving a line
     * changes the index of every entry after it.
     */
    public static ArrayList<ObdCommand> getCommands() {
        final ArrayList<ObdCommand> commands = new ArrayList<ObdCommand>();

        // Engine
        commands.add(new SpeedCommand());
        // RPM follows speed and precedes load, so these three engine readings occupy indices 0 to
        // 2.
        commands.add(new RPMCommand());
        commands.add(new LoadCommand());

        // Other
        commands.add(new ModuleVoltageCommand());
        // Voltage, barometric pressure, coolant and ambient temperature follow at indices 3 to 6.
        commands.add(new BarometricPressureCommand());
        commands.add(new EngineCoolantTemperatureCommand());
        commands.add(new AmbientAirTemperatureCommand());

        commands.add(new FuelPressureCommand());
        commands.add(new FuelRailPressureCommand());
        commands.add(new FuelLevelCommand());
        // The four fuel trims, one class each: long term bank 1 and 2, then short term bank 1
        // and 2.
        commands.add(new LongTermFuelTrimBank1());
        commands.add(new LongTermFuelTrimBank2());
        commands.add(new ShortTermFuelTrimBank1());
        commands.add(new ShortTermFuelTrimBank2());
        // The air-fuel ratio, wideband ratio and consumption entries come straight after the four
        // trims, at indices 14 to 16.
        commands.add(new AirFuelRatioCommand());
        commands.add(new WidebandAirFuelRatioCommand());
        commands.add(new ConsumptionRateCommand());

        // Oil
        commands.add(new OilTempCommand());
        commands.add(new IntakeManifoldPressureCommand());
        commands.add(new AirIntakeTemperatureCommand());
        commands.add(new MassAirFlowCommand());
        commands.add(new CommandedThrottleActuator());
        commands.add(new ThrottlePositionCommand());

        // EGR
        commands.add(new EGRcommand());
        commands.add(new EGRError());

        // Time
        commands.add(new TimingAdvanceCommand());
        commands.add(new RunTimeSinceEngineStart());

        // Accelerator Pedal
        commands.add(new AcceleratorPedalPositionD());
        commands.add(new AcceleratorPedalPositionE());
        commands.add(new AcceleratorPedalPositionF());

        // Catalyst
        commands.add(new CatalystTemperatureBank1Sensor1());
        commands.add(new CatalystTemperatureBank2Sensor1());
        commands.add(new CatalystTemperatureBank1Sensor2());
        commands.add(new CatalystTemperatureBank2Sensor2());

        // VAPORE
        commands.add(new CommandedEvaporativePurge());

        // The caller owns this list and may reorder or remove entries without affecting later
        // calls.
        return commands;
    }

    /**
     * Returns 11 vehicle-information commands. DtcNumberCommand and DtcNumberCommand2 also appear
     * in other lists, but each list gets its own new instances, so their stored results stay
     * separate.
     */
    public static ArrayList<ObdCommand> getInfoVehicleCommands() {
        final ArrayList<ObdCommand> commands = new ArrayList<ObdCommand>();



        // The protocol lookup is first, at index 0, ahead of the DTC counts.
        commands.add(new ObdStandardsProtocolol());
        commands.add(new DtcNumberCommand2());
        commands.add(new DtcNumberCommand());
        commands.add(new DistanceMILOnCommand());
        commands.add(new TimeRunMilOn());
        commands.add(new WarmUpsSinceCodeCleared());
        commands.add(new DistanceSinceCCCommand());
        commands.add(new TimeSinceDTCClear());
        commands.add(new FuelSystemStatus());
        commands.add(new FindFuelTypeCommand());
        commands.add(new SecondaryAirStatus());

        return commands;
    }

    /**
     * Returns three commands. Its DtcNumberCommand is a different object from the one in
     * getInfoVehicleCommands, even when both lists are held at once.
     */
    public static ArrayList<ObdCommand> getOnBoardTestCommands() {
        final ArrayList<ObdCommand> commands = new ArrayList<ObdCommand>();

        commands.add(new DtcNumberCommand());
        commands.add(new DtcNumberCommand3());
        commands.add(new DtcNumberCommand4());

        return commands;
    }

    /**
     * Returns three commands: DtcNumberCommand2 at index 0, then the two-bank and four-bank oxygen
     * presence commands.
     */
    public static ArrayList<ObdCommand> getOxygenTestPrimiCommands() {
        final ArrayList<ObdCommand> commands = new ArrayList<ObdCommand>();

        commands.add(new DtcNumberCommand2());
        commands.add(new OxygenPresent2Banks());
        commands.add(new OxygenPresent4Banks());

        return commands;
    }

    /**
     * Returns 36 commands: four fuel trims, then a Volt/Perc pair for each of sensors 1 to 8, then
     * a second run of eight Volt_2/ratio_2 pairs.
     */
    public static ArrayList<ObdCommand> getOxygenTestCommands() {
        final ArrayList<ObdCommand> commands = new ArrayList<ObdCommand>();

        commands.add(new ShortTermFuelTrimBank1());
        commands.add(new ShortTermFuelTrimBank2());
        // Here the short-term trims come first and bank 2's long-term trim precedes bank 1's,
        // unlike getCommands. A lookup by position must follow this order.
        commands.add(new LongTermFuelTrimBank2());
        commands.add(new LongTermFuelTrimBank1());
        // Each sensor number adds two entries, Volt then Perc, so sensor n's Volt entry sits at
        // index 4 + 2(n-1). For example, sensor 3 Volt is at index 8 and its Perc at 9.
        commands.add(new OxygenSensor1Volt());
        commands.add(new OxygenSensor1Perc());
        commands.add(new OxygenSensor2Volt());
        commands.add(new OxygenSensor2Perc());
        commands.add(new OxygenSensor3Volt());
        commands.add(new OxygenSensor3Perc());
        commands.add(new OxygenSensor4Volt());
        commands.add(new OxygenSensor4Perc());
        commands.add(new OxygenSensor5Volt());
        commands.add(new OxygenSensor5Perc());
        commands.add(new OxygenSensor6Volt());
        commands.add(new OxygenSensor6Perc());
        commands.add(new OxygenSensor7Volt());
        commands.add(new OxygenSensor7Perc());
        commands.add(new OxygenSensor8Volt());
        commands.add(new OxygenSensor8Perc());


        // The second run starts at index 20, with sensor n's Volt_2 at 20 + 2(n-1). Sensor 8
        // Volt_2 lands at 34 and its ratio_2 at 35, the last index.
        commands.add(new OxygenSensor1Volt_2());
        commands.add(new OxygenSensor1ratio_2());
        commands.add(new OxygenSensor2Volt_2());
        commands.add(new OxygenSensor2ratio_2());
        commands.add(new OxygenSensor3Volt_2());
        commands.add(new OxygenSensor3ratio_2());
        commands.add(new OxygenSensor4Volt_2());
        commands.add(new OxygenSensor4ratio_2());
        commands.add(new OxygenSensor5Volt_2());
        commands.add(new OxygenSensor5ratio_2());
        commands.add(new OxygenSensor6Volt_2());
        commands.add(new OxygenSensor6ratio_2());
        commands.add(new OxygenSensor7Volt_2());
        commands.add(new OxygenSensor7ratio_2());
        commands.add(new OxygenSensor8Volt_2());
        commands.add(new OxygenSensor8ratio_2());
        return commands;
    }

    /**
     * Returns eight distinct OxygenSensor1Volt objects rather than one object repeated, so each
     * can be run and hold its own result. The list size is always 8.
     */
    public static ArrayList<ObdCommand> getOxygenSensor1() {
        final ArrayList<ObdCommand> commands = new ArrayList<ObdCommand>();

        commands.add(new OxygenSensor1Volt());
        commands.add(new OxygenSensor1Volt());
        commands.add(new OxygenSensor1Volt());
        commands.add(new OxygenSensor1Volt());
        commands.add(new OxygenSensor1Volt());
        commands.add(new OxygenSensor1Volt());
        commands.add(new OxygenSensor1Volt());
        commands.add(new OxygenSensor1Volt());


        return commands;
    }

    /**
     * Same shape as getOxygenSensor1, built from eight separate OxygenSensor2Volt instances.
     */
    public static ArrayList<ObdCommand> getOxygenSensor2() {
        final ArrayList<ObdCommand> commands = new ArrayList<ObdCommand>();

        commands.add(new OxygenSensor2Volt());
        commands.add(new OxygenSensor2Volt());
        commands.add(new OxygenSensor2Volt());
        commands.add(new OxygenSensor2Volt());
        commands.add(new OxygenSensor2Volt());
        commands.add(new OxygenSensor2Volt());
        commands.add(new OxygenSensor2Volt());
        commands.add(new OxygenSensor2Volt());


        return commands;
    }

    /**
     * Eight separate OxygenSensor3Volt instances; no two entries are the same object.
     */
    public static ArrayList<ObdCommand> getOxygenSensor3() {
        final ArrayList<ObdCommand> commands = new ArrayList<ObdCommand>();

        commands.add(new OxygenSensor3Volt());
        commands.add(new OxygenSensor3Volt());
        commands.add(new OxygenSensor3Volt());
        commands.add(new OxygenSensor3Volt());
        commands.add(new OxygenSensor3Volt());
        commands.add(new OxygenSensor3Volt());
        commands.add(new OxygenSensor3Volt());
        commands.add(new OxygenSensor3Volt());


        return commands;
    }

    /**
     * Eight separate OxygenSensor4Volt instances, in a new list on each call.
     */
    public static ArrayList<ObdCommand> getOxygenSensor4() {
        final ArrayList<ObdCommand> commands = new ArrayList<ObdCommand>();

        commands.add(new OxygenSensor4Volt());
        commands.add(new OxygenSensor4Volt());
        commands.add(new OxygenSensor4Volt());
        commands.add(new OxygenSensor4Volt());
        commands.add(new OxygenSensor4Volt());
        commands.add(new OxygenSensor4Volt());
        commands.add(new OxygenSensor4Volt());
        commands.add(new OxygenSensor4Volt());


        return commands;
    }

    /**
     * Eight separate OxygenSensor5Volt instances, in a new list on each call.
     */
    public static ArrayList<ObdCommand> getOxygenSensor5() {


        final ArrayList<ObdCommand> commands = new ArrayList<ObdCommand>();
        commands.add(new OxygenSensor5Volt());
        commands.add(new OxygenSensor5Volt());
        commands.add(new OxygenSensor5Volt());
        commands.add(new OxygenSensor5Volt());
        commands.add(new OxygenSensor5Volt());
        commands.add(new OxygenSensor5Volt());
        commands.add(new OxygenSensor5Volt());
        commands.add(new OxygenSensor5Volt());


        return commands;
    }

    /**
     * Eight separate OxygenSensor6Volt instances; the list size is always 8.
     */
    public static ArrayList<ObdCommand> getOxygenSensor6() {
        final ArrayList<ObdCommand> commands = new ArrayList<ObdCommand>();

        commands.add(new OxygenSensor6Volt());
        commands.add(new OxygenSensor6Volt());
        commands.add(new OxygenSensor6Volt());
        commands.add(new OxygenSensor6Volt());
        commands.add(new OxygenSensor6Volt());
        commands.add(new OxygenSensor6Volt());
        commands.add(new OxygenSensor6Volt());
        commands.add(new OxygenSensor6Volt());


        return commands;
    }

    /**
     * Eight separate OxygenSensor7Volt instances, in a new list on each call.
     */
    public static ArrayList<ObdCommand> getOxygenSensor7() {


        final ArrayList<ObdCommand> commands = new ArrayList<ObdCommand>();
        commands.add(new OxygenSensor7Volt());
        commands.add(new OxygenSensor7Volt());
        commands.add(new OxygenSensor7Volt());
        commands.add(new OxygenSensor7Volt());
        commands.add(new OxygenSensor7Volt());
        commands.add(new OxygenSensor7Volt());
        commands.add(new OxygenSensor7Volt());
        commands.add(new OxygenSensor7Volt());


        return commands;
    }

    /**
     * Eight separate OxygenSensor8Volt instances, the last of the per-sensor builders.
     */
    public static ArrayList<ObdCommand> getOxygenSensor8() {
        final ArrayList<ObdCommand> commands = new ArrayList<ObdCommand>();

        commands.add(new OxygenSensor8Volt());
        commands.add(new OxygenSensor8Volt());
        commands.add(new OxygenSensor8Volt());
        commands.add(new OxygenSensor8Volt());
        commands.add(new OxygenSensor8Volt());
        commands.add(new OxygenSensor8Volt());
        commands.add(new OxygenSensor8Volt());
        commands.add(new OxygenSensor8Volt());


        return commands;
    }


}
