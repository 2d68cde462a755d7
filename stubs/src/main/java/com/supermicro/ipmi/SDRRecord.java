/*
 * Stand-in for the vendor library's sensor data record (SDR): a sensor's number, type and name,
 * and the table of sensor names by number that the SDR command fills.
 */
package com.supermicro.ipmi;

import java.util.Hashtable;
import java.util.Map;

public class SDRRecord {
    /** Sensor names by the decimal text of the sensor number (for example "48"). */
    public static Map<String, String> sensorNumberToSensorName = new Hashtable<String, String>();

    private final int sensorNumber;
    private final int sensorType;
    private final String sensorName;

    SDRRecord(int sensorNumber, int sensorType, String sensorName) {
        this.sensorNumber = sensorNumber;
        this.sensorType = sensorType;
        this.sensorName = sensorName;
    }

    public int getSensorNumber() {
        return sensorNumber;
    }

    public int getSensorType() {
        return sensorType;
    }

    public String getSensorName() {
        return sensorName;
    }
}
