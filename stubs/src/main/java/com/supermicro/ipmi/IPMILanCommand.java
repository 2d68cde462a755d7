/*
 * Stand-in for the vendor library's LAN configuration commands (Get/Set LAN Configuration
 * Parameters and the OEM LAN commands), answered by the device stand-in. A set changes the
 * device's state in memory, so the next get shows it. Keys of the device file (a missing key
 * reads as "", false or 0):
 *   lan.ipv4.enable         true/false: IPv4 is on
 *   lan.ipv4.source         IPv4 address source: 1 static, 2 DHCP
 *   lan.ipv4.address        IPv4 address
 *   lan.ipv4.mask           subnet mask
 *   lan.ipv4.gateway        default gateway
 *   lan.ipv4.dns1           primary DNS server
 *   lan.ipv4.dns2           secondary DNS server
 *   lan.ipv6.support        true/false: the controller supports IPv6
 *   lan.ipv6.enable         true/false: IPv6 is on
 *   lan.ipv6.mode           DHCPv6 mode: 0 stateless, 1 stateful, 2 disabled
 *   lan.ipv6.autoconfig     true/false: stateless address autoconfiguration
 *   lan.ipv6.staticroute    true/false: the static routers are used
 *   lan.ipv6.address.<n>    the IPv6 addresses, <address>/<prefix length>, eight full groups
 *   lan.ipv6.router.<n>     the static router addresses, eight full groups
 *   lan.ipv6.prefix.<n>     the static router prefixes, <address>/<length>, eight full groups
 *   lan.ipv6.dns            IPv6 DNS server
 *   lan.ipv6.duid           DHCPv6 unique identifier (DUID)
 *   lan.hostname            host name
 *   lan.mac                 MAC address
 *   lan.vlan.enable         true/false: VLAN tagging is on
 *   lan.vlan.id             VLAN ID
 *   lan.rmcp.port           RMCP port
 *   lan.interface.mode      LAN interface: 0 dedicated, 1 shared, 2 failover
 *   lan.interface.support   supported LAN interfaces, a mask: 1 dedicated, 2 shared, 4 failover (0: all)
 *   lan.interface.active    the interface in use now
 *   lan.dedicated.linkmode  link mode of the dedicated port
 *   lan.dedicated.status    link status of the dedicated port
 *   lan.dedicated.speed     link speed of the dedicated port
 *   lan.dedicated.duplex    duplex of the dedicated port
 *   lan.share.status        link status of the shared port
 *   lan.share.speed         link speed of the shared port
 *   lan.share.duplex        duplex of the shared port
 */
package com.supermicro.ipmi;

import java.util.List;

public class IPMILanCommand extends IPMICommand {
    public IPMILanCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    private String text(String key) {
        return device().get(key, "");
    }

    private boolean flag(String key) {
        return Boolean.parseBoolean(text(key).trim());
    }

    private int number(String key) {
        return device().getInt(key, 0);
    }

    /** Writes the list as <prefix>.1 ... <prefix>.n, removing the entries it had before. */
    private void setList(String prefix, List<String> values) {
        for (int n : device().numbered(prefix).keySet()) {
            device().set(prefix + "." + n, null);
        }
        for (int i = 0; i < values.size(); i++) {
            device().set(prefix + "." + (i + 1), values.get(i));
        }
    }

