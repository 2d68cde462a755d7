/*
 * Stand-in: the in-process management controller (BMC or CMM) that the vendor library's session
 * and command classes talk to in place of a real device on the network. It is no real device.
 *
 * Each device is a plain property file named <address>.properties in the folder that the system
 * property "ipmi.devices" names (default: "devices" in the working directory). An address with no
 * file is unreachable. A file is read once; set commands change the device's state in memory, so
 * the next read shows the change (the file itself is never written).
 *
 * Keys of the file (the command classes document the keys they read beside this list):
 *   type              BMC, CMM (a SuperBlade chassis) or MICROBLADE (a MicroBlade chassis)
 *   firmware          the firmware version (see IPMIGlobalCommand)
 *   guid              the system GUID, 32 hex digits; its last byte is the board code that the
 *                     IPMIMessagingCommand board checks read (see there)
 *   user.<name>       <password>,<privilege>  (2 user, 3 operator, 4 administrator)
 *   <prefix>.<n>      numbered entries (SEL records, sensors, blades ...), read with list(prefix)
 */
package com.supermicro.ipmi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class StandInDevice {
    private static final Map<String, StandInDevice> devices = new HashMap<String, StandInDevice>();

    private final String address;
    private final Properties state = new Properties();

    private StandInDevice(String address) {
        this.address = address;
    }

    /** The device at this address, or null when no file describes it (unreachable). */
    public static synchronized StandInDevice at(String address) {
        if (address == null || address.trim().isEmpty()) {
            return null;
        }
        File file = new File(System.getProperty("ipmi.devices", "devices"), address.trim() + ".properties");
        String key = file.getAbsolutePath();
        StandInDevice device = devices.get(key);
        if (device == null && file.isFile()) {
            device = new StandInDevice(address.trim());
            try (InputStream in = new FileInputStream(file)) {
                device.state.load(in);
            } catch (IOException e) {
                return null;
            }
            devices.put(key, device);
        }
        return device;
    }

    public String getAddress() {
        return address;
    }

    public synchronized String get(String key) {
        return state.getProperty(key);
    }

    public synchronized String get(String key, String defaultValue) {
        return state.getProperty(key, defaultValue);
    }

    public synchronized int getInt(String key, int defaultValue) {
        String value = state.getProperty(key);
        return value == null ? defaultValue : Integer.decode(value.trim());
    }

    public synchronized void set(String key, String value) {
        if (value == null) {
            state.remove(key);
        } else {
            state.setProperty(key, value);
        }
    }

    /** The values of the numbered keys prefix.1, prefix.2 ... in the order of their numbers. */
    public synchronized List<String> list(String prefix) {
        return new ArrayList<String>(numbered(prefix).values());
    }

    /** The values of the numbered keys prefix.<n> by their numbers. */
    public synchronized TreeMap<Integer, String> numbered(String prefix) {
        TreeMap<Integer, String> entries = new TreeMap<Integer, String>();
        for (String name : state.stringPropertyNames()) {
            if (name.startsWith(prefix + ".") && name.substring(prefix.length() + 1).matches("\\d+")) {
                entries.put(Integer.valueOf(name.substring(prefix.length() + 1)), state.getProperty(name));
            }
        }
        return entries;
    }

    /**
     * The privilege of this user, or -1 when the device refuses the login. Passwords may come
     * NUL-padded to 16 bytes, as IPMI pads them, so both sides are compared padded.
     */
    public synchronized int login(String user, String password) {
        String entry = user == null ? null : state.getProperty("user." + user);
        if (entry == null || password == null) {
            return -1;
        }
        int comma = entry.lastIndexOf(',');
        if (!padded(entry.substring(0, comma)).equals(padded(password))) {
            return -1;
        }
        return Integer.parseInt(entry.substring(comma + 1).trim());
    }

    private static String padded(String password) {
        StringBuilder text = new StringBuilder(password);
        while (text.length() < 16) {
            text.append('\0');
        }
        return text.toString();
    }
}
