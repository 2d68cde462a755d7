/*
 * Stand-in for the vendor library's group command that reads a host's system event log (SEL)
 * through the SEL and SDR commands (IPMISELCommand, IPMISDRCommand: their keys sel.<n> and
 * sensor.<n> are documented there). A host whose board (the GUID's board checks of
 * IPMIMessagingCommand) is none of the X12 generation or later gives its SELRecord objects, which
 * the caller formats; a later one gives ready table rows: host, IP, severity, date/time, sensor
 * type, sensor, description.
 * Keys of the device stand-in's file:
 *   sel.severity.<n>   the severity that an X12-or-later BMC gives SEL entry sel.<n> (for example
 *                      OK, Warning, Critical; none: an empty severity)
 */
package com.supermicro.ipmi.group;

import java.util.ArrayList;
import java.util.List;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.GlobalDefine;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMISDRCommand;
import com.supermicro.ipmi.IPMISELCommand;
import com.supermicro.ipmi.SDRRecord;
import com.supermicro.ipmi.SELRecord;

public class CommandForGettingSELRecords extends GroupCommand {
    protected void collect(Host host) throws IPMIException {
        host.isBeforeX12 = !isX12OrLater(IPMIMessagingCommand.getSystemGUIDByIP(host.getIp()));
        new IPMISDRCommand(getIPMIInterface()).getSDRRecords();
        List<SELRecord> records = new IPMISELCommand(getIPMIInterface()).getSELRecords();
        List<Integer> numbers = new ArrayList<Integer>(device().numbered("sel").keySet());
        host.selRecords.clear();
        for (int i = 0; i < records.size(); i++) {
            SELRecord record = records.get(i);
            if (host.isBeforeX12) {
                host.selRecords.add(record);
                continue;
            }
            ArrayList<String> row = new ArrayList<String>();
            row.add(host.getHostname());
            row.add(host.getIp());
            row.add(device().get("sel.severity." + numbers.get(i), ""));
            row.add(ByteUtility.fourByteToDateFormat2(record.getTimeStamp()));
            row.add(GlobalDefine.getSensorType(record.getSensorType() & 0xff));
            row.add(SDRRecord.sensorNumberToSensorName.get("" + (record.getSensorNumber() & 0xff)));
            row.add(GlobalDefine.getEventType((byte) (record.getEventDir() | record.getEventType()),
                    record.getSensorType(), record.getEventData1(), record.getEventData2(),
                    record.getEventData3(), host.productID, record.getSensorNumber()));
            host.selRecords.add(row);
        }
    }

    /** Whether one of the board checks names this GUID: the X12 generation and later. */
    static boolean isX12OrLater(byte[] guid) {
        return IPMIMessagingCommand.isX12GUID(guid) || IPMIMessagingCommand.isX12RoTGUID(guid)
                || IPMIMessagingCommand.isX12RoTHW1GUID(guid) || IPMIMessagingCommand.isAST2600GUID(guid)
                || IPMIMessagingCommand.isAST2600HW1GUID(guid) || IPMIMessagingCommand.isH12RoTGUID(guid)
                || IPMIMessagingCommand.isH12SSFFGUID(guid) || IPMIMessagingCommand.isH12SSFRGUID(guid)
                || IPMIMessagingCommand.isB12RoTHW1GUID(guid) || IPMIMessagingCommand.isB12AST2600GUID(guid)
                || IPMIMessagingCommand.isX12DGOGUID(guid) || IPMIMessagingCommand.isAST2600HW1ROT20GUID(guid)
                || IPMIMessagingCommand.isB12AST2600MAC1GUID(guid) || IPMIMessagingCommand.isM12GUID(guid)
                || IPMIMessagingCommand.isX12AST2600NonRoT(guid) || IPMIMessagingCommand.isX12AST2600NonRoTHW1(guid)
                || IPMIMessagingCommand.isX12DSCGUID(guid) || IPMIMessagingCommand.isH12SSGGUID(guid)
                || IPMIMessagingCommand.isB3ST1GUID(guid) || IPMIMessagingCommand.isX12DGQGUID(guid)
                || IPMIMessagingCommand.isH12DSGGUID(guid) || IPMIMessagingCommand.isHGIMEZZGUID(guid)
                || IPMIMessagingCommand.isX13EGSGUID(guid) || IPMIMessagingCommand.isX13EGSHW1GUID(guid)
                || IPMIMessagingCommand.isX12SPTGUID(guid);
    }
}
