/*
 * Stand-in for the vendor library's IPMI version probe: a session controller for a reachable
 * device, null for an unreachable one.
 */
package com.supermicro.ipmi;

public class IPMIVersion {
    public static ISessionController getSessionController(IPMIInterfaceConfig config) {
        if (StandInDevice.at(config.getIp()) == null) {
            return null;
        }
        return new StandInSessionController();
    }
}
