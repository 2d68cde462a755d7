/*
 * Stand-in for the vendor library's group host: one system of a group (its name and address) and
 * what the last group command read from it.
 */
package com.supermicro.ipmi.group;

import java.util.ArrayList;

public class Host {
    private final String hostname;
    private final String ip;
    /** SEL records: SELRecord objects when isBeforeX12, else ready table rows (ArrayList). */
    public ArrayList<Object> selRecords = new ArrayList<Object>();
    /** MEL records: ready table rows (ArrayList of eight texts). */
    public ArrayList<Object> melRecords = new ArrayList<Object>();
    public boolean isBeforeX12 = true;
    public byte[] productID = null;

    public Host(String hostname, String ip) {
        this.hostname = hostname;
        this.ip = ip;
    }

    public String getHostname() {
        return hostname;
    }

    public String getIp() {
        return ip;
    }
}
