/*
 * Stand-in for the vendor library's state of the redundant (other) CMM: its address, MAC address
 * and firmware version. Filled by MicroBladeEntity.
 */
package com.supermicro.ipmi.microblade;

public class RedundantCMMInfo {
    public String address = "";
    public String macAddress = "";
    public String firmware = "";
}
