/*
 * Stand-in for the vendor library's IPMI definitions: the sensor type names and the event texts,
 * from the public IPMI 2.0 tables (sensor type codes, generic and sensor-specific event offsets).
 */
package com.supermicro.ipmi;

import java.util.HashMap;
import java.util.Map;

public class GlobalDefine {
    /** Sensor type codes 00h-2Ch. */
    private static final String[] SENSOR_TYPES = ("Reserved|Temperature|Voltage|Current|Fan|Physical Security"
            + "|Platform Security|Processor|Power Supply|Power Unit|Cooling Device|Other Units-based Sensor|Memory"
            + "|Drive Slot|POST Memory Resize|System Firmware Progress|Event Logging Disabled|Watchdog 1"
            + "|System Event|Critical Interrupt|Button / Switch|Module / Board|Microcontroller / Coprocessor"
            + "|Add-in Card|Chassis|Chip Set|Other FRU|Cable / Interconnect|Terminator|System Boot / Restart Initiated"
            + "|Boot Error|OS Boot|OS Stop / Shutdown|Slot / Connector|System ACPI Power State|Watchdog 2"
            + "|Platform Alert|Entity Presence|Monitor ASIC / IC|LAN|Management Subsystem Health|Battery"
            + "|Session Audit|Version Change|FRU State").split("\\|");

    /** Generic event/reading type codes 01h-0Ch: the texts of their offsets. */
    private static final String[][] GENERIC = {
        null,
        ("Lower Non-critical - going low|Lower Non-critical - going high|Lower Critical - going low"
            + "|Lower Critical - going high|Lower Non-recoverable - going low|Lower Non-recoverable - going high"
            + "|Upper Non-critical - going low|Upper Non-critical - going high|Upper Critical - going low"
            + "|Upper Critical - going high|Upper Non-recoverable - going low|Upper Non-recoverable - going high").split("\\|"),
        "Transition to Idle|Transition to Active|Transition to Busy".split("\\|"),
        "State Deasserted|State Asserted".split("\\|"),
        "Predictive Failure deasserted|Predictive Failure asserted".split("\\|"),
        "Limit Not Exceeded|Limit Exceeded".split("\\|"),
        "Performance Met|Performance Lags".split("\\|"),
        ("Transition to OK|Transition to Non-Critical from OK|Transition to Critical from less severe"
            + "|Transition to Non-recoverable from less severe|Transition to Non-Critical from more severe"
            + "|Transition to Critical from Non-recoverable|Transition to Non-recoverable|Monitor|Informational").split("\\|"),
        "Device Removed / Device Absent|Device Inserted / Device Present".split("\\|"),
        "Device Disabled|Device Enabled".split("\\|"),
        ("Transition to Running|Transition to In Test|Transition to Power Off|Transition to On Line"
            + "|Transition to Off Line|Transition to Off Duty|Transition to Degraded|Transition to Power Save"
            + "|Install Error").split("\\|"),
        ("Fully Redundant|Redundancy Lost|Redundancy Degraded|Non-redundant: Sufficient Resources from Redundant"
            + "|Non-redundant: Sufficient Resources from Insufficient Resources|Non-redundant: Insufficient Resources"
            + "|Redundancy Degraded from Fully Redundant|Redundancy Degraded from Non-redundant").split("\\|"),
        "D0 Power State|D1 Power State|D2 Power State|D3 Power State".split("\\|"),
    };

    /** Sensor-specific offsets (event/reading type 6Fh) by sensor type. */
    private static final Map<Integer, String[]> SPECIFIC = new HashMap<Integer, String[]>();

    private static void specific(int sensorType, String offsets) {
        SPECIFIC.put(sensorType, offsets.split("\\|"));
    }

