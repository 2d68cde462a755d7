/*
 * Holds one mutable snapshot of network settings: IPv4, IPv6, VLAN, hostname, LAN interface mode
 * and link status text. Mode, address and VLAN setters check input with range tests or
 * NetworkSettingUtility and return false without touching the field on rejection, while other
 * setters store values unchecked. A caller can duplicate an object with copy, edit one of the two,
 * then ask the *Changed methods, which compare this object with the other field by field, what
 * differs. The three IPv6 lists belong to the instance and are refilled in place, never
 * reassigned.
 */
package EvriVex;

import java.util.ArrayList;
import java.util.List;

/** 用于 网络设置 属性对象 */
public class NetworkSettingProperties {
    /**
     * Accepted by setIPv4DhcpMode only as the closed range 1..2, so a freshly constructed object
     * holds 0, which matches neither constant and makes isIPv4StaticMode false until a mode is
     * set.
     */
    public static final int IPV4_STATIC_IP = 0x0001;
    public static final int IPV4_DHCP = 0x0002;
    
    /**
     * These three values form the range setIPv6DhcpMode accepts; STATEFUL shares the value 1 with
     * IPV4_STATIC_IP, so constants from different groups must not be swapped.
     */
    public static final int IPV6_DHCP_STATELESS = 0x0000;
    public static final int IPV6_DHCP_STATEFUL = 0x0001;
    public static final int IPV6_DHCP_DISABLED = 0x0002;
    
	/**
	 * Mode values for setGeneralLanInterfaceMode (range 0..2), not bits of the support mask, which
	 * uses 0x1, 0x2 and 0x4 for dedicated, share and failover.
	 */
	public static final int LAN_INTERFACE_DEDICATED = 0x0000;
	public static final int LAN_INTERFACE_SHARE = 0x0001;
	public static final int LAN_INTERFACE_FAILOVER = 0x0002;
	
	public static final int LINK_AUTO_NEGOTIATION = 0;
	public static final int LINK_10M_HALF_DUPLEX  = 1;
	public static final int LINK_10M_FULL_DUPLEX  = 2;
	public static final int LINK_100M_HALF_DUPLEX = 3;
	public static final int LINK_100M_FULL_DUPLEX = 4;
    
	/**
	 * Enforced only by the single-address setIPv6AddressList(String, boolean); the List overload
	 * and copy add entries without checking it.
	 */
	public static final int IPV6_ADDRESS_COUNT_LIMIT = 5;
    
	private int ipv4DhcpMode;                     // IPv4 DHCP模式, 静态IP(1) DHCP(2)
    private int ipv6DhcpMode;                     // IPv6 DHCP模式, StateLess(0) Stateful(1) Disabled(2)
    private int generalLanInterfaceMode;          // 网络接口模式
    /**
     * Bit 0x1 dedicated, 0x2 share, 0x4 failover; the value 0 is read by the
     * isGeneralLanInterface*Support methods as every mode supported.
     */
    private int generalLanInterfaceSupportMask;	  // 支持的Lan Interface Mode掩码
    private boolean ipv4Enable;                   // IPv4 是否启用
    private boolean ipv6Enable;                   // IPv6 是否启用
    private boolean ipv6ProtocolSupport;          // IPv6 协议的支持
    private boolean ipv6EnableAutoConfig;         // IPv6 无状态自动配置 是否启用
    private boolean ipv6EnableStaticRoute;        // IPv6 是否启用静态的路由
    private boolean generalEnableVLAN;            // 是否启用虚拟LAN
    private String ipv4Address;
    private String ipv4SubMask;
    private String ipv4Gateway;
    private String ipv4PrimaryDNSServer;
    private String ipv4SecondaryDNSServer;
    /**
     * Each holds at most one standardized address waiting to be applied; null or empty means
     * nothing is pending, and copy does not carry these two over.
     */
    private String ipv6AddressPendingAdd;
    private String ipv6AddressPendingDel;
    private String ipv6DNSServer;
    private String ipv6DUID;                      // IPv6 DUID
    private String generalHostname;
    private String generalMACAddress;
    private String generalVLANID;
    private String generalRMCPPort;                // RMCP 端口
    private String generalActivedInterface;        // 启动的接口
    private String generalDedicatedLinkeMode;	   // Dedicated Link Mode
    private String generalDedicatedStatus;         // Dedicated Link 连接/断开
    private String generalDedicatedSpeed;          // Dedicated Speed
    private String generalDedicatedDuplex;         // Dedicated Duplex
    private String generalShareStatus;             // Share Link 连接/断开
    private String generalShareSpeed;              // Share Speed
    private String generalShareDuplex;             // Share Duplex

