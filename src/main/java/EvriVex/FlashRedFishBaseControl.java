/*
 * Shared base for Redfish flash controllers. It holds the login credentials, image path, request
 * body and IPMI interface config, and owns a RedfishFlash whose progress callbacks it forwards to
 * the FlashRedFishInterface listener. It also supplies precondition checks for login, file and
 * non-empty strings, plus polling helpers that use the system GUID to wait for a BMC to drop off
 * the network and come back. Subclasses supply the version lookups, the request body and the flash
 * run.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIDCMOEMCommand;
import com.supermicro.ipmi.IPMIInterface;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.redfish.RedfishFlash;

import java.io.File;

public abstract class FlashRedFishBaseControl implements IPMIDCMOEMCommand.Progress {
    /**
     * Retry counts for checkConnectionState: -1 polls with no limit, and 60 allows about a minute
     * of one-second polls.
     */
    static final int RETRY_LINK_UP      = -1;
    static final int RETRY_LINK_DOWN    = 60;

    protected String loginIP;
    protected String loginID;
    protected String loginPWD;
    protected String imageFile;

    protected String requestBody;

    /**
     * Filled only by subclasses; the login setters below set the plain fields but not this config.
     */
    protected IPMIInterfaceConfig interfaceConfig;
    protected FlashRedFishInterface listenser;
    protected RedfishFlash redfishFlash;

    public FlashRedFishBaseControl(FlashRedFishInterface redfishInterface)
    {
        this.listenser = redfishInterface;
        init();
    }


    private void init()
    {
        loginIP = null;
        loginID = null;
        loginPWD = null;
        imageFile = null;

        requestBody = null;

        interfaceConfig = new IPMIInterfaceConfig();

        redfishFlash = new RedfishFlash();
        // Registering this object as the progress sink routes RedfishFlash progress and messages
        // to the listener through setValue and message.
        redfishFlash.setProgress(this);
    }

    public void setLoginIP(String ip) {
        loginIP = ip;
    }

    public void setLoginUsername(String username) {
        loginID = username;
    }

    public void setLoginPassword(String password) {
        loginPWD = password;
    }

    public void setFirmwareFile(String file) {
        imageFile = file;
    }

    @Override
    public void setValue(int value)
    {
        listenser.updateProgress(value);
    }

    @Override
    public void left(long value)
    {
        // Remaining-amount reports are ignored.
        return;
    }

    @Override
    public void message(String message)
    {
        listenser.updateMessage(message);
    }

    protected abstract String getTargetVersion(String ip, String username, String password);
    //request model : {"Targets":["/redfish/v1/Managers/1"],"@Redfish.OperationApplyTime":"Immediate","Oem":{"Supermicro":{"BMC":{"PreserveCfg":false,"PreserveSdr":false,"PreserveSsl":false,"BackupBMC":false}}}}
    protected abstract String getImageVersion(String ip,String imagePath) throws Exception;
    protected abstract void setConfiguration(boolean preserveCFG, boolean preserveSDR, boolean preserveSSL, boolean backupImage);
    protected abstract void doFlashing();


    /**
     * check if connection recovery within specified time
     */
    protected boolean checkConnectionRecovery(String ip, int msg, boolean checkLinkUp,
                                              boolean checkLinkDown){
        boolean recovery = false;
        // The state code is posted on its own thread, so it may reach the listener after the wait
        // messages below.
        asyncNotifyMessage(msg);

        // Because of short-circuit order, link down is awaited first with the bounded retry, and
        // link up is awaited without limit only if that step succeeds or is skipped. For example,
        // with both flags true and a BMC that never drops, recovery is false and link up is never
        // polled.
        if ((checkLinkDown == false || checkConnectionState(false, ip, RETRY_LINK_DOWN) == true) &&
                (checkLinkUp == false || checkConnectionState(true, ip, RETRY_LINK_UP) == true ))
        {
            recovery = true;
        }

        if (recovery == true){
            listenser.updateMessage("Device is ready now.");
        } else {
            listenser.updateMessage("Device connection recover failed.");
        }

        return recovery;
    }


    protected boolean checkConnectionState(boolean checkLinkUp, String ip, int checkTimes){
        int count = 0;
        boolean stateChanged = false;
        if (checkLinkUp){
            listenser.updateMessage("Wait for Link up ...");
        } else {
            listenser.updateMessage("Wait for Link down ...");
        }

        while(true)
        {
            // Each round probes by fetching the GUID: the loop treats null as link down and
            // non-null as link up.
            byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(ip);

            // server link down: guid is null
            if(checkLinkUp == false && guid == null)
            {
                stateChanged = true;
                return stateChanged;
            }
            // server link up: guid is not null
            else if (checkLinkUp == true && guid != null)
            {
                stateChanged = true;
                return stateChanged;
            }

            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                // An interrupt is only printed, and polling continues.
                e.printStackTrace();
            }

            // With checkTimes 60, counts 0 to 59 pass through continue and the loop breaks at 60,
            // giving 61 polls and sleeps. A negative count never breaks, so a link-up wait with -1
            // returns only when a GUID appears.
            if(count++ < checkTimes || checkTimes < 0)
            {
                continue;
            }

            break;
        }

        return stateChanged;
    }

    protected boolean checkLogin()
    {
        boolean isLogin = false;
        IPMIInterface rmcp = null;
        ISessionController sessionController = null;

        if (checkStringNotEmpty(loginIP) &&
                checkStringNotEmpty(loginID) &&
                checkStringNotEmpty(loginPWD)) {

            // Login succeeds only when a controller exists and startup returns an interface. The
            // session is closed in both cases, so the check leaves no session open.
            sessionController = IPMIVersion.getSessionController(interfaceConfig);
            if (sessionController != null) {
                rmcp = sessionController.startup(interfaceConfig);
                if (rmcp != null) {
                    isLogin = true;
                }
            }
        }

        if (sessionController != null) {
            sessionController.closeSession();
        }

        return isLogin;
    }

    protected boolean checkFileExists() {
        if (checkStringNotEmpty(imageFile)) {
            File tempFile = new File(imageFile);
            if (tempFile != null && tempFile.exists() == true) {
                return true;
            }
        }

        return false;
    }

    protected boolean checkStringNotEmpty(String str) {
        if(str == null || str.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * notify the listener of a state change on a separate thread
     */
    private void asyncNotifyMessage(int msg) {
        Runnable runnable = () -> {
            listenser.updateState(msg);
        };

        new Thread(runnable).start();
    }
}
