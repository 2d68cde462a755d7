/*
 * Stand-in for the vendor library's session controller: startup opens a session, closeSession
 * ends it.
 */
package com.supermicro.ipmi;

public interface ISessionController {
    /** The open session, or null when the device is unreachable or refuses the login. */
    IPMIInterface startup(IPMIInterfaceConfig config);

    void closeSession();
}
