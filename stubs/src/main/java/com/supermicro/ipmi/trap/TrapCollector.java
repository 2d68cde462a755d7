/*
 * Stand-in for the vendor library's trap collector: the SNMPv1 and SNMPv3 traps received so far,
 * in the order they came.
 */
package com.supermicro.ipmi.trap;

import com.supermicro.ipmi.trap.traps.SNMPv1Trap;
import com.supermicro.ipmi.trap.traps.SNMPv3Trap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrapCollector {
    private final List<SNMPv1Trap> v1Traps = new CopyOnWriteArrayList<SNMPv1Trap>();
    private final List<SNMPv3Trap> v3Traps = new CopyOnWriteArrayList<SNMPv3Trap>();

    public List<SNMPv1Trap> getSNMPv1Traps() {
        return v1Traps;
    }

    public List<SNMPv3Trap> getSNMPv3Traps() {
        return v3Traps;
    }

    public void clear() {
        v1Traps.clear();
        v3Traps.clear();
    }
}
