/*
 * Stand-in for the vendor library's group result: whether a command succeeded on a host, and why
 * not when it failed.
 */
package com.supermicro.ipmi.group;

public class Result {
    public boolean booleanResult = false;
    public String description = "";
    public Host host;

    public Result(Host host) {
        this.host = host;
    }
}
