/*
 * Drives a BMC firmware update over Redfish. It reads the running firmware version over an IPMI
 * session, picks an image parser from the target's system GUID to read the version inside the
 * chosen file, builds the JSON update request from the preserve and backup options, and runs the
 * upload on a worker thread. Progress, messages and state codes all go to the
 * FlashRedFishInterface listener given to the constructor. Here only getTargetVersion copies the
 * credentials into interfaceConfig, so it must run before doFlashing, whose login check opens a
 * session from that config. setConfiguration and setFirmwareFile must also come first, or
 * doFlashing stops early.
 */
package EvriVex;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.DeviceInfo;
import com.supermicro.ipmi.IPMIGlobalCommand;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;

public class FlashFirmwareRedFishControl extends FlashRedFishBaseControl
{
    public FlashFirmwareRedFishControl(FlashRedFishInterface redfishInterface)
    {
        super(redfishInterface);
    }

    @Override
    protected void setConfiguration(boolean preserveCFG, boolean preserveSDR, boolean preserveSSL, boolean backupImage) {
        // Builds the body as one string: Targets names Managers/1, the apply time is Immediate,
        // and each flag becomes a JSON true or false literal inside the OEM BMC block. For
        // example, (true, true, false, false) yields PreserveCfg true, PreserveSdr true,
        // PreserveSsl false and BackupBMC false. Calling this again replaces the previous body.
        requestBody =
                "{\"Targets\":[\"/redfish/v1/Managers/1\"],\"@Redfish.OperationApplyTime\":\"Immediate\",\"Oem\":{\"Supermicro\":{\"BMC\":{\"PreserveCfg\": " +
                        (preserveCFG ? "true" : "false") + ",\"PreserveSdr\": " + (preserveSDR ? "true" : "false")
                        + ",\"PreserveSsl\": " + (preserveSSL ? "true" : "false") + ",\"BackupBMC\": " + (backupImage ? "true" : "false") + "}}}}";
    }

    @Override
    protected String getTargetVersion(String ip, String username, String password) {
        // Each missing input sends its own message and returns null before anything is stored, so
        // the credentials and config from an earlier call stay unchanged.
        if (!checkStringNotEmpty(ip)) {
            listenser.updateMessage("IP cannot be empty");
            return null;
        }
        if (!checkStringNotEmpty(username)) {
            listenser.updateMessage("Username cannot be empty");
            return null;
        }
        if (!checkStringNotEmpty(password)) {
            listenser.updateMessage("Password cannot be empty");
            return null;
        }

        // Credentials go both into the fields that checkLogin tests and into interfaceConfig,
        // which checkLogin and the flash worker use to connect.
        loginIP = ip;
        loginID = username;
        loginPWD = password;
        interfaceConfig.setIp(loginIP);
        interfaceConfig.setUserName(loginID);
        interfaceConfig.setPassword(loginPWD);
        interfaceConfig.setPrivilege((byte) 4);

        IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);
        // A null controller means no session could be made, and the caller gets null without any
        // message from this method.
        ISessionController sessionController = SessionControllerFactory.createSessionController(interfaceConfig, ipmiGlobalCommand);
        if (sessionController == null) {
            return null;
        }

        // The device record is read from the command object that was handed to the factory. The
        // session is closed before formatting, so no session stays open on either return below.
        DeviceInfo deviceInfo = ipmiGlobalCommand.getDevice();
        sessionController.closeSession();

