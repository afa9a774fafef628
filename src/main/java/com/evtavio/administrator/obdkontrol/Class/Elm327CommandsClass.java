/*
 * Builds the text of a grouped ELM327 AT command picker and turns a picked line into the command
 * to send. aggiungiStringagruppo gives the heading for a group number 0 to 7, and
 * aggiungiStringacomando gives the line at a group and position. trovacomandoselezionato takes
 * such a line back and writes the AT command into the static sTextComando of
 * SendELM327comandFragment. When that command needs an argument, it also writes placeholder text
 * into comandodainserire and returns true. Both outputs are shared static fields, so each
 * selection overwrites the last one and they should be read right after the call.
 */
package com.evtavio.administrator.obdkontrol.Class;

import static com.evtavio.administrator.obdkontrol.Fragment.SendELM327comandFragment.sTextComando;

/**
 * All three methods and the only field are static, so the class is used without an instance and
 * its state is shared by every caller in the process.
 */
public class Elm327CommandsClass {

    /**
     * Holds placeholder text for the argument of the last selected command that takes one, such as
     * "hh" or "xx yy zz". Only the branches of trovacomandoselezionato that return true write it,
     * and nothing in this class clears it. After a false return it still holds the placeholder of
     * an earlier selection, so read it only when the call returned true. It starts as the empty
     * string before any selection.
     */
    public static String comandodainserire ="";


