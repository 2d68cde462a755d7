/*
 * Stand-in for the vendor library's group command that reads a host's maintenance event log (MEL)
 * into ready table rows: host, IP, severity, time stamp, interface, user, source, description.
 * Keys of the device stand-in's file:
 *   mel.<n>   <severity>|<time stamp>|<interface>|<user>|<source>|<description>, one MEL entry
 *             (time stamp as yyyy/MM/dd HH:mm:ss; no mel entries: an empty log)
 */
package com.supermicro.ipmi.group;

import java.util.ArrayList;
import java.util.Arrays;

import com.supermicro.ipmi.IPMIException;

public class CommandForGettingMELRecords extends GroupCommand {
    protected void collect(Host host) throws IPMIException {
        host.melRecords.clear();
        for (String entry : device().list("mel")) {
            ArrayList<String> row = new ArrayList<String>();
            row.add(host.getHostname());
            row.add(host.getIp());
            row.addAll(Arrays.asList(entry.split("\\|", 6)));
            host.melRecords.add(row);
        }
    }
}
