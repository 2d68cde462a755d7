/*
 * Stand-in for the vendor library's view of the two CMMs from the one the session talks to: its
 * slot, whether it is the master, and whether the other CMM is alive. Filled by MicroBladeEntity.
 */
package com.supermicro.ipmi.microblade;

public class CMM2CMMInfo {
    public int cmmSlot;
    boolean master;
    boolean otherCMMAlive;

    public boolean isMaster() {
        return master;
    }

    public boolean isOtherCMMAlive() {
        return otherCMMAlive;
    }
}