    // Sets the AT command for the selected entry; returns true when the command still needs a parameter (placeholder in comandodainserire)
    public static boolean trovacomandoselezionato (String comando_selezionato) {

        // Each branch compares with ==, which tests object identity, not text. A match works
        // because aggiungiStringacomando returns string literals, and Java interns equal literals
        // into one object, so a line taken from that method is the very object tested here. A
        // String with the same text created at runtime, for example by concatenation or new
        // String, is a different object and falls through every branch to the final false.
        if(comando_selezionato == "@1 ->  Display the device descrption") {
            // sTextComando is a static field of SendELM327comandFragment reached through the
            // static import, so this assignment changes the fragment's command text directly
            // instead of returning it.
            sTextComando = "AT @1";
            // false here means the command is complete without an argument; comandodainserire
            // keeps whatever it held before.
            return false;
        }

        if(comando_selezionato == "@2 ->  Display the device identifier") {
            sTextComando = "AT @2";
            return false;
        }

        // This is the first command that takes an argument. For this line sTextComando becomes "AT
        // @3", comandodainserire becomes "cccccccccccc" and the caller sees true. The command
        // prefix and the placeholder stay in separate fields; nothing is appended to sTextComando.
        if(comando_selezionato == "@3 cccccccccccc ->  Store the device identifier") {
            sTextComando = "AT @3";
            comandodainserire = "cccccccccccc";
            return true;
        }

        if(comando_selezionato == "<CR> ->  Repeat the last command") {
            sTextComando = "AT <CR>";
            return false;
        }

        // Traced example: aggiungiStringacomando(0, 4) returns this exact literal, so the call
        // sets "AT BRD", stores "hh" and returns true.
        if(comando_selezionato == "BRD hh ->  Try baund rate divisor hh") {
            sTextComando = "AT BRD";
            comandodainserire = "hh";
            return true;
        }

        if(comando_selezionato == "BRT hh ->  Set baund rate handshake timeout") {
            sTextComando = "AT BRT";
            comandodainserire = "hh";
            return true;
        }

        // Branches compare whole strings, so this entry does not catch the "D0 ->" and "D1 ->"
        // lines of the CAN group even though they start with the same letter. A shorter command
        // name never shadows a longer one here.
        if(comando_selezionato == "D ->  Set all to defaults") {
            sTextComando = "AT D";
            return false;
        }

        if(comando_selezionato == "E0 ->  Echo off") {
            sTextComando = "AT E0";
            return false;
        }

        if(comando_selezionato == "E1 ->  Echo on") {
            sTextComando = "AT E1";
            return false;
        }

        if(comando_selezionato == "FE ->  Forget event") {
            sTextComando = "AT FE";
            return false;
        }

        if(comando_selezionato == "I ->  Print the ID") {
            sTextComando = "AT I";
            return false;
        }

        if(comando_selezionato == "L0 ->  Linefeeds off") {
            sTextComando = "AT L0";
            return false;
        }

        if(comando_selezionato == "L1 ->  Linefeeds on") {
            sTextComando = "AT L1";
            return false;
        }

        if(comando_selezionato == "LP ->  Go to low power mode") {
            sTextComando = "AT LP";
            return false;
        }

        if(comando_selezionato == "M0 ->  Memory off") {
            sTextComando = "AT M0";
            return false;
        }

        if(comando_selezionato == "M1 ->  Memory on") {
            sTextComando = "AT M1";
            return false;
        }

        if(comando_selezionato == "RD ->  Read the stored data") {
            sTextComando = "AT RD";
            return false;
        }

        if(comando_selezionato == "SD hh ->  Store data byte hh") {
            sTextComando = "AT SD";
            comandodainserire = "hh";
            return true;
        }

        if(comando_selezionato == "WS ->  Warm start") {
            sTextComando = "AT WS";
            return false;
        }

        if(comando_selezionato == "Z ->  Reset all") {
            sTextComando = "AT Z";
            return false;
        }


        // From here the branches follow group 1 of aggiungiStringacomando, positions 0 to 31 in
        // the same order; the branches above cover group 0 in position order.
        if(comando_selezionato == "AL ->  Allow long (>7 byte) messages") {
            sTextComando = "AT AL";
            return false;
        }

        if(comando_selezionato == "AR ->  Automatic receive") {
            sTextComando = "AT AR";
            return false;
        }

        // The "AT " prefix is put in front of the command name as listed, even when that name
        // itself begins with AT, giving "AT AT0", "AT AT1" and "AT AT2".
        if(comando_selezionato == "AT0 ->  Adaptive timing off") {
            sTextComando = "AT AT0";
            return false;
        }

        if(comando_selezionato == "AT1 ->  Adaptive timing auto1") {
            sTextComando = "AT AT1";
            return false;
        }

        if(comando_selezionato == "AT2 ->  Adaptive timing auto2") {
            sTextComando = "AT AT2";
            return false;
        }

        if(comando_selezionato == "BD ->  Perform a buffer dump") {
            sTextComando = "AT BD";
            return false;
        }

        if(comando_selezionato == "BI ->  Bypass the initialization sequence") {
            sTextComando = "AT BI";
            return false;
        }

        if(comando_selezionato == "DP ->  Describe the current protocol") {
            sTextComando = "AT DP";
            return false;
        }

        if(comando_selezionato == "DPN ->  Describe the protocol by number") {
            sTextComando = "AT DPN";
            return false;
        }

        if(comando_selezionato == "H0 ->  Headers off") {
            sTextComando = "AT H0";
            return false;
        }

        if(comando_selezionato == "H1 ->  Headers on") {
            sTextComando = "AT H1";
            return false;
        }

        if(comando_selezionato == "MA ->  Monitor all") {
            sTextComando = "AT MA";
            return false;
        }

        if(comando_selezionato == "MR hh ->  Monitor for receiver = hh") {
            sTextComando = "AT MR";
            comandodainserire = "hh";
            return true;
        }

        if(comando_selezionato == "MT hh ->  Monitor for transmitter = hh") {
            sTextComando = "AT MT";
            comandodainserire = "hh";
            return true;
        }

        if(comando_selezionato == "NL ->  Normal lenght (7 byte) messages") {
            sTextComando = "AT NL";
            return false;
        }

        if(comando_selezionato == "PC ->  Protocol close") {
            sTextComando = "AT PC";
            return false;
        }

        if(comando_selezionato == "R0 ->  Responses off") {
            sTextComando = "AT R0";
            return false;
        }

        if(comando_selezionato == "R1 ->  Responses on") {
            sTextComando = "AT R1";
            return false;
        }

        if(comando_selezionato == "RA hh ->  Set the receive address to hh") {
            sTextComando = "AT RA";
            comandodainserire = "hh";
            return true;
        }

        if(comando_selezionato == "S0 ->  Printing of spaces off") {
            sTextComando = "AT S0";
            return false;
        }

        if(comando_selezionato == "S1 ->  Printing of spaces on") {
            sTextComando = "AT S1";
            return false;
        }

        // Two list lines produce the same "AT SH" prefix and differ only in the placeholder: "xx
        // yy zz" here and "yzz" in the next branch. The caller can tell the expected argument form
        // only from comandodainserire.
        if(comando_selezionato == "SH xx yy zz ->  Set header") {
            sTextComando = "AT SH";
            comandodainserire = "xx yy zz";
            return true;
        }

        if(comando_selezionato == "SH yzz ->  Set header") {
            sTextComando = "AT SH";
            comandodainserire = "yzz";
            return true;
        }

        // Four SP lines share the "AT SP" prefix. This one, "SP h" and "SP hh" return true with
        // the placeholders "Ah", "h" and "hh". "SP 00" puts its fixed argument straight into
        // sTextComando and returns false.
        if(comando_selezionato == "SP Ah ->  Set protocol to auto, h and save it") {
            sTextComando = "AT SP";
            comandodainserire = "Ah";
            return true;
        }

        if(comando_selezionato == "SP h ->  Set protocol to h and save it") {
            sTextComando = "AT SP";
            comandodainserire = "h";
            return true;
        }

        // The argument 00 is fixed by the list line, so it is written into the command itself and
        // no placeholder is needed.
        if(comando_selezionato == "SP 00 ->  Set protocol to auto and save it") {
            sTextComando = "AT SP 00";
            return false;
        }

        if(comando_selezionato == "SP hh ->  Set the receive address to hh") {
            sTextComando = "AT SP";
            comandodainserire = "hh";
            return true;
        }

        if(comando_selezionato == "SS ->  Set standard search order (J1978)") {
            sTextComando = "AT SS";
            return false;
        }

        // For this line the result is "AT ST" with placeholder "hh". The list text speaks of units
        // of 4 msec, but this class does no arithmetic on any value.
        if(comando_selezionato == "ST hh ->  Set timeout to hh x 4 msec") {
            sTextComando = "AT ST";
            comandodainserire = "hh";
            return true;
        }

        if(comando_selezionato == "TA hh ->  Set tester address to hh") {
            sTextComando = "AT TA";
            comandodainserire = "hh";
            return true;
        }

        // The matched text keeps the list line's exact spelling "TP ah->", with no space before
        // the arrow. It sets the "Ah" placeholder, the same one the "SP Ah" line uses.
        if(comando_selezionato == "TP ah->  Try tester address to hh") {
            sTextComando = "AT TP";
            comandodainserire = "Ah";
            return true;
        }

        if(comando_selezionato == "TP h ->  Try protocol h") {
            sTextComando = "AT TP";
            comandodainserire = "h";
            return true;
        }


        // Branches for group 2 (CAN), positions 0 to 26, start here.
        if(comando_selezionato == "CAF0 ->  CAN automatic formating off") {
            sTextComando = "AT CAF0";
            return false;
        }

        if(comando_selezionato == "CAF1 ->  CAN automatic formating on") {
            sTextComando = "AT CAF1";
            return false;
        }

        // CEA appears twice and both branches set the same "AT CEA" prefix. Without an argument it
        // is a complete command and returns false; with "hh" it returns true. Only the return
        // value and comandodainserire tell the two apart.
        if(comando_selezionato == "CEA ->  Turn off CAN extended addressing") {
            sTextComando = "AT CEA";
            return false;
        }

        if(comando_selezionato == "CEA hh ->  Use CAN extended address hh") {
            sTextComando = "AT CEA";
            comandodainserire = "hh";
            return true;
        }

        // The CF and CM pairs below use two placeholder widths: "hh hh hh hh" with spaces and
        // "hhh" without. The prefix is the same within each pair.
        if(comando_selezionato == "CF hh hh hh hh ->  Set the ID filter to hh") {
            sTextComando = "AT CF";
            comandodainserire = "hh hh hh hh";
            return true;
        }

        if(comando_selezionato == "CF hhh ->  Set the ID filter to hh") {
            sTextComando = "AT CF";
            comandodainserire = "hhh";
            return true;
        }

        if(comando_selezionato == "CFC0 ->  CAN flow control off") {
            sTextComando = "AT CFC0";
            return false;
        }

        if(comando_selezionato == "CFC1 ->  CAN flow control on") {
            sTextComando = "AT CFC1";
            return false;
        }

        if(comando_selezionato == "CM hh hh hh hh ->  Set the ID mask to hhhhhhhh") {
            sTextComando = "AT CM";
            comandodainserire = "hh hh hh hh";
            return true;
        }

        if(comando_selezionato == "CM hhh ->  Set the ID mask to hhh") {
            sTextComando = "AT CM";
            comandodainserire = "hhh";
            return true;
        }

        if(comando_selezionato == "CP hh ->  Set CAN priority (only for 29 bit)") {
            sTextComando = "AT CP";
            comandodainserire = "hh";
            return true;
        }

        // CRA has three forms, all sharing the "AT CRA" prefix: no argument (returns false), "hhh"
        // and "hhhhhhhh" (both return true).
        if(comando_selezionato == "CRA ->  Reset CAN receive address filters") {
            sTextComando = "AT CRA";
            return false;
        }

        if(comando_selezionato == "CRA hhh ->  Set CAN receive address to hhh") {
            sTextComando = "AT CRA";
            comandodainserire = "hhh";
            return true;
        }

        if(comando_selezionato == "CRA hhhhhhhh ->  Set CAN receive address to hhhhhhhh") {
            sTextComando = "AT CRA";
            comandodainserire = "hhhhhhhh";
            return true;
        }

        if(comando_selezionato == "CS ->  Show the CAN status") {
            sTextComando = "AT CS";
            return false;
        }

        if(comando_selezionato == "CSM0 ->  CAN silent mode off") {
            sTextComando = "AT CSM0";
            return false;
        }

        if(comando_selezionato == "CSM1 ->  CAN silent mode on") {
            sTextComando = "AT CSM1";
            return false;
        }

        if(comando_selezionato == "D0 ->  Display of the DLC off") {
            sTextComando = "AT D0";
            return false;
        }

        if(comando_selezionato == "D1 ->  Display of the DLC on") {
            sTextComando = "AT D1";
            return false;
        }

        // Multi-word commands such as "AT FC SD" are stored as one prefix. The bracketed "[1-5
        // bytes]" is placeholder text, not a value to send.
        if(comando_selezionato == "FC SD [1-5 bytes] ->  Flow control set data to [...]") {
            sTextComando = "AT FC SD";
            comandodainserire = "[1-5 bytes]";
            return true;
        }

        if(comando_selezionato == "FC SH hh hh hh hh ->  Flow control set the header to hhhhhhhh") {
            sTextComando = "AT FC SH";
            comandodainserire = "hh hh hh hh";
            return true;
        }

        if(comando_selezionato == "FC SH hhh ->  Flow control set the header to hhh") {
            sTextComando = "AT FC SH";
            comandodainserire = "hhh";
            return true;
        }

        if(comando_selezionato == "FC SM h ->  Flow control set the mode to h") {
            sTextComando = "AT FC SM";
            comandodainserire = "h";
            return true;
        }

        if(comando_selezionato == "PB xx yy ->  Set protocol B options and baud rate") {
            sTextComando = "AT PB";
            comandodainserire = "xx yy";
            return true;
        }

        if(comando_selezionato == "RTR ->  Send an RTR message") {
            sTextComando = "AT RTR";
            return false;
        }

        if(comando_selezionato == "V0 ->  Use of variable DLC of") {
            sTextComando = "AT V0";
            return false;
        }

        if(comando_selezionato == "V1 ->  Use of variable DLC on") {
            sTextComando = "AT V1";
            return false;
        }


        // Group 3 (volts) starts here with three entries. CV takes the four-character placeholder
        // "dddd", while the next line supplies 0000 directly and returns false.
        if(comando_selezionato == "CV dddd ->  Calibrate the voltage to dd.dd volts") {
            sTextComando = "AT CV";
            comandodainserire = "dddd";
            return true;
        }

        if(comando_selezionato == "CV 0000 ->  Restore CV value to factory setting") {
            sTextComando = "AT CV 0000";
            return false;
        }

        if(comando_selezionato == "RV ->  Read the Voltage") {
            sTextComando = "AT RV";
            return false;
        }


        // Group 4 (J1939) branches, positions 0 to 10, start here.
        if(comando_selezionato == "DM1 ->  (J1939) Monitor for DM1 messages") {
            sTextComando = "AT DM1";
            return false;
        }

        if(comando_selezionato == "JE ->  Use J1939 SAE data formart") {
            sTextComando = "AT JE";
            return false;
        }

        if(comando_selezionato == "JHF0 ->  J1939 Header formatting off") {
            sTextComando = "AT JHF0";
            return false;
        }

        if(comando_selezionato == "JHF1 ->  J1939 Header formatting on") {
            sTextComando = "AT JHF1";
            return false;
        }

        if(comando_selezionato == "JS ->  Use J1939 SAE data format") {
            sTextComando = "AT JS";
            return false;
        }

        if(comando_selezionato == "JTM1 ->  Set the J1939 timer multiplier to 1x") {
            sTextComando = "AT JTM1";
            return false;
        }

        if(comando_selezionato == "JTM5 ->  Set the J1939 timer multiplier to 5x") {
            sTextComando = "AT JTM5";
            return false;
        }

        // Four MP lines share "AT MP". Their placeholders "hhhh", "hhhh n", "hhhhh" and "hhhhhh n"
        // differ in width and in whether an n follows.
        if(comando_selezionato == "MP hhhh ->  (J1939) Monitor for PGN hhh") {
            sTextComando = "AT MP";
            comandodainserire = "hhhh";
            return true;
        }

        if(comando_selezionato == "MP hhhh n ->  (J1939) Monitor for PGN hhhh, get n messages") {
            sTextComando = "AT MP";
            comandodainserire = "hhhh n";
            return true;
        }

        if(comando_selezionato == "MP hhhhh ->  (J1939) Monitor for PGN hhhhhh") {
            sTextComando = "AT MP";
            comandodainserire = "hhhhh";
            return true;
        }

        if(comando_selezionato == "MP hhhhhh n ->  (J1939) Monitor for PGN hhhhhh, get n messages") {
            sTextComando = "AT MP";
            comandodainserire = "hhhhhh n";
            return true;
        }


        // Group 5 (ISO) branches, positions 0 to 13, start here.
        if(comando_selezionato == "FI ->  Perform a fast initiation") {
            sTextComando = "AT FI";
            return false;
        }

        // The three IB lines carry their argument (10, 48 or 96) in the command text and return
        // false, so nothing is left for the user to enter.
        if(comando_selezionato == "IB 10 ->  Set the ISO baund rate to 10400") {
            sTextComando = "AT IB 10";
            return false;
        }

        if(comando_selezionato == "IB 48 ->  Set the ISO baund rate to 4800") {
            sTextComando = "AT IB 48";
            return false;
        }

        if(comando_selezionato == "IB 96 ->  Set the ISO baund rate to 9600") {
            sTextComando = "AT IB 96";
            return false;
        }

        if(comando_selezionato == "IIA hh ->  Set the ISO (slow) init address to hh") {
            sTextComando = "AT IIA";
            comandodainserire = "hh";
            return true;
        }

        if(comando_selezionato == "KW ->  Display the key word") {
            sTextComando = "AT KW";
            return false;
        }

        if(comando_selezionato == "KW0 ->  Display the key word off") {
            sTextComando = "AT KW0";
            return false;
        }

        if(comando_selezionato == "KW1 ->  Display the key word on") {
            sTextComando = "AT KW1";
            return false;
        }

        if(comando_selezionato == "SI ->  Perform a slow initiation") {
            sTextComando = "AT SI";
            return false;
        }

        if(comando_selezionato == "SW hh ->  Set wakeup interval to hh x4 msec") {
            sTextComando = "AT SW";
            comandodainserire = "hh";
            return true;
        }

        // VM has four lines with the same "AT VM" prefix. One uses the bracketed "[1-6 bytes]"
        // placeholder and three use fixed-width placeholders of increasing length.
        if(comando_selezionato == "VM [1-6 bytes] ->  Set the wakeup message") {
            sTextComando = "AT VM";
            comandodainserire = "[1-6 bytes]";
            return true;
        }

        if(comando_selezionato == "VM xxyyzzaa ->  Set the wakeup message to xxyyzzaa") {
            sTextComando = "AT VM";
            comandodainserire = "xxyyzzaa";
            return true;
        }

        if(comando_selezionato == "VM xxyyzzaabb ->  Set the wakeup message to xxyyzzaabb") {
            sTextComando = "AT VM";
            comandodainserire = "xxyyzzaabb";
            return true;
        }

        if(comando_selezionato == "VM xxyyzzaabbcc ->  Set the wakeup message to xxyyzzaabbcc") {
            sTextComando = "AT VM";
            comandodainserire = "xxyyzzaabbcc";
            return true;
        }

        // Group 6 (J1850) begins here. IFR H and IFR S hold their letter argument inside the
        // command, so, like IFR0 to IFR2, they return false.
        if(comando_selezionato == "IFR H ->  IFR value from header") {
            sTextComando = "AT IFR H";
            return false;
        }

        if(comando_selezionato == "IFR S ->  IFR value from source") {
            sTextComando = "AT IFR S";
            return false;
        }

        if(comando_selezionato == "IFR0 ->  IFRs off") {
            sTextComando = "AT IFR0";
            return false;
        }

        if(comando_selezionato == "IFR1 ->  IFRs auto") {
            sTextComando = "AT IFR1";
            return false;
        }

        if(comando_selezionato == "IFR2 ->  IFRs on") {
            sTextComando = "AT IFR2";
            return false;
        }

        // Group 7 (PPs) begins here. The FF ON and FF OFF lines are complete commands; the xx
        // lines after them return true with a placeholder.
        if(comando_selezionato == "PP FF ON ->  All prog parameters on") {
            sTextComando = "AT PP FF ON";
            return false;
        }

        if(comando_selezionato == "PP FF OFF ->  All prog parameters off") {
            sTextComando = "AT PP FF OFF";
            return false;
        }

        if(comando_selezionato == "PP xx OFF ->  Disable prog parameter xx") {
            sTextComando = "AT PP";
            comandodainserire = "xx";
            return true;
        }

        if(comando_selezionato == "PP xx ON ->  Enable prog parameter xx") {
            sTextComando = "AT PP ";
            comandodainserire = "xx";
            return true;
        }

        // The ELM327 form is "PP xx SV yy", so the user enters the parameter, SV and the value.
        if(comando_selezionato == "PP xx ON yy ->  For PP xx, set the value to yy") {
            sTextComando = "AT PP";
            comandodainserire = "xx SV yy";
            return true;
        }

        if(comando_selezionato == "PPS ->  Print a PP summary") {
            sTextComando = "AT PPS";
            return false;
        }

        // Reached when no branch matched: unknown text, null, or an equal string that is a
        // different object. Nothing is written to either field, so sTextComando keeps its old
        // value. The caller gets false, the same answer as for a complete command.
        return false;
    }



