/*
 * Stand-in for the vendor library's system event log command: reads the SEL entries of the device
 * stand-in one by one and posts its progress to the MessageCenter.
 *
 * Keys of the device file that it reads:
 *   sel.<n>   <time stamp>,<sensor type>,<sensor number>,<event dir|type>,<data1>,<data2>,<data3>
 *             one SEL entry: the time stamp in seconds since 1970-01-01 (decimal), then six
 *             bytes as two hex digits each (event dir|type: bit 7 set for a deassertion, bits
 *             6-0 the event/reading type, e.g. 01 threshold, 6F sensor-specific)
 */
package com.supermicro.ipmi;

import java.util.ArrayList;
import java.util.List;

public class IPMISELCommand extends IPMICommand {
    public IPMISELCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    /** All SEL entries in their order on the device. */
    public List<SELRecord> getSELRecords() throws IPMIException {
        List<String> entries = device().list("sel");
        List<SELRecord> records = new ArrayList<SELRecord>();
        MessageCenter.getInstance().post(IPMISELCommand.class, "Reading SEL: " + entries.size() + " entries");
        for (String entry : entries) {
            String[] fields = entry.split(",");
            if (fields.length != 7) {
                throw new IPMIException("Bad SEL entry: " + entry);
            }
            byte[] bytes = new byte[6];
            for (int i = 0; i < 6; i++) {
                bytes[i] = (byte) Integer.parseInt(fields[i + 1].trim(), 16);
            }
            records.add(new SELRecord(Long.parseLong(fields[0].trim()), bytes));
            MessageCenter.getInstance().post(IPMISELCommand.class,
                    "Reading SEL entry " + records.size() + " of " + entries.size());
        }
        return records;
    }
}
