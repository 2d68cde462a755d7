/*
 * Stand-in for the vendor library's state of one power supply (the chassis fans come in the same
 * form): present, power status, error, output, temperature and fan speed. Filled by
 * MicroBladeEntity.
 */
package com.supermicro.ipmi.microblade;

public class PowerSupplyInfo {
    int index;
    boolean present;
    /** 0 off, 1 on, 2 failure. */
    public int powerStatus;
    /** 0 when the unit reports no error. */
    public int error;
    public int outputWatts;
    public int temperature;
    public int fanSpeed;

    public boolean isPresent() {
        return present;
    }

    /** The unit's slot index (from 0). */
    public int getIndex() {
        return index;
    }

    /** The number a power supply slot shows (from 1). */
    public static int getIndex(int index) {
        return index + 1;
    }

    /** The number a fan slot shows (from 1). */
    public static int getFanIndex(int index) {
        return index + 1;
    }
}