    // Returns the list entry for the given command group and position, or "" when out of range
    public static String aggiungiStringacomando(int gruppo_selezionato, int elemento_selezionato) {


        // Group 0 (general) holds positions 0 to 19. Each check returns at once, so a position
        // outside that range skips the other groups' checks, since their group number differs, and
        // ends at the final return of the empty string. Any edit to a line here must be made to
        // the matching literal in trovacomandoselezionato character for character, or the picked
        // line will no longer be found.
        if (gruppo_selezionato==0) {

            // Example: (0, 0) returns this line, and passing it to trovacomandoselezionato gives
            // "AT @1" and false.
            if (elemento_selezionato==0) {
                 return "@1 ->  Display the device descrption";
            }

            if (elemento_selezionato==1) {
                return "@2 ->  Display the device identifier";
            }

            if (elemento_selezionato==2) {
                return "@3 cccccccccccc ->  Store the device identifier";
            }

            if (elemento_selezionato==3) {
                return "<CR> ->  Repeat the last command";
            }

            if (elemento_selezionato==4) {
                return "BRD hh ->  Try baund rate divisor hh";
            }

            if (elemento_selezionato==5) {
                 return "BRT hh ->  Set baund rate handshake timeout";
            }

            if (elemento_selezionato==6) {
                return "D ->  Set all to defaults";
            }

            // (0, 7) gives "E0 ->  Echo off", which trovacomandoselezionato maps to "AT E0" and
            // false.
            if (elemento_selezionato==7) {

                return "E0 ->  Echo off";
            }

            if (elemento_selezionato==8) {

                return "E1 ->  Echo on";
            }

            if (elemento_selezionato==9) {

                return "FE ->  Forget event";
            }

            if (elemento_selezionato==10) {

                return "I ->  Print the ID";
            }

            if (elemento_selezionato==11) {

                return "L0 ->  Linefeeds off";
            }

            if (elemento_selezionato==12) {

                return "L1 ->  Linefeeds on";
            }

            if (elemento_selezionato==13) {

                return "LP ->  Go to low power mode";
            }

            if (elemento_selezionato==14) {

                return "M0 ->  Memory off";
            }

            if (elemento_selezionato==15) {

                return "M1 ->  Memory on";
            }

            if (elemento_selezionato==16) {

                return "RD ->  Read the stored data";
            }

            if (elemento_selezionato==17) {

                return "SD hh ->  Store data byte hh";
            }

            if (elemento_selezionato==18) {

                return "WS ->  Warm start";
            }

            if (elemento_selezionato==19) {

                return "Z ->  Reset all";
            }

        }

        // Group 1 (OBD) holds positions 0 to 31, the largest group; its heading comes from
        // aggiungiStringagruppo(1).
        if (gruppo_selezionato==1) {

            if (elemento_selezionato==0) {
                return "AL ->  Allow long (>7 byte) messages";
            }

            if (elemento_selezionato==1) {
                return "AR ->  Automatic receive";
            }

            if (elemento_selezionato==2) {
                 return "AT0 ->  Adaptive timing off";
            }

            if (elemento_selezionato==3) {
                return "AT1 ->  Adaptive timing auto1";
            }

            if (elemento_selezionato==4) {
                return "AT2 ->  Adaptive timing auto2";
            }

            if (elemento_selezionato==5) {
                return "BD ->  Perform a buffer dump";
            }

            if (elemento_selezionato==6) {
                return "BI ->  Bypass the initialization sequence";
            }

            if (elemento_selezionato==7) {
                return "DP ->  Describe the current protocol";
            }

            if (elemento_selezionato==8) {
                return "DPN ->  Describe the protocol by number";
            }

            if (elemento_selezionato==9) {

                return "H0 ->  Headers off";
            }

            if (elemento_selezionato==10) {

                return "H1 ->  Headers on";
            }

            if (elemento_selezionato==11) {

                return "MA ->  Monitor all";
            }

            if (elemento_selezionato==12) {

                return "MR hh ->  Monitor for receiver = hh";
            }

            if (elemento_selezionato==13) {

                return "MT hh ->  Monitor for transmitter = hh";
            }

            if (elemento_selezionato==14) {

                return "NL ->  Normal lenght (7 byte) messages";
            }

            if (elemento_selezionato==15) {

                return "PC ->  Protocol close";
            }

            if (elemento_selezionato==16) {

                return "R0 ->  Responses off";
            }

            if (elemento_selezionato==17) {

                return "R1 ->  Responses on";
            }

            if (elemento_selezionato==18) {

                return "RA hh ->  Set the receive address to hh";
            }

            if (elemento_selezionato==19) {

                 return "S0 ->  Printing of spaces off";
            }

            if (elemento_selezionato==20) {


                return "S1 ->  Printing of spaces on";
            }

            // Positions 21 and 22 both map to "AT SH" in trovacomandoselezionato. They stay
            // separate lines here so each gets its own placeholder.
            if (elemento_selezionato==21) {

                 return "SH xx yy zz ->  Set header";
            }

            if (elemento_selezionato==22) {

                 return "SH yzz ->  Set header";
            }

            if (elemento_selezionato==23) {

                return "SP Ah ->  Set protocol to auto, h and save it";
            }

            if (elemento_selezionato==24) {

                return "SP h ->  Set protocol to h and save it";
            }

            if (elemento_selezionato==25) {

                return "SP 00 ->  Set protocol to auto and save it";
            }

            if (elemento_selezionato==26) {

                 return "SP hh ->  Set the receive address to hh";
            }

            if (elemento_selezionato==27) {

                 return "SS ->  Set standard search order (J1978)";
            }

            if (elemento_selezionato==28) {

                 return "ST hh ->  Set timeout to hh x 4 msec";
            }

            if (elemento_selezionato==29) {

                 return "TA hh ->  Set tester address to hh";
            }

            if (elemento_selezionato==30) {

                 return "TP ah->  Try tester address to hh";
            }

            if (elemento_selezionato==31) {

                 return "TP h ->  Try protocol h";
            }



        }

        // Group 2 (CAN) holds positions 0 to 26.
        if (gruppo_selezionato==2) {

            if (elemento_selezionato==0) {
                return "CAF0 ->  CAN automatic formating off";
            }

            if (elemento_selezionato==1) {
                return "CAF1 ->  CAN automatic formating on";
            }

            if (elemento_selezionato==2) {
                return "CEA ->  Turn off CAN extended addressing";
            }

            if (elemento_selezionato==3) {
                return "CEA hh ->  Use CAN extended address hh";
            }

            if (elemento_selezionato==4) {
                return "CF hh hh hh hh ->  Set the ID filter to hh";
            }

            if (elemento_selezionato==5) {
                return "CF hhh ->  Set the ID filter to hh";
            }

            if (elemento_selezionato==6) {
                return "CFC0 ->  CAN flow control off";
            }

            if (elemento_selezionato==7) {
                return "CFC1 ->  CAN flow control on";
            }

            if (elemento_selezionato==8) {
                return "CM hh hh hh hh ->  Set the ID mask to hhhhhhhh";
            }

            if (elemento_selezionato==9) {

                return "CM hhh ->  Set the ID mask to hhh";
            }

            if (elemento_selezionato==10) {

                 return "CP hh ->  Set CAN priority (only for 29 bit)";
            }

            if (elemento_selezionato==11) {

                 return "CRA ->  Reset CAN receive address filters";
            }

            if (elemento_selezionato==12) {

                return "CRA hhh ->  Set CAN receive address to hhh";
            }

            if (elemento_selezionato==13) {

                return "CRA hhhhhhhh ->  Set CAN receive address to hhhhhhhh";
            }

            if (elemento_selezionato==14) {

                return "CS ->  Show the CAN status";
            }

            if (elemento_selezionato==15) {

                return "CSM0 ->  CAN silent mode off";
            }

            if (elemento_selezionato==16) {

                return "CSM1 ->  CAN silent mode on";
            }

            if (elemento_selezionato==17) {

                return "D0 ->  Display of the DLC off";
            }

            if (elemento_selezionato==18) {

                return "D1 ->  Display of the DLC on";
            }

            if (elemento_selezionato==19) {


                return "FC SD [1-5 bytes] ->  Flow control set data to [...]";
            }

            if (elemento_selezionato==20) {


                return "FC SH hh hh hh hh ->  Flow control set the header to hhhhhhhh";
            }

            if (elemento_selezionato==21) {

                return "FC SH hhh ->  Flow control set the header to hhh";
            }

            if (elemento_selezionato==22) {

                return "FC SM h ->  Flow control set the mode to h";
            }

            if (elemento_selezionato==23) {

                return "PB xx yy ->  Set protocol B options and baud rate";
            }

            if (elemento_selezionato==24) {

                return "RTR ->  Send an RTR message";
            }

            if (elemento_selezionato==25) {

                 return "V0 ->  Use of variable DLC of";
            }

            if (elemento_selezionato==26) {

                 return "V1 ->  Use of variable DLC on";
            }

        }

        // Group 3 (volts) holds only positions 0 to 2, so (3, 3) and above return the empty
        // string.
        if (gruppo_selezionato==3) {

            if (elemento_selezionato==0) {
                return "CV dddd ->  Calibrate the voltage to dd.dd volts";
            }

            if (elemento_selezionato==1) {
                return "CV 0000 ->  Restore CV value to factory setting";
            }

            if (elemento_selezionato==2) {
                return "RV ->  Read the Voltage";
            }

        }

        // Group 4 (J1939) holds positions 0 to 10.
        if (gruppo_selezionato==4) {

            if (elemento_selezionato==0) {
                return "DM1 ->  (J1939) Monitor for DM1 messages";
            }

            if (elemento_selezionato==1) {
                return "JE ->  Use J1939 SAE data formart";
            }

            if (elemento_selezionato==2) {
                return "JHF0 ->  J1939 Header formatting off";
            }

            if (elemento_selezionato==3) {
                return "JHF1 ->  J1939 Header formatting on";
            }

            if (elemento_selezionato==4) {
                return "JS ->  Use J1939 SAE data format";
            }

            if (elemento_selezionato==5) {
                return "JTM1 ->  Set the J1939 timer multiplier to 1x";
            }

            if (elemento_selezionato==6) {
                return "JTM5 ->  Set the J1939 timer multiplier to 5x";
            }

            if (elemento_selezionato==7) {
                return "MP hhhh ->  (J1939) Monitor for PGN hhh";
            }

            if (elemento_selezionato==8) {
                return "MP hhhh n ->  (J1939) Monitor for PGN hhhh, get n messages";
            }

            if (elemento_selezionato==9) {
                return "MP hhhhh ->  (J1939) Monitor for PGN hhhhhh";
            }

            if (elemento_selezionato==10) {
                return "MP hhhhhh n ->  (J1939) Monitor for PGN hhhhhh, get n messages";
            }

        }

        // Group 5 (ISO) holds positions 0 to 13.
        if (gruppo_selezionato==5) {

            if (elemento_selezionato==0) {
                return "FI ->  Perform a fast initiation";
            }

            if (elemento_selezionato==1) {
                return "IB 10 ->  Set the ISO baund rate to 10400";
            }

            if (elemento_selezionato==2) {
                return "IB 48 ->  Set the ISO baund rate to 4800";
            }

            if (elemento_selezionato==3) {
                return "IB 96 ->  Set the ISO baund rate to 9600";
            }

            if (elemento_selezionato==4) {
                return "IIA hh ->  Set the ISO (slow) init address to hh";
            }

            if (elemento_selezionato==5) {
                return "KW ->  Display the key word";
            }

            if (elemento_selezionato==6) {
                return "KW0 ->  Display the key word off";
            }

            if (elemento_selezionato==7) {
                return "KW1 ->  Display the key word on";
            }

            if (elemento_selezionato==8) {
                return "SI ->  Perform a slow initiation";
            }

            if (elemento_selezionato==9) {
                return "SW hh ->  Set wakeup interval to hh x4 msec";
            }

            if (elemento_selezionato==10) {
                return "VM [1-6 bytes] ->  Set the wakeup message";
            }

            if (elemento_selezionato==11) {
                return "VM xxyyzzaa ->  Set the wakeup message to xxyyzzaa";
            }

            if (elemento_selezionato==12) {
                return "VM xxyyzzaabb ->  Set the wakeup message to xxyyzzaabb";
            }

            if (elemento_selezionato==13) {
                return "VM xxyyzzaabbcc ->  Set the wakeup message to xxyyzzaabbcc";
            }

        }

        // Group 6 (J1850) holds positions 0 to 4.
        if (gruppo_selezionato==6) {
            if (elemento_selezionato==0) {
                return "IFR H ->  IFR value from header";
            }

            if (elemento_selezionato==1) {
                return "IFR S ->  IFR value from source";
            }

            if (elemento_selezionato==2) {
                return "IFR0 ->  IFRs off";
            }

            if (elemento_selezionato==3) {
                return "IFR1 ->  IFRs auto";
            }

            if (elemento_selezionato==4) {
                 return "IFR2 ->  IFRs on";
            }

        }

        // Group 7 (PPs) holds positions 0 to 5 and is the last group. A group number above 7 or
        // below 0 matches none of these checks.
        if (gruppo_selezionato==7) {
            if (elemento_selezionato==0) {
                return "PP FF ON ->  All prog parameters on";
            }

            if (elemento_selezionato==1) {
                return "PP FF OFF ->  All prog parameters off";
            }

            if (elemento_selezionato==2) {
                return "PP xx OFF ->  Disable prog parameter xx";
            }

            if (elemento_selezionato==3) {
                return "PP xx ON ->  Enable prog parameter xx";
            }

            if (elemento_selezionato==4) {
                return "PP xx ON yy ->  For PP xx, set the value to yy";
            }

            if (elemento_selezionato==5) {
                return "PPS ->  Print a PP summary";
            }

        }



        // Returned for any pair outside the table, such as a negative position, (3, 3) or group 8.
        // Passing this empty string on to trovacomandoselezionato matches no branch and returns
        // false with both fields unchanged.
        return "";
    }



