/*
 * Stand-in for the vendor library's answer to Get Device ID: the firmware revision, and the kind
 * of the device (the stand-in file's "type": BMC, CMM or MICROBLADE).
 */
package com.supermicro.ipmi;

public class DeviceInfo {
    public String type;
    public int firmwareRevision1;
    public byte firmwareRevision2;
    public boolean usingAuxiliaryFWVesion;
    public byte[] auxiliaryFirmwareRevisionInfo = new byte[4];
}
