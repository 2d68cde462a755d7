/*
 * Stand-in for the vendor library's trap listener: told of every trap the receiver collects.
 */
package com.supermicro.ipmi.trap;

import com.supermicro.ipmi.trap.traps.BaseTrap;

public interface TrapReceiverListener {
    void action(BaseTrap baseTrap);
}
