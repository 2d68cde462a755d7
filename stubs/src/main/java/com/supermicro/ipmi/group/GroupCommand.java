/*
 * Stand-in: the base of the vendor library's group commands. run opens a session to one host with
 * the group's user name and password (on the device stand-in), lets the command read from it, and
 * closes it; a host that cannot be reached or refuses the login gives a failed Result saying so.
 */
package com.supermicro.ipmi.group;

import com.supermicro.ipmi.IPMICommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;

public abstract class GroupCommand extends IPMICommand {
    public GroupCommand() {
        super(null);
    }

    /** Reads this command's records from the host over the open session into the host. */
    protected abstract void collect(Host host) throws IPMIException;

    public Result run(Host host, String userName, String password) {
        Result result = new Result(host);
        if (IPMIMessagingCommand.getSystemGUIDByIP(host.getIp()) == null) {
            result.description = "The host cannot be reached.";
            return result;
        }
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(host.getIp());
        config.setUserName(userName);
        config.setPassword(password);
        ISessionController session = SessionControllerFactory.createSessionController(config, this);
        if (session == null) {
            result.description = "The host refused the login of user " + userName + ".";
            return result;
        }
        try {
            collect(host);
            result.booleanResult = true;
        } catch (IPMIException e) {
            result.description = e.getMessage();
        } finally {
            session.closeSession();
        }
        return result;
    }
}