    // IPv6 地址, 前缀, 路由器
    private ArrayList<String> ipv6AddressList = new ArrayList<String>();
    /**
     * Both lists are written by index in their single-entry setters and clear methods, so they
     * must already hold an entry at that index, or ArrayList.set throws IndexOutOfBoundsException.
     */
    private ArrayList<String> ipv6PrefixRouteList = new ArrayList<String>();
    private ArrayList<String> ipv6RouterAddressList = new ArrayList<String>();
    
    /** 拷贝对象的值 */
    public void copy(NetworkSettingProperties property)
    {
        // Strings and primitives are taken over directly; the IPv6 pending add/delete fields are
        // deliberately left as they are on this object.
        ipv4DhcpMode = property.getIpv4DhcpMode();
        ipv4Enable = property.isIPv4Enable();
        ipv4Address = property.getIPv4Address();
        ipv4SubMask = property.getIPv4SubMask();
        ipv4Gateway = property.getIPv4Gateway();
        ipv4PrimaryDNSServer = property.getIPv4PrimaryDNSServer();
        ipv4SecondaryDNSServer = property.getIPv4SecondaryDNSServer();
        ipv6DhcpMode = property.getIpv6DhcpMode();
        ipv6Enable = property.isIPv6Enable();
        ipv6ProtocolSupport = property.isIPv6ProtocolSupport();
        ipv6EnableAutoConfig = property.isIPv6AutoConfigEnable();
        ipv6EnableStaticRoute = property.isIPv6StaticRouteEnable();
        ipv6DNSServer = property.getIPv6DNSServer();
        ipv6DUID = property.getIPv6DUID();
        generalHostname = property.getGeneralHostname();
        generalMACAddress = property.getGeneralMACAddress();
        generalEnableVLAN = property.isGeneralVLANEnable();
        generalVLANID = property.getGeneralVLANID();
        generalRMCPPort = property.getGeneralRMCPPort();
        generalLanInterfaceMode = property.getGeneralLanInterfaceMode();
        this.generalLanInterfaceSupportMask = property.getGeneralLanInterfaceSupportMask();
        generalActivedInterface = property.getGeneralActivedInterface();
        generalDedicatedLinkeMode = property.getGeneralDedicatedLinkeMode();
        generalDedicatedStatus = property.getGeneralDedicatedStatus();
        generalDedicatedSpeed = property.getGeneralDedicatedSpeed();
        generalDedicatedDuplex = property.getGeneralDedicatedDuplex();
        generalShareStatus = property.getGeneralShareStatus();
        generalShareSpeed = property.getGeneralShareSpeed();
        generalShareDuplex = property.getGeneralShareDuplex();
        // Lists are cleared and refilled rather than reassigned, so references obtained earlier
        // from this object's getters keep seeing the current contents, and later edits to the
        // source's lists do not leak in.
        ipv6AddressList.clear();
        ipv6AddressList.addAll(property.getIPv6AddressList());
        ipv6RouterAddressList.clear();
        ipv6RouterAddressList.addAll(property.getIPv6RouterAddressList());
        ipv6PrefixRouteList.clear();
        ipv6PrefixRouteList.addAll(property.getIPv6PrefixRouteList());
    }

    /**
     * True when at least one of IPv4 or IPv6 is enabled; both disabled means the LAN has no usable
     * protocol.
     */
    public boolean isLanProtocolValid()
    {
        return ipv4Enable || ipv6Enable;
    }
    
