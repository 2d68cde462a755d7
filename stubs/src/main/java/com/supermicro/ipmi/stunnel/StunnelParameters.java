/*
 * Stand-in for the vendor library's stunnel parameters: where the local tunnel listens, its
 * folder, whether it verifies the BMC's certificate, and the user the KVM viewer logs in as.
 */
package com.supermicro.ipmi.stunnel;

import java.util.List;

public class StunnelParameters {
    public static class User {
        private final String username;
        private final String password;

        User(String username, String password) {
            this.username = username;
            this.password = password;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }

    String bmcIP;
    int version;
    String stunnelIP;
    /** Local ports: the KVM's first, the virtual media's second. */
    List<Integer> localPorts;
    /** The BMC's ports, in the order of localPorts. */
    List<Integer> remotePorts;
    String stunnelFolder;
    boolean caMode;
    User user;

    public String getStunnelIP() {
        return stunnelIP;
    }

    public List<Integer> getSturnnlPortList() {
        return localPorts;
    }

    public String getStunnelFolder() {
        return stunnelFolder;
    }

    public boolean getCAMode() {
        return caMode;
    }

    public User getUser() {
        return user;
    }
}
