package EvriVex;

/**
 * The Settings page of a server session: a ComboTab with the Network and Firmware Update
 * sub-tabs, both working on the session's controller with the session's login.
 */
public class ServerSettingTab extends ComboTab {

    NetworkSettingPanel networkPanel;
    FlashFirmwareRedFishView firmwarePanel = new FlashFirmwareRedFishView();

    public ServerSettingTab(CSession session) {
        networkPanel = new NetworkSettingPanel(this, session);
        firmwarePanel.setLoginInfo(session.SIP, session.userID, new String(session.UserPassword).replace("\0", ""));
        addSubTab(networkPanel, L.t("setting.Network"), BUTTON_GET, BUTTON_SAVE);
        addSubTab(firmwarePanel, L.t("setting.Firmware_Update"));
        // A ComboTab shows its header and view only from its second sub-tab on; this selects the
        // first one again, which makes the Network sub-tab read the settings.
        resetDefaultTab();
    }
}
