/*
 * Stand-in: the base of the vendor library's command classes. A command is made with the session
 * it runs on, or with null and joined to one by SessionControllerFactory.
 */
package com.supermicro.ipmi;

public class IPMICommand {
    private IPMIInterface ipmiInterface;

    public IPMICommand(IPMIInterface ipmiInterface) {
        this.ipmiInterface = ipmiInterface;
    }

    public IPMIInterface getIPMIInterface() {
        return ipmiInterface;
    }

    public void setIPMIInterface(IPMIInterface ipmiInterface) {
        this.ipmiInterface = ipmiInterface;
    }

    /** The device this command's session talks to. */
    protected StandInDevice device() {
        return ipmiInterface.getDevice();
    }
}
