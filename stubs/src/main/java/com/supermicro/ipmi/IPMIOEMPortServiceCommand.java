/*
 * Stand-in for the vendor library's OEM port service command: the KVM and virtual media ports,
 * the GUID and the stunnel support of the device stand-in.
 *
 * Keys of the device file that it reads (besides "guid", see StandInDevice):
 *   kvm.port           the KVM port (decimal)
 *   kvm.vmPort         the virtual media port (decimal)
 *   kvm.vmType         the virtual media type handed to the KVM viewer (decimal)
 *   stunnel.support    true when the BMC serves its KVM through stunnel (default false)
 *   stunnel.version    the stunnel version the BMC asks for (for example 5, 9, 11 or 13)
 *   stunnel.ca         true when the BMC's certificate is CA-signed, so stunnel verifies it
 *   stunnel.accepts    the stunnel versions the BMC accepts, comma-separated (default: all);
 *                      StunnelUtility.preCheck reads it
 */
package com.supermicro.ipmi;

public class IPMIOEMPortServiceCommand extends IPMICommand {
    public IPMIOEMPortServiceCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    public int getKVMPort() {
        return device().getInt("kvm.port", 0);
    }

    public int getVMPort() {
        return device().getInt("kvm.vmPort", 0);
    }

    public int getVMType() {
        return device().getInt("kvm.vmType", 0);
    }

    /** The 16-byte system GUID. */
    public byte[] getGUID() {
        return IPMIMessagingCommand.getSystemGUIDByIP(device().getAddress());
    }

    public boolean checkStunnelSupport() throws IPMIException {
        return Boolean.parseBoolean(device().get("stunnel.support", "false"));
    }

    public int checkStunenelVer() throws IPMIException {
        String version = device().get("stunnel.version");
        if (version == null) {
            throw new IPMIException("The BMC names no stunnel version");
        }
        return Integer.parseInt(version.trim());
    }

    public boolean checkStunnelCAMode() {
        return Boolean.parseBoolean(device().get("stunnel.ca", "false"));
    }
}