        // The major revision is printed in decimal and the minor byte in hex via
        // ByteUtility.byteToHex. When the device flags an auxiliary version, the first auxiliary
        // byte is appended in hex, giving three dot-separated parts instead of two.
        if (deviceInfo.usingAuxiliaryFWVesion) {
            return "" + deviceInfo.firmwareRevision1 + "." + ByteUtility.byteToHex(deviceInfo.firmwareRevision2) + "." + ByteUtility.byteToHex(deviceInfo.auxiliaryFirmwareRevisionInfo[0]);
        } else {
            return "" + deviceInfo.firmwareRevision1 + "." + ByteUtility.byteToHex(deviceInfo.firmwareRevision2);
        }
    }

    @Override
    protected String getImageVersion(String ip, String filename) throws Exception {
        if (!checkStringNotEmpty(ip)) {
            listenser.updateMessage("IP cannot be empty");
            return null;
        }
        if (!checkStringNotEmpty(filename)) {
            listenser.updateMessage("filename cannot be empty");
            return null;
        }

        String imageVersion = null;
        // The GUID is fetched outside the try, so a failure here propagates to the caller instead
        // of becoming a listener message.
        byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(ip);
        try {
            // The tests run in order and the first match picks the parser, so the position of a
            // newly inserted check decides which parser wins if two tests accept the same GUID.
            if (IPMIMessagingCommand.isX12GUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionX12(filename);
            } else if (IPMIMessagingCommand.isX12RoTGUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionX12RoT(filename);
            } else if (IPMIMessagingCommand.isX12RoTHW1GUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionX12RoTHW1(filename);
            } else if (IPMIMessagingCommand.isAST2600GUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionAST2600(filename);
            } else if (IPMIMessagingCommand.isAST2600HW1GUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionAST2600HW1(filename);
            } else if (IPMIMessagingCommand.isH12RoTGUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionH12RoT(filename);
            } else if (IPMIMessagingCommand.isH12SSFFGUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionH12SSFF(filename);
            } else if (IPMIMessagingCommand.isH12SSFRGUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionH12SSFR(filename);
            } else if (IPMIMessagingCommand.isB12RoTHW1GUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionB12RoTHW1(filename);
            } else if (IPMIMessagingCommand.isB12AST2600GUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionB12AST2600RoTHW1(filename);
            } else if (IPMIMessagingCommand.isX12DGOGUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionX12DGO(filename);
            } else if (IPMIMessagingCommand.isAST2600HW1ROT20GUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionAST2600HW1ROT20(filename);
            } else if (IPMIMessagingCommand.isB12AST2600MAC1GUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionB12AST2600MAC1(filename);
            } else if (IPMIMessagingCommand.isM12GUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionM12(filename);
            } else if (IPMIMessagingCommand.isX12AST2600NonRoT(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionX12SDV(filename);
            } else if (IPMIMessagingCommand.isX12AST2600NonRoTHW1(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionX12STW(filename);
            } else if (IPMIMessagingCommand.isX12DSCGUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionX12DSC(filename);
            } else if (IPMIMessagingCommand.isH12SSGGUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionH12SSG(filename);
            } else if (IPMIMessagingCommand.isB3ST1GUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionB3AST2500(filename);
            } else if (IPMIMessagingCommand.isX12DGQGUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionX12DGQ(filename);
            } else if (IPMIMessagingCommand.isH12DSGGUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionH12DSG(filename);
            } else if (IPMIMessagingCommand.isHGIMEZZGUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionHGIMEZZ(filename);
            } else if (IPMIMessagingCommand.isX13EGSGUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionX13EGS(filename);
            } else if (IPMIMessagingCommand.isX13EGSHW1GUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionX13EGSHW1(filename);
            } else if (IPMIMessagingCommand.isX12SPTGUID(guid)) {
                imageVersion = redfishFlash.checkFirmwareVersionX12SPT(filename);
            } else {
                // No known type matched: the listener is told and the method returns null.
                listenser.updateMessage("Target BMC type error");
            }
        } catch (Exception e) {
            // Parser exceptions become a listener message with a null result, so callers see null
            // both for an unknown type and for a parse failure.
            listenser.updateMessage(e.getMessage());
        }

        return imageVersion;
    }

    @Override
    protected void doFlashing() {
        // FLASH is reported first. Each failed precondition below then overrides it with IDLE,
        // UNLOGIN or NOFILE and returns without starting the thread.
        listenser.updateState(FlashRedFishInterface.FLASH);
        // requestBody is set only by setConfiguration, so skipping that call ends here with IDLE.
        if (!checkStringNotEmpty(requestBody)) {
            listenser.updateState(FlashRedFishInterface.IDLE);
            return;
        }
        // The login check connects with interfaceConfig, which holds credentials only after
        // getTargetVersion has succeeded.
        if (!checkLogin()) {
            listenser.updateState(FlashRedFishInterface.UNLOGIN);
            return;
        }
        if (!checkFileExists()) {
            listenser.updateState(FlashRedFishInterface.NOFILE);
            return;
        }

        // The upload runs off the calling thread, which is the Swing event thread when the view's
        // button starts it. IDLE is sent after flashWorker returns or throws, so the listener
        // leaves the FLASH state either way.
        Runnable runnable = () -> {
            try {
                redfishFlash.flashWorker(interfaceConfig, imageFile, requestBody, true);
            } catch (Exception e) {
                listenser.updateMessage(e.toString());
            }
            listenser.updateState(FlashRedFishInterface.IDLE);
        };
        new Thread(runnable).start();
    }
}
