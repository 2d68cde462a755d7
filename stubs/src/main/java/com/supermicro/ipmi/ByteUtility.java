/*
 * Stand-in for the vendor library's byte helpers: hex texts and the IPMI 4-byte time stamp.
 */
package com.supermicro.ipmi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ByteUtility {
    /** Two upper-case hex digits. */
    public static String byteToHex(byte b) {
        return String.format("%02X", b & 0xff);
    }

    /** The hex digits of every byte, in order; "" for null. */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                text.append(byteToHex(b));
            }
        }
        return text.toString();
    }

    /**
     * An IPMI time stamp (seconds since 1970-01-01, least significant byte first) as
     * yyyy/MM/dd HH:mm:ss, read as the controller's clock, which keeps no time zone.
     */
    public static String fourByteToDateFormat2(byte[] timeStamp) {
        long seconds = (timeStamp[0] & 0xffL) | (timeStamp[1] & 0xffL) << 8
                | (timeStamp[2] & 0xffL) << 16 | (timeStamp[3] & 0xffL) << 24;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(seconds * 1000));
    }
}
