package EvriVex;

/**
 * Debug switches of the CMM pages, off unless the system property cmm.debug is true.
 */
public class CMMDebug {
    public static boolean notifyDebug = Boolean.getBoolean("cmm.debug");
}
