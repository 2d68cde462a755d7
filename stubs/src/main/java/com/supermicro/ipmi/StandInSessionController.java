/*
 * Stand-in: the session controller of the in-process device stand-in. A session opens only for a
 * user and password that the device file names, at a privilege no higher than that user's (a
 * privilege of 0 asks for the user's own).
 */
package com.supermicro.ipmi;

class StandInSessionController implements ISessionController {
    private IPMIInterface session;

    public IPMIInterface startup(IPMIInterfaceConfig config) {
        StandInDevice device = StandInDevice.at(config.getIp());
        if (device == null) {
            return null;
        }
        int allowed = device.login(config.getUserName(), config.getPassword());
        int asked = config.getPrivilege();
        if (allowed < 0 || asked > allowed) {
            return null;
        }
        session = new IPMIInterface(device, asked > 0 ? asked : allowed);
        return session;
    }

    public void closeSession() {
        session = null;
    }
}
