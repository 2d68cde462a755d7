/*
 * Stand-in for the vendor library's trap base: who sent it, when it came (local time), and what a
 * management controller's Platform Event Trap says (the public IPMI PET format, v1.0):
 *   enterprise 1.3.6.1.4.1.3183.1.1, specific trap code = sensor type << 16 | event type << 8 |
 *   direction (bit 7, 1 = deasserted) | event offset (bits 3..0); the variable binding
 *   1.3.6.1.4.1.3183.1.1.1 holds the PET data, whose byte 28 is the sensor number.
 * Sensor type and event texts are the public IPMI tables (sensor types, threshold and generic
 * event offsets); a code outside them reads as its number.
 */
package com.supermicro.ipmi.trap.traps;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public abstract class BaseTrap {
    /** Trap types: the SNMP message version numbers. */
    public static final int V1 = 0;
    public static final int V3 = 3;

    static final OID PET_ENTERPRISE = new OID("1.3.6.1.4.1.3183.1.1");
    static final OID PET_DATA = new OID("1.3.6.1.4.1.3183.1.1.1");

    private static final String[] SENSOR_TYPES = { "Reserved", "Temperature", "Voltage", "Current", "Fan",
            "Physical Security", "Platform Security Violation Attempt", "Processor", "Power Supply", "Power Unit",
            "Cooling Device", "Other Units-based Sensor", "Memory", "Drive Slot (Bay)", "POST Memory Resize",
            "System Firmware Progress", "Event Logging Disabled", "Watchdog 1", "System Event", "Critical Interrupt",
            "Button / Switch", "Module / Board", "Microcontroller / Coprocessor", "Add-in Card", "Chassis",
            "Chip Set", "Other FRU", "Cable / Interconnect", "Terminator", "System Boot / Restart Initiated",
            "Boot Error", "Base OS Boot / Installation Status", "OS Stop / Shutdown", "Slot / Connector",
            "System ACPI Power State", "Watchdog 2", "Platform Alert", "Entity Presence", "Monitor ASIC / IC", "LAN",
            "Management Subsystem Health", "Battery", "Session Audit", "Version Change", "FRU State" };

    /** Event texts by event/reading type 0x01 .. 0x0C, indexed by offset. */
    private static final String[][] EVENTS = {
            { "Lower Non-critical - going low", "Lower Non-critical - going high", "Lower Critical - going low",
                    "Lower Critical - going high", "Lower Non-recoverable - going low",
                    "Lower Non-recoverable - going high", "Upper Non-critical - going low",
                    "Upper Non-critical - going high", "Upper Critical - going low", "Upper Critical - going high",
                    "Upper Non-recoverable - going low", "Upper Non-recoverable - going high" },
            { "Transition to Idle", "Transition to Active", "Transition to Busy" },
            { "State Deasserted", "State Asserted" },
            { "Predictive Failure deasserted", "Predictive Failure asserted" },
            { "Limit Not Exceeded", "Limit Exceeded" },
            { "Performance Met", "Performance Lags" },
            { "Transition to OK", "Transition to Non-Critical from OK", "Transition to Critical from less severe",
                    "Transition to Non-recoverable from less severe", "Transition to Non-Critical from more severe",
                    "Transition to Critical from Non-recoverable", "Transition to Non-recoverable", "Monitor",
                    "Informational" },
            { "Device Removed / Device Absent", "Device Inserted / Device Present" },
            { "Device Disabled", "Device Enabled" },
            { "Transition to Running", "Transition to In Test", "Transition to Power Off", "Transition to On Line",
                    "Transition to Off Line", "Transition to Off Duty", "Transition to Degraded",
                    "Transition to Power Save", "Install Error" },
            { "Fully Redundant", "Redundancy Lost", "Redundancy Degraded",
                    "Non-redundant: Sufficient Resources from Redundant",
                    "Non-redundant: Sufficient Resources from Insufficient Resources",
                    "Non-redundant: Insufficient Resources", "Redundancy Degraded from Fully Redundant",
                    "Redundancy Degraded from Non-redundant" },
            { "D0 Power State", "D1 Power State", "D2 Power State", "D3 Power State" } };

    private static final String[] GENERIC_TRAPS = { "coldStart", "warmStart", "linkDown", "linkUp",
            "authenticationFailure", "egpNeighborLoss" };

    protected final String ip;
    protected final String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    protected String sensorType = "";
    protected String sensorName = "";
    protected String description = "";

    protected BaseTrap(String ip) {
        this.ip = ip;
    }

    /** 0: SNMPv1, 3: SNMPv3. */
    public abstract int getTrapType();

    public String getIp() {
        return ip;
    }

    public String getTime() {
        return time;
    }

    /** The version field of an SNMP message (0: v1, 1: v2c, 3: v3). */
    public static int messageVersion(byte[] message) throws IOException {
        BERInputStream in = new BERInputStream(ByteBuffer.wrap(message));
        BER.MutableByte type = new BER.MutableByte();
        BER.decodeHeader(in, type);
        if (type.getValue() != BER.SEQUENCE) {
            throw new IOException("not an SNMP message");
        }
        return BER.decodeInteger(in, type);
    }

    /**
     * Reads sensor type, sensor name and description from a trap: a PET (enterprise, generic 6)
     * from its specific trap code and PET data; any other from its generic trap and variable
     * bindings.
     */
    protected void decodeEvent(OID enterprise, int generic, long specific, List<? extends VariableBinding> bindings) {
        if (generic == 6 && PET_ENTERPRISE.equals(enterprise)) {
            int type = (int) (specific >> 16) & 0xff;
            int eventType = (int) (specific >> 8) & 0xff;
            int offset = (int) specific & 0x0f;
            sensorType = type < SENSOR_TYPES.length ? SENSOR_TYPES[type]
                    : String.format("Sensor Type 0x%02X", type);
            String event = eventType >= 1 && eventType <= EVENTS.length && offset < EVENTS[eventType - 1].length
                    ? EVENTS[eventType - 1][offset]
                    : String.format("Event Type 0x%02X, Offset %d", eventType, offset);
            description = event + (((specific & 0x80) != 0) ? " - Deasserted" : " - Asserted");
            for (VariableBinding binding : bindings) {
                if (PET_DATA.equals(binding.getOid()) && binding.getVariable() instanceof OctetString) {
                    byte[] data = ((OctetString) binding.getVariable()).getValue();
                    if (data.length > 28) {
                        sensorName = String.format("#0x%02X", data[28] & 0xff);
                    }
                }
            }
            return;
        }
        StringBuilder values = new StringBuilder(generic >= 0 && generic < GENERIC_TRAPS.length ? GENERIC_TRAPS[generic] : "");
        for (VariableBinding binding : bindings) {
            values.append(values.length() > 0 ? "; " : "").append(binding.getOid()).append(" = ")
                    .append(binding.getVariable());
        }
        description = values.toString();
    }
}
