/*
 * Stand-in for the vendor library's system event log (SEL) record: the fields of a standard IPMI
 * SEL entry (record type 02h), as the SEL command reads them from the device stand-in.
 */
package com.supermicro.ipmi;

public class SELRecord {
    private final byte[] timeStamp;
    private final byte sensorType;
    private final byte sensorNumber;
    private final byte eventDirAndType;
    private final byte eventData1;
    private final byte eventData2;
    private final byte eventData3;

    /**
     * seconds: the time stamp (seconds since 1970-01-01); bytes: sensor type, sensor number,
     * event direction (bit 7) and event/reading type (bits 6-0), event data 1 to 3.
     */
    SELRecord(long seconds, byte[] bytes) {
        timeStamp = new byte[]{(byte) seconds, (byte) (seconds >> 8), (byte) (seconds >> 16), (byte) (seconds >> 24)};
        sensorType = bytes[0];
        sensorNumber = bytes[1];
        eventDirAndType = bytes[2];
        eventData1 = bytes[3];
        eventData2 = bytes[4];
        eventData3 = bytes[5];
    }

    /** The 4-byte time stamp, least significant byte first. */
    public byte[] getTimeStamp() {
        return timeStamp;
    }

    public byte getSensorType() {
        return sensorType;
    }

    public byte getSensorNumber() {
        return sensorNumber;
    }

    /** The event direction bit: 0x80 deassertion, 0 assertion. */
    public byte getEventDir() {
        return (byte) (eventDirAndType & 0x80);
    }

    /** The event/reading type code (7 bits). */
    public byte getEventType() {
        return (byte) (eventDirAndType & 0x7f);
    }

    public byte getEventData1() {
        return eventData1;
    }

    public byte getEventData2() {
        return eventData2;
    }

    public byte getEventData3() {
        return eventData3;
    }
}
