/*
 * Load and save each start a worker thread that opens its own IPMI session with the shared
 * interfaceConfig, then calls IPMILanCommand getters (load) or setters (save) and closes the
 * session before reporting DONE. interfaceConfig must be set through setIPMIInterfaceConfig before
 * either call, because each worker reads it when it opens its session. Load returns its result
 * through slot 0 of an array the caller holds, since it finishes on another thread after load
 * itself has returned.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMILanCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;

/**
 * Reads the LAN settings of the controller into a NetworkSettingProperties and writes back what
 * was changed. Both run on a thread of their own and report through the NetworkSettingInterface:
 * RUNNING_* when they start, DONE_* with the result when they end; a success's message comes
 * after it, when the page shows the result.
 */
public class NetworkSettingPropertiesController {

    /**
     * Receives every status and message from both workers, so its callbacks arrive on the worker
     * threads rather than the calling one.
     */
    private NetworkSettingInterface settingInterface;
    /**
     * Read by each worker when it opens its session; a later setIPMIInterfaceConfig affects only
     * sessions opened after it.
     */
    private IPMIInterfaceConfig interfaceConfig;

    public NetworkSettingPropertiesController(NetworkSettingInterface settingInterface) {
        this.settingInterface = settingInterface;
    }

    public void setIPMIInterfaceConfig(IPMIInterfaceConfig config) {
        interfaceConfig = config;
    }

    /**
     * Reads every setting into a new object and stores it in slot 0. The first load (the page
     * opening) reports only a failure; a later one also says that the settings were read.
     */
    public void load(final NetworkSettingProperties[] properties, final boolean isFirstLoad) {
        // Sent on the calling thread before the worker starts, so RUNNING_GET always comes before
        // the matching DONE_GET.
        settingInterface.updateStatus(NetworkSettingInterface.RUNNING_GET, true);
        new Thread(() -> {
            // The command starts without a session; the factory opens one for it, and its getters
            // are called only after that succeeds.
            IPMILanCommand lan = new IPMILanCommand(null);
            ISessionController sessionController = SessionControllerFactory.createSessionController(interfaceConfig, lan);
            // On a failed connection the message is sent before DONE_GET false, and properties[0]
            // is left as it was, so the caller keeps its previous settings.
            if (sessionController == null) {
                settingInterface.updateMessage(L.t("network.Connect_failed"));
                settingInterface.updateStatus(NetworkSettingInterface.DONE_GET, false);
                return;
            }
            // Filled completely before it is stored at the end, so slot 0 holds either the old
            // object or a fully read new one.
            NetworkSettingProperties loaded = new NetworkSettingProperties();
            loaded.setIPv4Enable(lan.isIPv4Enable());
            loaded.setIPv4DhcpMode(lan.getIPv4Source());
            loaded.setIPv4Address(lan.getIPv4Address());
            loaded.setIPv4SubMask(lan.getIPv4SubMask());
            loaded.setIPv4Gateway(lan.getIPv4Gateway());
            loaded.setIPv4PrimaryDNSServer(lan.getIPv4PrimaryDNS(), false);
            loaded.setIPv4SecondaryDNSServer(lan.getIPv4SecondaryDNS(), false);
            loaded.setIPv6ProtocolSupport(lan.isIPv6Support());
            loaded.setIPv6Enable(lan.isIPv6Enable());
            loaded.setIPv6DhcpMode(lan.getIPv6Mode());
            loaded.setIPv6EnableAutoConfig(lan.isIPv6AutoConfig());
            loaded.setIPv6EnableStaticRoute(lan.isIPv6StaticRoute());
            loaded.setIPv6AddressList(lan.getIPv6Addresses());
            loaded.setIPv6RouterAddressList(lan.getIPv6Routers());
            loaded.setIPv6PrefixRouteList(lan.getIPv6Prefixes());
            loaded.setIPv6DNSServer(lan.getIPv6DNS());
            loaded.setIPv6DUID(lan.getIPv6DUID());
            // A fresh load starts with no queued IPv6 address additions or deletions; save sends
            // these queues only when they report a change.
            loaded.clearIPv6AddressPendingAdd();
            loaded.clearIPv6AddressPendingDel();
            loaded.setGeneralHostname(lan.getHostname());
            loaded.setGeneralMACAddress(lan.getMACAddress());
            loaded.setGeneralEnableVLAN(lan.isVLANEnable());
            // VLAN ID 0 (none) is kept as the setter keeps an empty one.
            loaded.setGeneralVLANID(lan.getVLANID().equals("0") ? "" : lan.getVLANID());
            loaded.setGeneralRMCPPort(lan.getRMCPPort());
            loaded.setGeneralLanInterfaceMode(lan.getLanInterfaceMode());
            loaded.setGeneralLanInterfaceSupportMask(lan.getLanInterfaceSupportMask());
            loaded.setGeneralActivedInterface(lan.getActiveInterface());
            loaded.setGeneralDedicatedLinkeMode(lan.getDedicatedLinkMode());
            loaded.setGeneralDedicatedStatus(lan.getDedicatedStatus());
            loaded.setGeneralDedicatedSpeed(lan.getDedicatedSpeed());
            loaded.setGeneralDedicatedDuplex(lan.getDedicatedDuplex());
            loaded.setGeneralShareStatus(lan.getShareStatus());
            loaded.setGeneralShareSpeed(lan.getShareSpeed());
            loaded.setGeneralShareDuplex(lan.getShareDuplex());
            // The session is closed before the result is published and DONE_GET is reported.
            sessionController.closeSession();

            // Assigned on the worker thread; the caller should read slot 0 only after DONE_GET
            // true arrives.
            properties[0] = loaded;
            settingInterface.updateStatus(NetworkSettingInterface.DONE_GET, true);
            // With isFirstLoad true only DONE_GET true is reported; with false the
            // "network.Loaded" message follows it.
            if (!isFirstLoad) {
                settingInterface.updateMessage(L.t("network.Loaded"));
            }
        }).start();
    }

