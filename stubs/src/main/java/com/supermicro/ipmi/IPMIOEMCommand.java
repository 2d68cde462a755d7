/*
 * Stand-in for the vendor library's OEM commands: the state of the device's UID LED.
 * Key of the device file: uid   1 when the UID LED is lit (left out: off)
 */
package com.supermicro.ipmi;

public class IPMIOEMCommand extends IPMICommand {
    public IPMIOEMCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    public boolean isUIDLit() {
        return device().getInt("uid", 0) == 1;
    }
}
