/*
 * Stand-in for the vendor library's state of one MicroBlade blade slot: present, and how many
 * nodes its blade carries. Filled by MicroBladeEntity.
 */
package com.supermicro.ipmi.microblade;

public class BladeRemoteInfo {
    boolean present;
    public int nodeCount;

    public boolean isPresent() {
        return present;
    }
}
