/*
 * Stand-in for the vendor library's open session to a management controller: it joins the
 * session's settings to the in-process device stand-in (StandInDevice) that answers the commands.
 */
package com.supermicro.ipmi;

public class IPMIInterface {
    private final IPMIInterfaceConfig config;
    private final StandInDevice device;
    private final int privilege;

    IPMIInterface(IPMIInterfaceConfig config, StandInDevice device, int privilege) {
        this.config = config;
        this.device = device;
        this.privilege = privilege;
    }

    public IPMIInterfaceConfig getConfig() {
        return config;
    }

    public StandInDevice getDevice() {
        return device;
    }

    /** The privilege the session holds: 2 user, 3 operator, 4 administrator. */
    public int getPrivilege() {
        return privilege;
    }
}
