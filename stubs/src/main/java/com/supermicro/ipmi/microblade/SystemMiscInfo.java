/*
 * Stand-in for the vendor library's chassis-wide readings: the chassis power consumption.
 * Filled by MicroBladeEntity.
 */
package com.supermicro.ipmi.microblade;

public class SystemMiscInfo {
    public int powerConsumption;
}
