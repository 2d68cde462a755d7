/*
 * Stand-in for the vendor library's OEM commands of a SuperBlade CMM, answered by the device
 * stand-in. Keys of the device file it reads and sets:
 *   blade.<n>    blade n (1-based; their count is the chassis size): the fields
 *                <present>,<power>,<reducedPower>,<simCardDetectPin>,<i2cError>, each 0 or 1
 *                (present 0: empty slot; power 1: on; reducedPower 1: the blade runs at reduced CPU
 *                power; simCardDetectPin 1: its SOL console may not be typed into; i2cError 1: the
 *                CMM cannot read the blade)
 *   kvm.blade    the blade that the chassis KVM/SOL switch points to (0: none)
 */
package com.supermicro.ipmi;

import com.supermicro.ipmi.blade.BladeEntity;

import java.util.List;

public class IPMICMMOEMCommand extends IPMICommand {
    public IPMICMMOEMCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    /** The blades, as the CMM reports them now. */
    public BladeEntity[] getBladeStatus() {
        List<String> lines = device().list("blade");
        int kvm = device().getInt("kvm.blade", 0);
        BladeEntity[] blades = new BladeEntity[lines.size()];
        for (int i = 0; i < blades.length; i++) {
            int[] f = fields(lines.get(i));
            blades[i] = new BladeEntity(f[0], f[1], kvm == i + 1 ? 1 : 0, f[2] == 1, f[3] == 1, f[4]);
        }
        return blades;
    }

    /** 0 restores every present blade to full CPU power, 1 reduces them all. */
    public boolean setBladeReduceOrFullPower(byte mode) throws IPMIException {
        List<String> lines = device().list("blade");
        for (int i = 0; i < lines.size(); i++) {
            int[] f = fields(lines.get(i));
            if (f[0] != 0) {
                f[2] = mode == 0 ? 0 : 1;
                store(i + 1, f);
            }
        }
        return true;
    }

    /** Powers blade n (1-based) on or off; an empty slot fails. */
    public boolean setBladePower(int blade, boolean on) throws IPMIException {
        int[] f = blade(blade);
        f[1] = on ? 1 : 0;
        store(blade, f);
        return true;
    }

    /** Points the chassis KVM/SOL switch to blade n (1-based); an empty slot fails. */
    public boolean setKVMSwitch(int blade) throws IPMIException {
        blade(blade);
        device().set("kvm.blade", String.valueOf(blade));
        return true;
    }

    private int[] blade(int blade) throws IPMIException {
        String line = device().get("blade." + blade);
        int[] f = line == null ? null : fields(line);
        if (f == null || f[0] == 0) {
            throw new IPMIException("No blade in slot " + blade);
        }
        return f;
    }

    private static int[] fields(String line) {
        String[] parts = line.split(",");
        int[] f = new int[5];
        for (int i = 0; i < f.length && i < parts.length; i++) {
            f[i] = Integer.parseInt(parts[i].trim());
        }
        return f;
    }

    private void store(int blade, int[] f) {
        device().set("blade." + blade, f[0] + "," + f[1] + "," + f[2] + "," + f[3] + "," + f[4]);
    }
}
