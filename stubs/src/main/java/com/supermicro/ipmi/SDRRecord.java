/*
 * Stand-in for the vendor library's sensor data record (SDR): a sensor's number and name,
 * and the table of sensor names by number that the SDR command fills.
 */
package com.supermicro.ipmi;

import java.util.Hashtable;
import java.util.Map;

public class SDRRecord {
    /** Sensor names by the decimal text of the sensor number (for example "48"). */
    public static Map<String, String> sensorNumberToSensorName = new Hashtable<String, String>();

    private final int sensorNumber;
    private final String sensorName;

    SDRRecord(int sensorNumber, String sensorName) {
        this.sensorNumber = sensorNumber;
        this.sensorName = sensorName;
    }

    public int getSensorNumber() {
        return sensorNumber;
    }

    public String getSensorName() {
        return sensorName;
    }
}
