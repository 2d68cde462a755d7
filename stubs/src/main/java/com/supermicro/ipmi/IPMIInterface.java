/*
 * Stand-in for the vendor library's open session to a management controller: it joins the
 * session's settings to the in-process device stand-in (StandInDevice) that answers the commands.
 */
package com.supermicro.ipmi;

public class IPMIInterface {
    private final StandInDevice device;
    private final int privilege;

    IPMIInterface(StandInDevice device, int privilege) {
        this.device = device;
        this.privilege = privilege;
    }

    public StandInDevice getDevice() {
        return device;
    }

    /** The privilege the session holds: 2 user, 3 operator, 4 administrator. */
    public int getPrivilege() {
        return privilege;
    }
}
