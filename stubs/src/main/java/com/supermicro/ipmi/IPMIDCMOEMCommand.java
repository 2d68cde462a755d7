/*
 * Stand-in for the vendor library's DCM OEM commands; the console uses only its Progress, the
 * callback through which a firmware upload reports how far it has come.
 */
package com.supermicro.ipmi;

public class IPMIDCMOEMCommand {
    public interface Progress {
        /** The share done, 0 to 100. */
        void setValue(int value);

        /** The bytes still to send. */
        void left(long value);

        /** A text about the step under way. */
        void message(String message);
    }
}