    // 属性变更检测
    public boolean isIPv4StaticMode() { return ipv4DhcpMode == IPV4_STATIC_IP; }
    /**
     * Primitive comparisons; the argument is the other snapshot, typically the original or the
     * edited copy, and must not be null.
     */
    public boolean isIPv4DhcpModeChanged(NetworkSettingProperties property) { return property.ipv4DhcpMode != this.ipv4DhcpMode; }
    public boolean isIPv6DhcpModeChanged(NetworkSettingProperties property) { return property.ipv6DhcpMode != this.ipv6DhcpMode; }
    public boolean isGeneralLanInterfaceModeChanged(NetworkSettingProperties property) { return property.generalLanInterfaceMode != this.generalLanInterfaceMode; }
    public boolean isIPv4EnableChanged(NetworkSettingProperties property) { return property.ipv4Enable != this.ipv4Enable; }
    public boolean isIPv6EnableChanged(NetworkSettingProperties property) { return property.ipv6Enable != this.ipv6Enable; }
    public boolean isIPv6EnableAutoConfigChanged(NetworkSettingProperties property) { return property.ipv6EnableAutoConfig != this.ipv6EnableAutoConfig; }
    public boolean isIPv6EnableStaticRouteChanged(NetworkSettingProperties property) { return property.ipv6EnableStaticRoute != this.ipv6EnableStaticRoute; }
    public boolean isGeneralEnableVLANChanged(NetworkSettingProperties property) { return property.generalEnableVLAN != this.generalEnableVLAN; }

    /**
     * The argument's field is dereferenced, so it must be non-null; if only this object's field is
     * null, equalsIgnoreCase returns false and the value counts as changed. Case is ignored, so
     * "FE80::1" versus "fe80::1" is unchanged.
     */
    public boolean isIPv4AddressChanged(NetworkSettingProperties property) { return !property.ipv4Address.equalsIgnoreCase(this.ipv4Address); }
    public boolean isIPv4SubMaskChanged(NetworkSettingProperties property) { return !property.ipv4SubMask.equalsIgnoreCase(this.ipv4SubMask); }
    public boolean isIPv4GatewayChanged(NetworkSettingProperties property) { return !property.ipv4Gateway.equalsIgnoreCase(this.ipv4Gateway); }
    public boolean isIPv4PrimaryDNSServerChanged(NetworkSettingProperties property) { return !property.ipv4PrimaryDNSServer.equalsIgnoreCase(this.ipv4PrimaryDNSServer); }
    public boolean isIPv4SecondaryDNSServerChanged(NetworkSettingProperties property) { return !property.ipv4SecondaryDNSServer.equalsIgnoreCase(this.ipv4SecondaryDNSServer); }
    public boolean isIPv6DNSServerChanged(NetworkSettingProperties property) { return !property.ipv6DNSServer.equalsIgnoreCase(this.ipv6DNSServer); }
    /**
     * These two do not compare objects; they report whether a pending address is set, treating
     * both null and the empty string left by the clear methods as nothing pending.
     */
    public boolean isIPv6AddressPendingAddChanged() { return (ipv6AddressPendingAdd != null && !ipv6AddressPendingAdd.isEmpty()); }
    public boolean isIPv6AddressPendingDelChanged() { return (ipv6AddressPendingDel != null && !ipv6AddressPendingDel.isEmpty()); }

    /**
     * A null list on the argument reports unchanged. ArrayList.equals compares element by element
     * in order, so the same entries in a different order count as changed.
     */
    public boolean isIPv6PrefixRouteListChanged(NetworkSettingProperties property) { return (null != property.ipv6PrefixRouteList && !property.ipv6PrefixRouteList.equals(this.ipv6PrefixRouteList)); }
    public boolean isIPv6RouterAddressListChanged(NetworkSettingProperties property) { return (null != property.ipv6RouterAddressList && !property.ipv6RouterAddressList.equals(this.ipv6RouterAddressList)); }

    public boolean isGeneralHostnameChanged(NetworkSettingProperties property) { return !property.generalHostname.equalsIgnoreCase(this.generalHostname); }
    public boolean isGeneralVLANIDChanged(NetworkSettingProperties property) { return !property.generalVLANID.equalsIgnoreCase(this.generalVLANID); }

