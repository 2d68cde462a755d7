/*
 * Stand-in for the vendor library's SNMPv3 authentication protocol of a trap user: its name
 * ("MD5" or "SHA-1"), which is also its text.
 */
package com.supermicro.ipmi.trap.usm;

public class AuthProtocol {
    private final String protocol;

    public AuthProtocol(String protocol) {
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