    static {
        specific(0x05, "General Chassis Intrusion|Drive Bay intrusion|I/O Card area intrusion"
            + "|Processor area intrusion|LAN Leash Lost|Unauthorized dock/undock|FAN area intrusion");
        specific(0x06, "Secure Mode Violation attempt|Pre-boot Password Violation - user password"
            + "|Pre-boot Password Violation attempt - setup password|Pre-boot Password Violation - network boot password"
            + "|Other pre-boot Password Violation|Out-of-band Access Password Violation");
        specific(0x07, "IERR|Thermal Trip|FRB1/BIST failure|FRB2/Hang in POST failure"
            + "|FRB3/Processor Startup/Initialization failure|Configuration Error|SM BIOS Uncorrectable CPU-complex Error"
            + "|Processor Presence detected|Processor disabled|Terminator Presence Detected"
            + "|Processor Automatically Throttled|Machine Check Exception (Uncorrectable)|Correctable Machine Check Error");
        specific(0x08, "Presence detected|Power Supply Failure detected|Predictive Failure"
            + "|Power Supply input lost (AC/DC)|Power Supply input lost or out-of-range"
            + "|Power Supply input out-of-range, but present|Configuration error|Power Supply Inactive");
        specific(0x09, "Power Off / Power Down|Power Cycle|240VA Power Down|Interlock Power Down"
            + "|AC lost / Power input lost|Soft Power Control Failure|Power Unit Failure detected|Predictive Failure");
        specific(0x0C, "Correctable ECC|Uncorrectable ECC|Parity|Memory Scrub Failed|Memory Device Disabled"
            + "|Correctable ECC logging limit reached|Presence detected|Configuration error|Spare"
            + "|Memory Automatically Throttled|Critical Overtemperature");
        specific(0x0D, "Drive Presence|Drive Fault|Predictive Failure|Hot Spare|Consistency Check / Parity Check in progress"
            + "|In Critical Array|In Failed Array|Rebuild/Remap in progress|Rebuild/Remap Aborted");
        specific(0x0F, "System Firmware Error (POST Error)|System Firmware Hang|System Firmware Progress");
        specific(0x10, "Correctable Memory Error Logging Disabled|Event Type Logging Disabled|Log Area Reset/Cleared"
            + "|All Event Logging Disabled|SEL Full|SEL Almost Full|Correctable Machine Check Error Logging Disabled");
        specific(0x11, "BIOS Watchdog Reset|OS Watchdog Reset|OS Watchdog Shut Down|OS Watchdog Power Down"
            + "|OS Watchdog Power Cycle|OS Watchdog NMI / Diagnostic Interrupt|OS Watchdog Expired, status only"
            + "|OS Watchdog pre-timeout Interrupt, non-NMI");
        specific(0x12, "System Reconfigured|OEM System Boot Event|Undetermined system hardware failure"
            + "|Entry added to Auxiliary Log|PEF Action|Timestamp Clock Synch");
        specific(0x13, "Front Panel NMI / Diagnostic Interrupt|Bus Timeout|I/O channel check NMI|Software NMI"
            + "|PCI PERR|PCI SERR|EISA Fail Safe Timeout|Bus Correctable Error|Bus Uncorrectable Error|Fatal NMI"
            + "|Bus Fatal Error|Bus Degraded");
        specific(0x14, "Power Button pressed|Sleep Button pressed|Reset Button pressed|FRU latch open"
            + "|FRU service request button");
        specific(0x1D, "Initiated by power up|Initiated by hard reset|Initiated by warm reset|User requested PXE boot"
            + "|Automatic boot to diagnostic|OS / run-time software initiated hard reset"
            + "|OS / run-time software initiated warm reset|System Restart");
        specific(0x1E, "No bootable media|Non-bootable diskette left in drive|PXE Server not found"
            + "|Invalid boot sector|Timeout waiting for user selection of boot source");
        specific(0x1F, "A: boot completed|C: boot completed|PXE boot completed|Diagnostic boot completed"
            + "|CD-ROM boot completed|ROM boot completed|Boot completed - boot device not specified"
            + "|Base OS/Hypervisor Installation started|Base OS/Hypervisor Installation completed"
            + "|Base OS/Hypervisor Installation aborted|Base OS/Hypervisor Installation failed");
        specific(0x20, "Critical stop during OS load / initialization|Run-time Critical Stop|OS Graceful Stop"
            + "|OS Graceful Shutdown|Soft Shutdown initiated by PEF|Agent Not Responding");
        specific(0x21, "Fault Status asserted|Identify Status asserted|Slot / Connector Device installed/attached"
            + "|Slot / Connector Ready for Device Installation|Slot / Connector Ready for Device Removal"
            + "|Slot Power is Off|Slot / Connector Device Removal Request|Interlock asserted|Slot is Disabled"
            + "|Slot holds spare device");
        specific(0x22, "S0/G0 working|S1 sleeping with system h/w & processor context maintained"
            + "|S2 sleeping, processor context lost|S3 sleeping, processor & h/w context lost, memory retained"
            + "|S4 non-volatile sleep / suspend-to disk|S5/G2 soft-off|S4/S5 soft-off|G3/Mechanical Off"
            + "|Sleeping in an S1, S2, or S3 state|G1 sleeping|S5 entered by override|Legacy ON state"
            + "|Legacy OFF state|Reserved|Unknown");
        specific(0x23, "Timer expired, status only|Hard Reset|Power Down|Power Cycle|Reserved|Reserved|Reserved"
            + "|Reserved|Timer interrupt");
        specific(0x24, "Platform generated page|Platform generated LAN alert|Platform Event Trap generated"
            + "|Platform generated SNMP trap, OEM format");
        specific(0x25, "Entity Present|Entity Absent|Entity Disabled");
        specific(0x27, "LAN Heartbeat Lost|LAN Heartbeat");
        specific(0x28, "Sensor access degraded or unavailable|Controller access degraded or unavailable"
            + "|Management controller off-line|Management controller unavailable|Sensor failure|FRU failure");
        specific(0x29, "Battery low (predictive failure)|Battery failed|Battery presence detected");
        specific(0x2A, "Session Activated|Session Deactivated|Invalid Username or Password|Invalid password disable");
        specific(0x2B, "Hardware change detected|Firmware or software change detected|Hardware incompatibility detected"
            + "|Firmware or software incompatibility detected|Invalid or unsupported hardware version"
            + "|Invalid or unsupported firmware or software version|Hardware change successful"
            + "|Software or firmware change successful");
        specific(0x2C, "FRU Not Installed|FRU Inactive|FRU Activation Requested|FRU Activation In Progress|FRU Active"
            + "|FRU Deactivation Requested|FRU Deactivation In Progress|FRU Communication Lost");
    }