    /**
     * Writes only what edited changed against profile (the copy taken at the last load); an IPv6
     * address is added or deleted through the pending add/delete.
     */
    public void save(final NetworkSettingProperties profile, final NetworkSettingProperties edited) {
        // Reported before the worker starts, as in load.
        settingInterface.updateStatus(NetworkSettingInterface.RUNNING_SET, true);
        new Thread(() -> {
            IPMILanCommand lan = new IPMILanCommand(null);
            ISessionController sessionController = SessionControllerFactory.createSessionController(interfaceConfig, lan);
            // On a failed connection nothing is written, and DONE_SET false follows the failure
            // message.
            if (sessionController == null) {
                settingInterface.updateMessage(L.t("network.Connect_failed"));
                settingInterface.updateStatus(NetworkSettingInterface.DONE_SET, false);
                return;
            }
            // Each field is compared against profile and sent only when it differs; for example,
            // if only the hostname was edited, setHostname is the only write. Fields read by load
            // but never compared here (MAC, RMCP port, link status, speed, duplex, DUID) are never
            // written.
            if (edited.isIPv4EnableChanged(profile)) lan.setIPv4Enable(edited.isIPv4Enable());
            if (edited.isIPv4DhcpModeChanged(profile)) lan.setIPv4Source(edited.getIpv4DhcpMode());
            if (edited.isIPv4AddressChanged(profile)) lan.setIPv4Address(edited.getIPv4Address());
            if (edited.isIPv4SubMaskChanged(profile)) lan.setIPv4SubMask(edited.getIPv4SubMask());
            if (edited.isIPv4GatewayChanged(profile)) lan.setIPv4Gateway(edited.getIPv4Gateway());
            if (edited.isIPv4PrimaryDNSServerChanged(profile)) lan.setIPv4PrimaryDNS(edited.getIPv4PrimaryDNSServer());
            if (edited.isIPv4SecondaryDNSServerChanged(profile)) lan.setIPv4SecondaryDNS(edited.getIPv4SecondaryDNSServer());
            if (edited.isIPv6EnableChanged(profile)) lan.setIPv6Enable(edited.isIPv6Enable());
            if (edited.isIPv6DhcpModeChanged(profile)) lan.setIPv6Mode(edited.getIpv6DhcpMode());
            if (edited.isIPv6EnableAutoConfigChanged(profile)) lan.setIPv6AutoConfig(edited.isIPv6AutoConfigEnable());
            if (edited.isIPv6EnableStaticRouteChanged(profile)) lan.setIPv6StaticRoute(edited.isIPv6StaticRouteEnable());
            // These two checks take no profile, because the pending lists hold only the edits
            // themselves. Deletions are sent before additions.
            if (edited.isIPv6AddressPendingDelChanged()) lan.deleteIPv6Address(edited.getIPv6AddressPendingDel());
            if (edited.isIPv6AddressPendingAddChanged()) lan.addIPv6Address(edited.getIPv6AddressPendingAdd());
            if (edited.isIPv6RouterAddressListChanged(profile)) lan.setIPv6Routers(edited.getIPv6RouterAddressList());
            if (edited.isIPv6PrefixRouteListChanged(profile)) lan.setIPv6Prefixes(edited.getIPv6PrefixRouteList());
            if (edited.isIPv6DNSServerChanged(profile)) lan.setIPv6DNS(edited.getIPv6DNSServer());
            if (edited.isGeneralHostnameChanged(profile)) lan.setHostname(edited.getGeneralHostname());
            if (edited.isGeneralEnableVLANChanged(profile)) lan.setVLANEnable(edited.isGeneralVLANEnable());
            if (edited.isGeneralVLANIDChanged(profile)) lan.setVLANID(edited.getGeneralVLANID());
            if (edited.isGeneralLanInterfaceModeChanged(profile)) lan.setLanInterfaceMode(edited.getGeneralLanInterfaceMode());
            // The session is closed after the last write and before DONE_SET is reported.
            sessionController.closeSession();

            // DONE_SET true comes first, followed by the "network.Saved" message.
            settingInterface.updateStatus(NetworkSettingInterface.DONE_SET, true);
            settingInterface.updateMessage(L.t("network.Saved"));
        }).start();
    }
}
