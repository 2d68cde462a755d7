/*
 * Stand-in for the vendor library's Redfish firmware update: it reads the version out of a
 * firmware image and sends the image with the update request to the device stand-in, whose
 * firmware version ("firmware" in its file) becomes the image's. The request body is kept in the
 * device's "firmware.request".
 *
 * The image layout (the stand-in's own, plain): the file starts with one text line
 *     STANDIN-BMC-IMAGE board=<code> version=<version>
 * ended by a newline, and any bytes follow as the firmware body. <code> is the board code in
 * decimal: the board's place (1 to 25) in the order of the board checks of IPMIMessagingCommand,
 * the same number as the last byte of the device's GUID (1 = X12 ... 25 = X12SPT). <version> is
 * written as the device's "firmware" key: <major>.<minor>[.<auxiliary>], the major part decimal,
 * the others two hex digits (for example 1.74.02). Each checkFirmwareVersion... method accepts
 * only an image of its own board. An image for the X12 stand-in BMC (127.0.0.2):
 *     printf 'STANDIN-BMC-IMAGE board=1 version=1.74.02\n' > bmc.bin
 *     head -c 1048576 /dev/urandom >> bmc.bin
 */
package com.supermicro.redfish;

import com.supermicro.ipmi.IPMIDCMOEMCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.StandInDevice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedfishFlash {
    private static final Pattern HEADER = Pattern.compile(
            "STANDIN-BMC-IMAGE board=(\\d+) version=(\\d+\\.[0-9A-Fa-f]{2}(\\.[0-9A-Fa-f]{2})?)");
    /** The upload is read in this many steps, each after a short pause, so its progress shows. */
    private static final int STEPS = 50;
    private static final int STEP_PAUSE_MS = 20;

    private IPMIDCMOEMCommand.Progress progress;

    public void setProgress(IPMIDCMOEMCommand.Progress progress) {
        this.progress = progress;
    }

    /** The version in the image's first line; an error when it is no image or not for this board. */
    private String readVersion(String filename, int board) throws Exception {
        String line;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                new FileInputStream(filename), StandardCharsets.US_ASCII))) {
            line = in.readLine();
        }
        Matcher header = line == null ? null : HEADER.matcher(line.trim());
        if (header == null || !header.matches()) {
            throw new Exception("Not a firmware image: " + filename);
        }
        if (Integer.parseInt(header.group(1)) != board) {
            throw new Exception("The image is for another board (board " + header.group(1) + ")");
        }
        return header.group(2);
    }

    public String checkFirmwareVersionX12(String filename) throws Exception { return readVersion(filename, 1); }
    public String checkFirmwareVersionX12RoT(String filename) throws Exception { return readVersion(filename, 2); }
    public String checkFirmwareVersionX12RoTHW1(String filename) throws Exception { return readVersion(filename, 3); }
    public String checkFirmwareVersionAST2600(String filename) throws Exception { return readVersion(filename, 4); }
    public String checkFirmwareVersionAST2600HW1(String filename) throws Exception { return readVersion(filename, 5); }
    public String checkFirmwareVersionH12RoT(String filename) throws Exception { return readVersion(filename, 6); }
    public String checkFirmwareVersionH12SSFF(String filename) throws Exception { return readVersion(filename, 7); }
    public String checkFirmwareVersionH12SSFR(String filename) throws Exception { return readVersion(filename, 8); }
    public String checkFirmwareVersionB12RoTHW1(String filename) throws Exception { return readVersion(filename, 9); }
    public String checkFirmwareVersionB12AST2600RoTHW1(String filename) throws Exception { return readVersion(filename, 10); }
    public String checkFirmwareVersionX12DGO(String filename) throws Exception { return readVersion(filename, 11); }
    public String checkFirmwareVersionAST2600HW1ROT20(String filename) throws Exception { return readVersion(filename, 12); }
    public String checkFirmwareVersionB12AST2600MAC1(String filename) throws Exception { return readVersion(filename, 13); }
    public String checkFirmwareVersionM12(String filename) throws Exception { return readVersion(filename, 14); }
    public String checkFirmwareVersionX12SDV(String filename) throws Exception { return readVersion(filename, 15); }
    public String checkFirmwareVersionX12STW(String filename) throws Exception { return readVersion(filename, 16); }
    public String checkFirmwareVersionX12DSC(String filename) throws Exception { return readVersion(filename, 17); }
    public String checkFirmwareVersionH12SSG(String filename) throws Exception { return readVersion(filename, 18); }
    public String checkFirmwareVersionB3AST2500(String filename) throws Exception { return readVersion(filename, 19); }
    public String checkFirmwareVersionX12DGQ(String filename) throws Exception { return readVersion(filename, 20); }
    public String checkFirmwareVersionH12DSG(String filename) throws Exception { return readVersion(filename, 21); }
    public String checkFirmwareVersionHGIMEZZ(String filename) throws Exception { return readVersion(filename, 22); }
    public String checkFirmwareVersionX13EGS(String filename) throws Exception { return readVersion(filename, 23); }
    public String checkFirmwareVersionX13EGSHW1(String filename) throws Exception { return readVersion(filename, 24); }
    public String checkFirmwareVersionX12SPT(String filename) throws Exception { return readVersion(filename, 25); }

    /**
     * Logs in to the device's Redfish service, sends the image and the request body, and sets the
     * device's firmware version to the image's. showProgress reports the share sent while reading
     * the file. A refused login, an unreachable device or an image of another board throws.
     */
    public void flashWorker(IPMIInterfaceConfig config, String filename, String body, boolean showProgress)
            throws Exception {
        StandInDevice device = StandInDevice.at(config.getIp());
        if (device == null) {
            throw new Exception("Cannot reach " + config.getIp());
        }
        if (device.login(config.getUserName(), config.getPassword()) < config.getPrivilege()) {
            throw new Exception("Login refused by " + config.getIp());
        }
        byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
        String version = readVersion(filename, guid == null ? 0 : guid[guid.length - 1] & 0xff);

        long size = new File(filename).length();
        long sent = 0;
        byte[] buffer = new byte[(int) Math.max(4096, size / STEPS + 1)];
        progress.message("Uploading " + filename + " ...");
        try (InputStream in = new FileInputStream(filename)) {
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                sent += n;
                if (showProgress) {
                    progress.setValue((int) (sent * 100 / size));
                    progress.left(size - sent);
                }
                Thread.sleep(STEP_PAUSE_MS);
            }
        }
        device.set("firmware.request", body);
        device.set("firmware", version);
        progress.message("Firmware updated to " + version + ".");
    }
}
