/*
 * Stand-in for the vendor library's SNMPv3 privacy protocol of a trap user: its name ("DES" or
 * "AES128"), which is also its text.
 */
package com.supermicro.ipmi.trap.usm;

public class PrivProtocol {
    private final String protocol;

    public PrivProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocol() {
        return protocol;
    }

    @Override
    public String toString() {
        return protocol;
    }
}
