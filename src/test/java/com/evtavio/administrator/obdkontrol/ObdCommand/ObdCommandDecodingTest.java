/*
 * Checks the decoding of OBD commands by running each command on an in-memory stream that holds a
 * canned adapter reply, then reading its raw result, byte buffer, calculated or formatted value.
 * The helper run writes the command into a byte sink and returns the text written, which lets
 * tests check the exact request as well. Each expected value can be rebuilt by hand from the
 * reply's data bytes, as the traces on the assertions below show. The US default locale is set
 * before each test because formatted results depend on the decimal separator. The last test fixes
 * the sizes of the ObdConfig lists and checks that their names are unique.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/**
 * Each command is fed an adapter reply through run(), as the gateway service does, and its
 * decoded result is checked. One check per formula or branch.
 */
public class ObdCommandDecodingTest {

    @Before
    public void useDotDecimals() {
        // Without this, a comma locale would make "83.0C" come out as "83,0C".
        Locale.setDefault(Locale.US);
    }

    /** Runs cmd against the reply (the prompt is added) and returns what was written. */
    private static String run(ObdCommand cmd, String reply) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The reply ends with two carriage returns and the '>' prompt, like the text an
        // ELM327-style adapter sends back.
        cmd.run(new ByteArrayInputStream((reply + "\r\r>").getBytes(StandardCharsets.US_ASCII)), out);
        // The written bytes are compared as text, including the trailing carriage return of the
        // command.
        return out.toString("US-ASCII");
    }

    /**
     * Returns the same instance so that a test can read a decoded getter in one expression.
     */
    private static <T extends ObdCommand> T decoded(T cmd, String reply) throws Exception {
        run(cmd, reply);
        return cmd;
    }

    private static void assertFails(ObdCommand cmd, String reply, Class<? extends Exception> expected)
            throws Exception {
        // The AssertionError thrown by fail is an Error, not an Exception, so it escapes the catch
        // and fails the test. The class must match exactly, so a subclass of the expected
        // exception also fails.
        try {
            run(cmd, reply);
            fail("expected " + expected.getSimpleName() + " for " + reply);
        } catch (Exception e) {
            assertEquals(expected, e.getClass());
        }
    }

    // --- base class ---

    @Test
    public void baseWritesCommandAndPairsHexDigitsStraightThrough() throws Exception {
        RPMCommand rpm = new RPMCommand();
        // "SEARCHING..." is removed, the spaces are stripped, and "410C1AF8" becomes the four
        // bytes 0x41, 0x0C, 0x1A, 0xF8.
        assertEquals("01 0C\r", run(rpm, "SEARCHING...\r41 0C 1A F8 "));
        assertEquals("410C1AF8", rpm.getResult());
        assertEquals(Arrays.asList(0x41, 0x0C, 0x1A, 0xF8), rpm.buffer);

        // Two lines are joined without re-alignment and the odd trailing digit is dropped.
        MessageTextCommand text = decoded(new MessageTextCommand("01 00"), "7E8 06\r41 0");
        // The digits "7E8", "06", "41" and "0" are concatenated and then paired, which gives 7E,
        // 80, 64, 10 across the original byte borders.
        assertEquals(Arrays.asList(0x7E, 0x80, 0x64, 0x10), text.buffer);
    }

    @Test
    public void errorRepliesRaiseTheirExceptions() throws Exception {
        SpeedCommand speed = new SpeedCommand();
        assertFails(speed, "SEARCHING...\rNO DATA", NoDataException.class);
        // The raw result with spaces removed is kept even though run threw.
        assertEquals("NODATA", speed.getResult());
        assertFails(new SpeedCommand(), "STOPPED", StoppedException.class);
        // A bare "?" from the adapter means the command was not understood.
        assertFails(new SpeedCommand(), "?", MisunderstoodCommandException.class);
        // Any other non-hex text, such as "UNABLE TO CONNECT", ends up as a non-numeric response.
        assertFails(new SpeedCommand(), "UNABLE TO CONNECT", NonNumericResponseException.class);
    }

    @Test
    public void protocolCommandsKeepTheReplyOnly() throws Exception {
        assertEquals("AT Z\r", run(new ObdResetCommand(), "ELM327 v1.5"));
        // The timeout argument is written in hex: 62 is 0x3E.
        assertEquals("AT ST 3E\r", run(new TimeoutCommand(62), "OK"));
        assertEquals("AT SP 0\r", run(new SelectProtocolCommand(ObdProtocols.AUTO), "OK"));
        DescribeProtocolCommand dp = new DescribeProtocolCommand();
        assertEquals("AT DP\r", run(dp, "AUTO, ISO 15765-4 (CAN 11/500)"));
        // The formatted result is the reply with all spaces dropped; the empty buffer shows that
        // AT commands are not parsed into bytes.
        assertEquals("AUTO,ISO15765-4(CAN11/500)", dp.getFormattedResult());
        assertTrue(dp.buffer.isEmpty());
    }

    // --- shared formulas ---

    @Test
    public void temperature() throws Exception {
        // 0x7B is 123, and 123 - 40 gives 83.0.
        assertEquals("83.0C", decoded(new EngineCoolantTemperatureCommand(), "41 05 7B").getFormattedResult());
        // Catalyst: (256A + B) / 10 - 40
        assertEquals("426.0C", decoded(new CatalystTemperatureBank1Sensor1(), "41 3C 12 34").getFormattedResult());
    }

    @Test
    public void pressureAndItsOverrides() throws Exception {
        // Plain A: 0x65 = 101. Fuel pressure is A*3: 0x64 = 100, giving 300. Fuel rail pressure is
        // (256A+B)*10: 0x0100 = 256, giving 2560.
        assertEquals("101 kPa", decoded(new IntakeManifoldPressureCommand(), "41 0B 65").getFormattedResult());
        assertEquals("300 kPa", decoded(new FuelPressureCommand(), "41 0A 64").getFormattedResult());
        assertEquals("2560 kPa", decoded(new FuelRailPressureCommand(), "41 23 01 00").getFormattedResult());
    }

    @Test
    public void percentage() throws Exception {
        // A*100/255 with A = 255 gives 100.0.
        assertEquals("100.0%", decoded(new LoadCommand(), "41 04 FF").getFormattedResult());
        // EGR error: A * 100 / 128 - 100
        assertEquals("0.0%", decoded(new EGRError(), "41 2D 80").getFormattedResult());
    }

    @Test
    public void speedAndRpm() throws Exception {
        assertEquals("60 km/h", decoded(new SpeedCommand(), "41 0D 3C").getFormattedResult());
        // Speed is A, so 0x3C gives 60. RPM is (256A+B)/4: 0x1AF8 = 6904, and 6904/4 = 1726.
        assertEquals("1726 RPM", decoded(new RPMCommand(), "41 0C 1A F8").getFormattedResult());
    }

    @Test
    public void twoByteFormulas() throws Exception {
        // 0x30D4 = 12500, and 12500/1000 = 12.5 V.
        assertEquals("12.5 V", decoded(new ModuleVoltageCommand(), "41 42 30 D4").getFormattedResult());
        // 0x01F4 = 500, and 500/100 = 5.00 g/s.
        assertEquals("5.00 g/s", decoded(new MassAirFlowCommand(), "41 10 01 F4").getFormattedResult());
        // 0x00C8 = 200, and 200/20 = 10.0 L/h.
        assertEquals("10.0 L/h", decoded(new ConsumptionRateCommand(), "41 5E 00 C8").getFormattedResult());
        // 0x8000 is a ratio of 1.0 (value*2/65536), and 1.0 times 14.7 gives 14.70. For the
        // wideband sensor only the first two bytes count: 0x4000 is 0.5, giving 7.35.
        assertEquals("14.70:1 AFR", decoded(new AirFuelRatioCommand(), "41 44 80 00").getFormattedResult());
        assertEquals("7.35:1 AFR", decoded(new WidebandAirFuelRatioCommand(), "41 34 40 00 80 00").getFormattedResult());
        assertEquals("256 km", decoded(new DistanceMILOnCommand(), "41 21 01 00").getFormattedResult());
        // 0x90 = 144, and 144/2 - 64 = 8.0; the calculated result carries no unit.
        assertEquals("8.0", decoded(new TimingAdvanceCommand(), "41 0E 90").getCalculatedResult());
        assertEquals("5", decoded(new WarmUpsSinceCodeCleared(), "41 30 05").getFormattedResult());
    }

    // --- 01 01 ---

    @Test
    public void milStatusAndCodeCount() throws Exception {
        // In the first data byte, bit 7 is the MIL flag and the low seven bits are the code count:
        // 0x82 means on with 2 codes, 0x00 means off with 0.
        assertEquals("MIL is ON, 2 codes", decoded(new DtcNumberCommand(), "41 01 82 07 65 00").getFormattedResult());
        assertEquals("MIL is OFF, 0 codes", decoded(new DtcNumberCommand(), "41 01 00 07 65 00").getFormattedResult());
    }

    @Test
    public void ignitionType() throws Exception {
        // Bit 3 of the second data byte selects the engine type: 0x0F has it set, so diesel; 0x07
        // has it clear, so spark ignition.
        DtcNumberCommand2 diesel = decoded(new DtcNumberCommand2(), "41 01 00 0F 65 00");
        assertEquals("Type ignition", diesel.getName());
        assertEquals("Compression ignition (Diesel engine)", diesel.getFormattedResult());
        assertEquals("Spark ignition (Otto engine)",
                decoded(new DtcNumberCommand2(), "41 01 00 07 65 00").getFormattedResult());
    }

    @Test
    public void ecuListFromRepliesWithHeaders() throws Exception {
        assertEquals("-> 7E8 ECU Engine\n-> 7E9 ECU Transmission\n", decoded(new DtcNumberCommand5(),
                "7E8 06 41 01 00 07 65 00\r7E9 06 41 01 00 04 00 00").getFormattedResult());
        // With 29-bit headers (18 DA F1 xx), the ECU is named by the last header byte, printed as
        // 0X10.
        assertEquals("-> 0X10 ECU Engine\n", decoded(new DtcNumberCommand5(),
                "18 DA F1 10 06 41 01 00 07 65 00").getFormattedResult());
        // The reply's last byte is a delimiter (0x07), and five ECUs answer.
        assertEquals("-> 7E8 ECU Engine\n-> 7E9 ECU Transmission\n", decoded(new DtcNumberCommand5(),
                "7E8 06 41 01 00 07 65 00\r7E9 06 41 01 00 04 00 07").getFormattedResult());
        assertEquals("-> 0X10 ECU Engine\n-> 0X18 ECU Transmission\n-> 0X28 ECU ABS\n-> 0X3D ECU SCR System\n"
                + "-> 0X00 ECU Engine\n", decoded(new DtcNumberCommand5(), "18 DA F1 10 06 41 01 00 07 65 00\r"
                + "18 DA F1 18 06 41 01 00 04 00 00\r18 DA F1 28 06 41 01 00 00 00 00\r"
                + "18 DA F1 3D 06 41 01 00 00 00 00\r18 DA F1 00 06 41 01 00 00 00 00").getFormattedResult());
    }

    /**
     * The status text is picked by which single bit is set: 0x04 is bit 2 and 0x10 is bit 4 for
     * the fuel system, and 0x08 is bit 3 for secondary air.
     */
    @Test
    public void statusBytesAreSingleBits() throws Exception {
        assertEquals("Open loop due to engine load OR fuel cut due to deceleration",
                decoded(new FuelSystemStatus(), "41 03 04 00").getFormattedResult());
        assertEquals("Closed loop, using at least one oxygen sensor but there is a fault in the feedback system",
                decoded(new FuelSystemStatus(), "41 03 10 00").getFormattedResult());
        assertEquals("Pump commanded on for diagnostics", decoded(new SecondaryAirStatus(), "41 12 08").getFormattedResult());
    }

    @Test
    public void fuelType() throws Exception {
        assertEquals("Gasoline", decoded(new FindFuelTypeCommand(), "41 51 01").getFormattedResult());
        // A fuel type byte with no matching entry decodes to "Unknown" instead of throwing.
        assertEquals("Unknown", decoded(new FindFuelTypeCommand(), "41 51 FF").getFormattedResult());
    }

    // --- VIN and trouble codes ---

    @Test
    public void vinInEveryReplyForm() throws Exception {
        String vin = "1D4GP00R55B123456";
        VinCommand can = new VinCommand();
        // This is the CAN multi-frame form: "014" announces 0x14 = 20 bytes (49 02 01 plus 17
        // characters), and the "n:" frame prefixes are skipped.
        assertEquals("09 02\r", run(can, "014\r0: 49 02 01 31 44 34\r1: 47 50 30 30 52 35 35\r2: 42 31 32 33 34 35 36"));
        assertEquals(vin, can.getFormattedResult());
        assertEquals("Vehicle identification number (VIN)", can.getName());
        // This is the older one-line-per-frame form: each line repeats 49 02 and its sequence
        // number, and the zero padding on the first line is dropped.
        assertEquals(vin, decoded(new VinCommand(), "49 02 01 00 00 00 31\r49 02 02 44 34 47 50\r"
                + "49 02 03 30 30 52 35\r49 02 04 35 42 31 32\r49 02 05 33 34 35 36").getFormattedResult());
        assertEquals(vin, decoded(new VinCommand(),
                "49 02 01 31 44 34 47 50 30 30 52 35 35 42 31 32 33 34 35 36").getFormattedResult());
    }

    @Test
    public void troubleCodes() throws Exception {
        TroubleCodesCommand legacy = new TroubleCodesCommand();
        // Each code is two bytes. The top two bits choose P, C, B or U, and the next two bits give
        // the first digit: 41 23 gives C0123, 8A 01 gives B0A01, and F1 58 gives U3158. All-zero
        // pairs are skipped.
        assertEquals("03\r", run(legacy, "43 01 03 41 23 8A 01\r43 F1 58 00 00 00 00"));
        assertEquals("P0103\nC0123\nB0A01\nU3158", legacy.getFormattedResult());
        // Here the first byte after 43 is a count (02), followed by two codes.
        assertEquals("P0103\nP0113", decoded(new TroubleCodesCommand(), "43 02 01 03 01 13").getFormattedResult());
        // CAN multi-frame: 10 bytes announced, the padding of the last frame is not read.
        assertEquals("P0103\nC0123\nB0A01\nU0158", decoded(new TroubleCodesCommand(),
                "00A\r0: 43 04 01 03 41 23\r1: 8A 01 C1 58 AA AA AA").getFormattedResult());
        // Zero codes, with or without zero padding, give an empty string, not null.
        assertEquals("", decoded(new TroubleCodesCommand(), "43 00").getFormattedResult());
        assertEquals("", decoded(new TroubleCodesCommand(), "43 00 00 00 00 00 00").getFormattedResult());
    }

    // --- lists ---

    @Test
    public void obdConfigLists() {
        List<ObdCommand> live = ObdConfig.getCommands();
        // These sizes and last names fix the content and order of each list. Changing any list
        // means updating these numbers.
        assertEquals(35, live.size());
        assertEquals("Commanded evaporative purge", live.get(live.size() - 1).getName());
        List<ObdCommand> oxygen = ObdConfig.getOxygenTestCommands();
        assertEquals(36, oxygen.size());
        assertEquals("O2S 8 WR lambda ratio", oxygen.get(oxygen.size() - 1).getName());
        assertEquals(11, ObdConfig.getInfoVehicleCommands().size());
        assertEquals(8, ObdConfig.getOxygenSensor5().size());

        // Names are preference keys and row tags: no two commands of a screen's list share one.
        assertDistinctNames(live);
        assertDistinctNames(oxygen);
    }

    private static void assertDistinctNames(List<ObdCommand> commands) {
        Set<String> names = new HashSet<String>();
        for (ObdCommand c : commands) {
            // The duplicate name is used as the failure message, so a failing run names it.
            assertTrue(c.getName(), names.add(c.getName()));
        }
    }
}