    /**
     * Returns the heading line for a group number, using the same numbering as
     * aggiungiStringacomando, so heading g sits above the lines produced for group g. For example,
     * group 2 gives "SELECT CAN COMMANDS:". Numbers outside 0 to 7 give the empty string.
     */
    public static String aggiungiStringagruppo(int gruppo_selezionato) {



        // The heading texts are never compared in trovacomandoselezionato, so changing them does
        // not affect which command is found.
        if (gruppo_selezionato==0) {


            return "SELECT GENERAL COMMANDS:";

        }

        if (gruppo_selezionato==1) {

            return "SELECT OBD COMMANDS:";

        }

        if (gruppo_selezionato==2) {

            return "SELECT CAN COMMANDS:";

        }

        if (gruppo_selezionato==3) {

            return "SELECT VOLTS COMMANDS:";

        }

        if (gruppo_selezionato==4) {

            return "SELECT J1939 COMMANDS:";

        }

        if (gruppo_selezionato==5) {

            return "SELECT ISO COMMANDS:";

        }

        if (gruppo_selezionato==6) {

            return "SELECT J1850 COMMANDS:";

        }

        if (gruppo_selezionato==7) {

            return "SELECT PPs COMMANDS:";

        }



        // Fallback for group numbers without a heading; it matches the empty result
        // aggiungiStringacomando gives for the same numbers.
        return "";
    }


}