    // getters
	public int getIpv4DhcpMode() { return ipv4DhcpMode; }
	public int getIpv6DhcpMode() { return ipv6DhcpMode; }
	public int getGeneralLanInterfaceMode() { return generalLanInterfaceMode; }
	public int getGeneralLanInterfaceSupportMask() { return generalLanInterfaceSupportMask; }
	/**
	 * Example: mask 0x5 gives dedicated true, share false, failover true; mask 0 gives true for
	 * all three.
	 */
	public boolean isGeneralLanInterfaceDedicatedSupport() { return (generalLanInterfaceSupportMask == 0x0000 || (generalLanInterfaceSupportMask & 0x0001) != 0); }
	public boolean isGeneralLanInterfaceShareSupport() { return (generalLanInterfaceSupportMask == 0x0000 || (generalLanInterfaceSupportMask & 0x0002) != 0); }
	public boolean isGeneralLanInterfaceFailoverSupport() { return (generalLanInterfaceSupportMask == 0x0000 || (generalLanInterfaceSupportMask & 0x0004) != 0); }
	public boolean isIPv4Enable() { return ipv4Enable; }
	public boolean isIPv6Enable() { return ipv6Enable; }
	public boolean isIPv6ProtocolSupport() { return ipv6ProtocolSupport; }
	public boolean isIPv6AutoConfigEnable() { return ipv6EnableAutoConfig; }
	public boolean isIPv6StaticRouteEnable() { return ipv6EnableStaticRoute; }
	public boolean isGeneralVLANEnable() { return generalEnableVLAN; }
	public String getIPv4Address() { return ipv4Address; }
	public String getIPv4Gateway() { return ipv4Gateway; }
	public String getIPv4SubMask() { return ipv4SubMask; }
	public String getIPv4PrimaryDNSServer() { return ipv4PrimaryDNSServer; }
	public String getIPv4SecondaryDNSServer() { return ipv4SecondaryDNSServer; }
	public String getIPv6DNSServer() { return ipv6DNSServer; }
	public String getIPv6DUID() { return ipv6DUID; }
	public String getGeneralVLANID() { return generalVLANID; }
	public String getGeneralHostname() { return generalHostname; }
	public String getGeneralDedicatedLinkeMode() { return generalDedicatedLinkeMode; }
    public String getGeneralMACAddress() { return generalMACAddress; }
    
    public String getGeneralRMCPPort() { return generalRMCPPort; }
    public String getGeneralActivedInterface() { return generalActivedInterface; }
    public String getGeneralDedicatedStatus() { return generalDedicatedStatus; }
    public String getGeneralDedicatedSpeed() { return generalDedicatedSpeed; }
    public String getGeneralDedicatedDuplex() { return generalDedicatedDuplex; }
    public String getGeneralShareStatus() { return generalShareStatus; }
    public String getGeneralShareSpeed() { return generalShareSpeed; }
    public String getGeneralShareDuplex() { return generalShareDuplex; }

    public String getIPv6AddressPendingAdd() { return ipv6AddressPendingAdd; }
    public String getIPv6AddressPendingDel() { return ipv6AddressPendingDel; }
    /**
     * Returns the live internal list, so edits made through it change this object and bypass the
     * address count limit.
     */
    public List<String> getIPv6AddressList() { return ipv6AddressList; }
    public List<String> getIPv6RouterAddressList() { return ipv6RouterAddressList; }
    public List<String> getIPv6PrefixRouteList() { return ipv6PrefixRouteList; }

    
    // setters
	public boolean setIPv4DhcpMode(int mode)
	{
		// Example: 2 is stored and returns true; 0 or 3 returns false and the previous mode stays.
		if (IPV4_STATIC_IP <= mode && mode <= IPV4_DHCP)
		{
			ipv4DhcpMode = mode;
			return true;
		}
		
		return false;
	}
	
	public boolean setIPv6DhcpMode(int mode)
	{
	    if (IPV6_DHCP_STATELESS <= mode && mode <= IPV6_DHCP_DISABLED)
	    {
	        ipv6DhcpMode = mode;
	        return true;
	    }
	    
	    return false;
	}
	
	public boolean setGeneralLanInterfaceMode(int mode)
	{
		if (LAN_INTERFACE_DEDICATED <= mode && mode <= LAN_INTERFACE_FAILOVER)
		{
			generalLanInterfaceMode = mode;
			return true;
		}
		
		return false;
	}
	
