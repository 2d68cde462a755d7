/*
 * Stand-in for the vendor library's group host manager: runs a group command over every host of
 * the group, one after the other, and tells its observers of each Host before and of its Result
 * after.
 */
package com.supermicro.ipmi.group;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class HostManager extends Observable {
    private List<Host> hosts = new ArrayList<Host>();
    private String userName;
    private String password;

    public void setHosts(List<Host> hosts) {
        this.hosts = new ArrayList<Host>(hosts);
    }

    public void setLogin(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public void run(GroupCommand command) {
        for (Host host : hosts) {
            setChanged();
            notifyObservers(host);
            Result result = command.run(host, userName, password);
            setChanged();
            notifyObservers(result);
        }
    }
}
