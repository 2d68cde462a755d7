/*
 * Stand-in for the vendor library's state of one MicroBlade node as the CMM reports it: power,
 * UID, alert, the node's BMC address and credentials, its sensor readings and its configuration.
 * Filled by MicroBladeEntity from the device stand-in (keys documented there).
 */
package com.supermicro.ipmi.microblade;

import java.util.ArrayList;
import java.util.List;

public class NodeSensorInfo {
    int powerStatus;
    int uid;
    int error;
    String bmcIP = "";
    String username = "";
    String password = "";
    List<String[]> sensors = new ArrayList<String[]>();
    List<String[]> configs = new ArrayList<String[]>();

    /** 0 off, 1 on, 2 failure. */
    public int getPowerStatus() {
        return powerStatus;
    }

    /** 2 when the UID LED is lit. */
    public int getUid() {
        return uid;
    }

    /** 0 when the node reports no error. */
    public int error() {
        return error;
    }

    public String getBMCIP() {
        return bmcIP;
    }

    public String getDecryptedUsername() {
        return username;
    }

    public String getDecryptedPassword() {
        return password;
    }

    /** The sensor readings, each {name, reading}. */
    public List<String[]> getSensors() {
        return sensors;
    }

    /** The configuration, each {name, value}. */
    public List<String[]> getConfigs() {
        return configs;
    }
}