	/**
	 * Stored without checking, so unknown bits are kept and only bits 0x1, 0x2 and 0x4 are ever
	 * read.
	 */
	public void setGeneralLanInterfaceSupportMask(int mask)
	{
		this.generalLanInterfaceSupportMask = mask;
	}
	
	public void setIPv4Enable(boolean enable) { ipv4Enable = enable; }
	public void setIPv6Enable(boolean enable) { ipv6Enable = enable; }
	public void setIPv6ProtocolSupport(boolean support) { ipv6ProtocolSupport = support; }
	public void setIPv6EnableAutoConfig(boolean enable) { ipv6EnableAutoConfig = enable; }
	public void setIPv6EnableStaticRoute(boolean enable) { ipv6EnableStaticRoute = enable; }
	public void setGeneralEnableVLAN(boolean enable) { generalEnableVLAN = enable; }
    public boolean setIPv4Address(String address) {
        // A rejected address leaves the previous value in place; the same pattern applies to the
        // sub mask and gateway setters below.
        if (NetworkSettingUtility.isValidIPv4(address)) {
            ipv4Address = address; return true;
        } 
        
        return false;
    }

    public boolean setIPv4SubMask(String address) {
        if (NetworkSettingUtility.isValidIPv4(address)) {
            ipv4SubMask = address; return true;
        } 
        
        return false;
    }
    
    public boolean setIPv4Gateway(String address) {
        if (NetworkSettingUtility.isValidIPv4(address)) {
            ipv4Gateway = address; return true;
        } 
        
        return false;
    }
    
    public boolean setIPv4PrimaryDNSServer(String address, boolean strict) {
        // The empty string is always accepted so the server can be cleared, and with strict false
        // any text is stored unchecked. Example: ("abc", false) is stored; ("abc", true) is stored
        // only if isValidIPv4 accepts it. A null address throws on isEmpty.
        if (address.isEmpty() || !strict || (strict && NetworkSettingUtility.isValidIPv4(address))) 
        { 
            ipv4PrimaryDNSServer = address; return true; }
        return false;
    }

    public boolean setIPv4SecondaryDNSServer(String address, boolean strict) {
        // Same acceptance rules as the primary DNS setter: empty clears, non-strict skips
        // validation.
        if (address.isEmpty() || !strict || (strict && NetworkSettingUtility.isValidIPv4(address))) 
        { 
            ipv4SecondaryDNSServer = address; return true; 
        }
        return false;
    }

    public boolean setIPv6AddressPendingAdd(String address) {
        // Validated with the flag true and stored in the form standardizeAddress returns, not as
        // typed, so later comparisons see the standardized text.
        if (NetworkSettingUtility.isValidIPv6(address, true)) 
        { 
            ipv6AddressPendingAdd = NetworkSettingUtility.standardizeAddress(address, true); return true; 
        }
        return false;
    }
    
    public boolean setIPv6AddressPendingDel(String address) {
        // Same validation and standardization as the pending add, applied to the address to
        // remove.
        if (NetworkSettingUtility.isValidIPv6(address, true)) 
        { 
            ipv6AddressPendingDel = NetworkSettingUtility.standardizeAddress(address, true); return true; 
        }
        return false;
    }
    
    /**
     * Clearing writes the empty string rather than null; the pending checks treat both as nothing
     * pending.
     */
    public void clearIPv6AddressPendingAdd() { ipv6AddressPendingAdd = ""; }
    public void clearIPv6AddressPendingDel() { ipv6AddressPendingDel = ""; }
    
    public boolean setIPv6DNSServer(String address) {
        // Empty input clears the server without validation; any other text must pass isValidIPv6
        // with the flag false, unlike the pending setters, which pass true. The value is stored as
        // given, not standardized.
        if (!address.isEmpty() && !NetworkSettingUtility.isValidIPv6(address, false)) 
        { 
            return false; 
        }
        
        ipv6DNSServer = address;
        return true;
    }
    
    public void setIPv6DUID(String duid) { ipv6DUID = duid; }

	public void setGeneralHostname(String hostname) { this.generalHostname = hostname; }

	public void setGeneralMACAddress(String address) { this.generalMACAddress = address; }