    /** The name of a sensor type code (0-255). */
    public static String getSensorType(int sensorType) {
        if (sensorType < SENSOR_TYPES.length) {
            return SENSOR_TYPES[sensorType];
        }
        return sensorType >= 0xC0 ? "OEM Reserved" : "Reserved";
    }

    /**
     * The text of an event: eventDirAndType holds the direction (bit 7: deassertion) and the
     * event/reading type (bits 6-0); the offset is in the low nibble of data1. The product ID
     * and sensor number select the board's OEM texts, which this stand-in does not keep: OEM
     * types show their raw data.
     */
    public static String getEventType(byte eventDirAndType, byte sensorType, byte data1, byte data2, byte data3,
            byte[] productID, byte sensorNumber) {
        int type = eventDirAndType & 0x7f;
        int offset = data1 & 0x0f;
        String direction = (eventDirAndType & 0x80) != 0 ? " - Deassertion" : " - Assertion";
        String[] offsets = null;
        if (type >= 0x01 && type <= 0x0C) {
            offsets = GENERIC[type];
        } else if (type == 0x6F) {
            offsets = SPECIFIC.get(sensorType & 0xff);
        } else if (type >= 0x70) {
            return String.format("OEM event type %02Xh, data %02X %02X %02X", type, data1 & 0xff, data2 & 0xff,
                    data3 & 0xff);
        }
        if (offsets == null || offset >= offsets.length) {
            return String.format("Event type %02Xh, offset %02Xh", type, offset) + direction;
        }
        return offsets[offset] + direction;
    }
}