    public boolean isIPv4Enable() { return flag("lan.ipv4.enable"); }
    public int getIPv4Source() { return number("lan.ipv4.source"); }
    public String getIPv4Address() { return text("lan.ipv4.address"); }
    public String getIPv4SubMask() { return text("lan.ipv4.mask"); }
    public String getIPv4Gateway() { return text("lan.ipv4.gateway"); }
    public String getIPv4PrimaryDNS() { return text("lan.ipv4.dns1"); }
    public String getIPv4SecondaryDNS() { return text("lan.ipv4.dns2"); }
    public boolean isIPv6Support() { return flag("lan.ipv6.support"); }
    public boolean isIPv6Enable() { return flag("lan.ipv6.enable"); }
    public int getIPv6Mode() { return number("lan.ipv6.mode"); }
    public boolean isIPv6AutoConfig() { return flag("lan.ipv6.autoconfig"); }
    public boolean isIPv6StaticRoute() { return flag("lan.ipv6.staticroute"); }
    public List<String> getIPv6Addresses() { return device().list("lan.ipv6.address"); }
    public List<String> getIPv6Routers() { return device().list("lan.ipv6.router"); }
    public List<String> getIPv6Prefixes() { return device().list("lan.ipv6.prefix"); }
    public String getIPv6DNS() { return text("lan.ipv6.dns"); }
    public String getIPv6DUID() { return text("lan.ipv6.duid"); }
    public String getHostname() { return text("lan.hostname"); }
    public String getMACAddress() { return text("lan.mac"); }
    public boolean isVLANEnable() { return flag("lan.vlan.enable"); }
    public String getVLANID() { return text("lan.vlan.id"); }
    public String getRMCPPort() { return text("lan.rmcp.port"); }
    public int getLanInterfaceMode() { return number("lan.interface.mode"); }
    public int getLanInterfaceSupportMask() { return number("lan.interface.support"); }
    public String getActiveInterface() { return text("lan.interface.active"); }
    public String getDedicatedLinkMode() { return text("lan.dedicated.linkmode"); }
    public String getDedicatedStatus() { return text("lan.dedicated.status"); }
    public String getDedicatedSpeed() { return text("lan.dedicated.speed"); }
    public String getDedicatedDuplex() { return text("lan.dedicated.duplex"); }
    public String getShareStatus() { return text("lan.share.status"); }
    public String getShareSpeed() { return text("lan.share.speed"); }
    public String getShareDuplex() { return text("lan.share.duplex"); }

    public void setIPv4Enable(boolean enable) { device().set("lan.ipv4.enable", String.valueOf(enable)); }
    public void setIPv4Source(int source) { device().set("lan.ipv4.source", String.valueOf(source)); }
    public void setIPv4Address(String address) { device().set("lan.ipv4.address", address); }
    public void setIPv4SubMask(String mask) { device().set("lan.ipv4.mask", mask); }
    public void setIPv4Gateway(String gateway) { device().set("lan.ipv4.gateway", gateway); }
    public void setIPv4PrimaryDNS(String address) { device().set("lan.ipv4.dns1", address); }
    public void setIPv4SecondaryDNS(String address) { device().set("lan.ipv4.dns2", address); }
    public void setIPv6Enable(boolean enable) { device().set("lan.ipv6.enable", String.valueOf(enable)); }
    public void setIPv6Mode(int mode) { device().set("lan.ipv6.mode", String.valueOf(mode)); }
    public void setIPv6AutoConfig(boolean enable) { device().set("lan.ipv6.autoconfig", String.valueOf(enable)); }
    public void setIPv6StaticRoute(boolean enable) { device().set("lan.ipv6.staticroute", String.valueOf(enable)); }
    public void setIPv6Routers(List<String> routers) { setList("lan.ipv6.router", routers); }
    public void setIPv6Prefixes(List<String> prefixes) { setList("lan.ipv6.prefix", prefixes); }
    public void setIPv6DNS(String address) { device().set("lan.ipv6.dns", address); }
    public void setHostname(String hostname) { device().set("lan.hostname", hostname); }
    public void setVLANEnable(boolean enable) { device().set("lan.vlan.enable", String.valueOf(enable)); }
    public void setVLANID(String id) { device().set("lan.vlan.id", id); }
    public void setLanInterfaceMode(int mode) { device().set("lan.interface.mode", String.valueOf(mode)); }

    /** Adds an IPv6 address (<address>/<prefix length>) after the ones the device has. */
    public void addIPv6Address(String address) {
        List<String> addresses = getIPv6Addresses();
        addresses.add(address);
        setList("lan.ipv6.address", addresses);
    }

    /** Deletes this IPv6 address; the device compares the texts ignoring case. */
    public void deleteIPv6Address(String address) {
        List<String> addresses = getIPv6Addresses();
        addresses.removeIf(a -> a.equalsIgnoreCase(address));
        setList("lan.ipv6.address", addresses);
    }
}
