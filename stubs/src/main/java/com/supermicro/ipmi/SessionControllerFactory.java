/*
 * Stand-in for the vendor library's session factory: opens a session on the device stand-in and
 * joins the command to it.
 */
package com.supermicro.ipmi;

public class SessionControllerFactory {
    /** The open session's controller, or null when the session fails. */
    public static ISessionController createSessionController(IPMIInterfaceConfig config, IPMICommand command) {
        ISessionController controller = new StandInSessionController();
        IPMIInterface session = controller.startup(config);
        if (session == null) {
            return null;
        }
        command.setIPMIInterface(session);
        return controller;
    }

    /** Opens the session at the user's own privilege, which it writes back to the config. */
    public static ISessionController createSessionControllerWithAutomaticllyCheckPrivilegeEx(
            IPMIInterfaceConfig config, IPMICommand command) throws IPMIException {
        config.setPrivilege((byte) 0);
        ISessionController controller = createSessionController(config, command);
        if (controller == null) {
            throw new IPMIException("Cannot open a session to " + config.getIp());
        }
        config.setPrivilege((byte) command.getIPMIInterface().getPrivilege());
        return controller;
    }
}
