/*
 * Stand-in for the vendor library's status of one MicroBlade node slot: whether the node has
 * come up (initialized) in the chassis. Filled by MicroBladeEntity.
 */
package com.supermicro.ipmi.microblade;

public class NodeStatusInfo {
    boolean initialized;

    public boolean initialized() {
        return initialized;
    }
}
