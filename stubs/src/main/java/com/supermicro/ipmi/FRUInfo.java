/*
 * Stand-in for the vendor library's FRU data: the board and product areas of a FRU inventory
 * (IPMI Platform Management FRU Information Storage Definition), as IPMIFRUCommand reads them.
 */
package com.supermicro.ipmi;

public class FRUInfo {
    public FRU fru = new FRU();

    public static class FRU {
        public BoardInfo board = new BoardInfo();
        public ProductInfo product = new ProductInfo();
    }

    public static class BoardInfo {
        public int languageCode;
        /** Minutes since 1996-01-01 00:00, 3 bytes, least significant first. */
        public byte[] mfgDateTime = new byte[3];
        public byte[] boardManufacturer = new byte[0];
        public byte[] boardProductName = new byte[0];
        public byte[] boardSerialNumber = new byte[0];
        public byte[] boardPartNumber = new byte[0];
    }

    public static class ProductInfo {
        public byte[] productManufacturerName = new byte[0];
        public byte[] productName = new byte[0];
        public byte[] productPartModelNumber = new byte[0];
        public byte[] productVersion = new byte[0];
        public byte[] productSerialNumber = new byte[0];
        public byte[] assetTag = new byte[0];
    }
}
