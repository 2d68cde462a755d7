/*
 * Stand-in for the vendor library's sensor data record command: reads the sensor records of the
 * device stand-in, fills SDRRecord.sensorNumberToSensorName and posts its progress to the
 * MessageCenter.
 *
 * Keys of the device file that it reads:
 *   sensor.<n>   <sensor number>,<sensor type>,<name>   (number and type two hex digits each)
 */
package com.supermicro.ipmi;

import java.util.ArrayList;
import java.util.List;

public class IPMISDRCommand extends IPMICommand {
    public IPMISDRCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    public List<SDRRecord> getSDRRecords() {
        List<String> entries = device().list("sensor");
        List<SDRRecord> records = new ArrayList<SDRRecord>();
        for (String entry : entries) {
            String[] fields = entry.split(",", 3);
            SDRRecord record = new SDRRecord(Integer.parseInt(fields[0].trim(), 16), fields[2].trim());
            records.add(record);
            SDRRecord.sensorNumberToSensorName.put("" + record.getSensorNumber(), record.getSensorName());
            MessageCenter.getInstance().post(IPMISDRCommand.class,
                    "Reading SDR " + records.size() + " of " + entries.size());
        }
        return records;
    }
}
