/*
 * Stand-in for the vendor library's FRU commands: reads a FRU device's board and product areas
 * from the device stand-in. Keys of the device file, for FRU device <id> (all left out: no FRU):
 *   fru.<id>.board.language       language code (0 English)
 *   fru.<id>.board.mfg_date       manufacturing date and time, yyyy/MM/dd HH:mm (local time)
 *   fru.<id>.board.manufacturer   board manufacturer
 *   fru.<id>.board.product_name   board product name
 *   fru.<id>.board.serial         board serial number
 *   fru.<id>.board.part           board part number
 *   fru.<id>.product.manufacturer product manufacturer
 *   fru.<id>.product.name         product name
 *   fru.<id>.product.part         product part/model number
 *   fru.<id>.product.version      product version
 *   fru.<id>.product.serial       product serial number
 *   fru.<id>.product.asset_tag    asset tag
 */
package com.supermicro.ipmi;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class IPMIFRUCommand extends IPMICommand {
    public IPMIFRUCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    /** The FRU of this id, or null when the device has none. */
    public FRUInfo getFRUData(byte id) {
        String prefix = "fru." + id + ".";
        if (device().get(prefix + "board.manufacturer") == null && device().get(prefix + "product.name") == null) {
            return null;
        }
        FRUInfo info = new FRUInfo();
        FRUInfo.BoardInfo board = info.fru.board;
        board.languageCode = device().getInt(prefix + "board.language", 0);
        board.mfgDateTime = minutesSince1996(device().get(prefix + "board.mfg_date"));
        board.boardManufacturer = bytes(prefix + "board.manufacturer");
        board.boardProductName = bytes(prefix + "board.product_name");
        board.boardSerialNumber = bytes(prefix + "board.serial");
        board.boardPartNumber = bytes(prefix + "board.part");
        FRUInfo.ProductInfo product = info.fru.product;
        product.productManufacturerName = bytes(prefix + "product.manufacturer");
        product.productName = bytes(prefix + "product.name");
        product.productPartModelNumber = bytes(prefix + "product.part");
        product.productVersion = bytes(prefix + "product.version");
        product.productSerialNumber = bytes(prefix + "product.serial");
        product.assetTag = bytes(prefix + "product.asset_tag");
        return info;
    }

    private byte[] bytes(String key) {
        return device().get(key, "").getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The FRU's 3-byte time field: minutes since 1996-01-01 00:00, least significant byte first. */
    private static byte[] minutesSince1996(String date) {
        byte[] field = new byte[3];
        if (date == null) {
            return field;
        }
        try {
            Calendar base = Calendar.getInstance();
            base.clear();
            base.set(1996, Calendar.JANUARY, 1, 0, 0, 0);
            long minutes = (new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(date).getTime() - base.getTimeInMillis()) / 60000;
            for (int i = 0; i < 3; i++) {
                field[i] = (byte) (minutes >> (8 * i));
            }
        } catch (ParseException e) {
            // an unreadable date stays 0 (unspecified), as the FRU format has it
        }
        return field;
    }
}