	/**
	 * The validator is consulted first, so any value it accepts is stored verbatim; only if it
	 * rejects the input does the empty string get special handling.
	 */
	public boolean setGeneralVLANID(String vlanID) {
		if (NetworkSettingUtility.isValidVLANID(vlanID)) {
		    this.generalVLANID = vlanID;
		    return true;
		}
		// An empty VLAN ID is normalized to "0" and reported as success; any other rejected text
		// returns false and leaves the old ID.
		if (vlanID.equals("")) {
		    this.generalVLANID = "0";
		    return true;
		}

		return false;
	}
	
    public void setGeneralRMCPPort(String port) { generalRMCPPort = port; }
    public void setGeneralActivedInterface(String intf) { generalActivedInterface = intf; }
    public void setGeneralDedicatedLinkeMode(String mode) { generalDedicatedLinkeMode = mode; }
    public void setGeneralDedicatedStatus(String status) { generalDedicatedStatus = status; }
    public void setGeneralDedicatedSpeed(String speed) { generalDedicatedSpeed = speed; }
    public void setGeneralDedicatedDuplex(String duplex) { generalDedicatedDuplex = duplex; }
    public void setGeneralShareStatus(String status) { generalShareStatus = status; }
    public void setGeneralShareSpeed(String speed) { generalShareSpeed = speed; }
    public void setGeneralShareDuplex(String duplex) { generalShareDuplex = duplex; }
    
    
    /**
     * With add true the address is appended, duplicates included, while fewer than five are held;
     * at five it returns false. With add false the first equal entry is removed and true is
     * returned even if none matched. Only null returns false on removal.
     */
    public boolean setIPv6AddressList(String address, boolean add)
    {
        if (null != address)
        {
            if (add)
            {
                if (ipv6AddressList.size() < IPV6_ADDRESS_COUNT_LIMIT)
                {
                    ipv6AddressList.add(address);
                }
                else
                {
                    return false;
                }
            }
            else
            {
                ipv6AddressList.remove(address);
            }
            return true;
        }
        
        return false;
    }
    
    /**
     * Replaces the contents in place with no validation, standardization or count limit.
     */
    public void setIPv6AddressList(List<String> strList)
    {
        ipv6AddressList.clear();
        ipv6AddressList.addAll(strList);
    }
    
    /**
     * Replaces the router list contents in place; index-based setters afterwards address positions
     * in this new list.
     */
    public void setIPv6RouterAddressList(List<String> strList)
    {
        ipv6RouterAddressList.clear();
        ipv6RouterAddressList.addAll(strList);
    }
    
    /**
     * Replaces the prefix route list contents in place with no validation.
     */
    public void setIPv6PrefixRouteList(List<String> strList)
    {
        ipv6PrefixRouteList.clear();
        ipv6PrefixRouteList.addAll(strList);
    }
    
    /** IPv6 路由器地址 */
    public boolean setIPv6RouterAddressList(String addr, int index)
    {
        // Overwrites an existing slot rather than appending, so the list size never changes here;
        // the address is standardized with the flag false before it is stored.
        if (NetworkSettingUtility.isValidIPv6(addr, false))
        {
            ipv6RouterAddressList.set(index, NetworkSettingUtility.standardizeAddress(addr, false));
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /** IPv6 前缀路由 */
    public boolean setIPv6PrefixRouteList(String prefix, int index)
    {
        // Both the general IPv6 check with the flag true and the dedicated prefix check must pass;
        // the stored form is standardized with the flag true.
        if (NetworkSettingUtility.isValidIPv6(prefix, true) && NetworkSettingUtility.isValidIPv6Prefix(prefix))
        {
            ipv6PrefixRouteList.set(index, NetworkSettingUtility.standardizeAddress(prefix, true));
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public void clearIPv6RouteAddressList(int index)
    {
        // The slot is overwritten with a fixed all-zero address instead of being removed, so the
        // list keeps its size and the indexes of later entries stay the same.
        ipv6RouterAddressList.set(index, "0000:0000:0000:0000:0000:0000:0000:0000");
    }
    
    public void clearIPv6PrefixRouteList(int index)
    {
        // Clears a prefix slot the same way as the router list, writing an all-zero address with a
        // /64 length so the entry keeps the address/length shape.
        ipv6PrefixRouteList.set(index, "0000:0000:0000:0000:0000:0000:0000:0000/64");
    }

}
