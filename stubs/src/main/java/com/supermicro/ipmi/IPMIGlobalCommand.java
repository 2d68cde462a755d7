/*
 * Stand-in for the vendor library's global commands (Get Device ID), answered by the device
 * stand-in. Its file's key "firmware" holds the version as <major>.<minor>[.<auxiliary>], the
 * major part decimal, the others two hex digits (for example 1.73.06); a flash changes it.
 */
package com.supermicro.ipmi;

public class IPMIGlobalCommand extends IPMICommand {
    public IPMIGlobalCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    public DeviceInfo getDevice() {
        DeviceInfo info = new DeviceInfo();
        info.type = device().get("type", "BMC");
        String[] parts = device().get("firmware", "0.00").split("\\.");
        info.firmwareRevision1 = Integer.parseInt(parts[0]);
        info.firmwareRevision2 = (byte) Integer.parseInt(parts[1], 16);
        info.usingAuxiliaryFWVesion = parts.length > 2;
        if (info.usingAuxiliaryFWVesion) {
            info.auxiliaryFirmwareRevisionInfo[0] = (byte) Integer.parseInt(parts[2], 16);
        }
        return info;
    }
}
