/*
 * Stand-in for the vendor library's messaging commands: the system GUID of a device, read from
 * the device stand-in's file (key "guid"), and the board checks. The stand-in's GUID names the
 * board by its last byte: the board code is the board's place (1 to 25) in the order of the
 * checks below, and 0 is a board that none of them names.
 */
package com.supermicro.ipmi;

public class IPMIMessagingCommand extends IPMICommand {
    public IPMIMessagingCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    /** The 16-byte GUID of the device at this address, or null when it is unreachable. */
    public static byte[] getSystemGUIDByIP(String ip) {
        StandInDevice device = StandInDevice.at(ip);
        String hex = device == null ? null : device.get("guid");
        if (hex == null) {
            return null;
        }
        byte[] guid = new byte[hex.length() / 2];
        for (int i = 0; i < guid.length; i++) {
            guid[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return guid;
    }

    private static boolean isBoard(byte[] guid, int code) {
        return guid != null && guid.length == 16 && (guid[15] & 0xff) == code;
    }

    public static boolean isX12GUID(byte[] guid) {
        return isBoard(guid, 1);
    }

    public static boolean isX12RoTGUID(byte[] guid) {
        return isBoard(guid, 2);
    }

    public static boolean isX12RoTHW1GUID(byte[] guid) {
        return isBoard(guid, 3);
    }

    public static boolean isAST2600GUID(byte[] guid) {
        return isBoard(guid, 4);
    }

    public static boolean isAST2600HW1GUID(byte[] guid) {
        return isBoard(guid, 5);
    }

    public static boolean isH12RoTGUID(byte[] guid) {
        return isBoard(guid, 6);
    }

    public static boolean isH12SSFFGUID(byte[] guid) {
        return isBoard(guid, 7);
    }

    public static boolean isH12SSFRGUID(byte[] guid) {
        return isBoard(guid, 8);
    }

    public static boolean isB12RoTHW1GUID(byte[] guid) {
        return isBoard(guid, 9);
    }

    public static boolean isB12AST2600GUID(byte[] guid) {
        return isBoard(guid, 10);
    }

    public static boolean isX12DGOGUID(byte[] guid) {
        return isBoard(guid, 11);
    }

    public static boolean isAST2600HW1ROT20GUID(byte[] guid) {
        return isBoard(guid, 12);
    }

    public static boolean isB12AST2600MAC1GUID(byte[] guid) {
        return isBoard(guid, 13);
    }

    public static boolean isM12GUID(byte[] guid) {
        return isBoard(guid, 14);
    }

    public static boolean isX12AST2600NonRoT(byte[] guid) {
        return isBoard(guid, 15);
    }

    public static boolean isX12AST2600NonRoTHW1(byte[] guid) {
        return isBoard(guid, 16);
    }

    public static boolean isX12DSCGUID(byte[] guid) {
        return isBoard(guid, 17);
    }

    public static boolean isH12SSGGUID(byte[] guid) {
        return isBoard(guid, 18);
    }

    public static boolean isB3ST1GUID(byte[] guid) {
        return isBoard(guid, 19);
    }

    public static boolean isX12DGQGUID(byte[] guid) {
        return isBoard(guid, 20);
    }

    public static boolean isH12DSGGUID(byte[] guid) {
        return isBoard(guid, 21);
    }

    public static boolean isHGIMEZZGUID(byte[] guid) {
        return isBoard(guid, 22);
    }

    public static boolean isX13EGSGUID(byte[] guid) {
        return isBoard(guid, 23);
    }

    public static boolean isX13EGSHW1GUID(byte[] guid) {
        return isBoard(guid, 24);
    }

    public static boolean isX12SPTGUID(byte[] guid) {
        return isBoard(guid, 25);
    }
}
