/*
 * Stand-in for the vendor library's MicroBlade CMM commands that switch a chassis part's power.
 * They change the device stand-in's state in memory (keys documented in
 * microblade.MicroBladeEntity), so the next refresh shows the change:
 *   mb.node.<n>     its first field (power: 0 off, 1 on), for n = blade * 4 + node
 *   mb.ps.<p>       its first field (power)
 *   mb.switch.<s>   its second field (power)
 * A command fails (false) for a part the file leaves out, or on a session below operator.
 */
package com.supermicro.ipmi;

public class IPMIMicroBladeCommand extends IPMICommand {
    public static final byte POWER_OFF = 0;
    public static final byte POWER_ON = 1;
    public static final byte POWER_RESET = 3;

    public IPMIMicroBladeCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    /** Power on, off or reset (a reset leaves the node on). */
    public boolean setNodePower(int blade, int node, byte action) {
        return setField("mb.node." + (blade * 4 + node), 0, action == POWER_OFF ? "0" : "1");
    }

    public boolean setPowerSupplyPower(int index, boolean on) {
        return setField("mb.ps." + index, 0, on ? "1" : "0");
    }

    public boolean setSwitchPower(int index, boolean on) {
        return setField("mb.switch." + index, 1, on ? "1" : "0");
    }

    private boolean setField(String key, int field, String value) {
        String entry = device().get(key);
        if (entry == null || getIPMIInterface().getPrivilege() < 3) {
            return false;
        }
        String[] f = entry.split(",", -1);
        f[field] = value;
        device().set(key, String.join(",", f));
        return true;
    }
}
