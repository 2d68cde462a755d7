/*
 * Stand-in for the vendor library's state of one blade of a SuperBlade chassis, as the CMM reports
 * it (IPMICMMOEMCommand.getBladeStatus fills it from the device stand-in).
 */
package com.supermicro.ipmi.blade;

public class BladeEntity {
    private final int present;
    private final int power;
    private final int kvmEnable;
    private final boolean reducedPower;
    private final boolean simCardDetectPin;
    private final int i2cError;

    public BladeEntity(int present, int power, int kvmEnable, boolean reducedPower,
            boolean simCardDetectPin, int i2cError) {
        this.present = present;
        this.power = power;
        this.kvmEnable = kvmEnable;
        this.reducedPower = reducedPower;
        this.simCardDetectPin = simCardDetectPin;
        this.i2cError = i2cError;
    }

    /** 0 when the slot is empty. */
    public int getPresent() {
        return present;
    }

    /** 1 when the blade is powered on. */
    public int getPower() {
        return power;
    }

    /** 1 when the chassis KVM/SOL switch points to this blade. */
    public int getKvmEnable() {
        return kvmEnable;
    }

    public boolean isReducedPower() {
        return reducedPower;
    }

    public boolean isSimCardDetectPin() {
        return simCardDetectPin;
    }

    public int getI2cError() {
        return i2cError;
    }
}
