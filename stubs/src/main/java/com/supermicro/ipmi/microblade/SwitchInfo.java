/*
 * Stand-in for the vendor library's state of one switch module: present, type (the module kind
 * whose picture LabelMicroBladeSwitch shows), power, UID, error and its network settings. Filled
 * by MicroBladeEntity.
 */
package com.supermicro.ipmi.microblade;

public class SwitchInfo {
    int index;
    boolean present;
    public int switchType;
    boolean power;
    boolean uid;
    /** 0 when the switch reports no error. */
    public int error;
    public String address = "";
    public String netmask = "";
    public String gateway = "";

    public boolean isPresent() {
        return present;
    }

    public int getIndex() {
        return index;
    }

    /** The number a switch slot shows (from 1). */
    public static int getIndex(int index) {
        return index + 1;
    }

    public boolean getPowerStatus() {
        return power;
    }

    public boolean getUid() {
        return uid;
    }
}
