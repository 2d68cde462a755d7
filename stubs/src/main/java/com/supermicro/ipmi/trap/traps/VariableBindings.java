/*
 * Stand-in for the vendor library's decoded variable binding: its BER length, OID and value.
 */
package com.supermicro.ipmi.trap.traps;

import org.snmp4j.smi.VariableBinding;

public class VariableBindings {
    private final int varBindLength;
    private final String varBindOID;
    private final String varBindValue;

    public VariableBindings(VariableBinding binding) {
        varBindLength = binding.getBERLength();
        varBindOID = binding.getOid().toDottedString();
        varBindValue = binding.getVariable().toString();
    }

    public int getVarBindLength() {
        return varBindLength;
    }

    public String getVarBindOID() {
        return varBindOID;
    }

    public String getVarBindValue() {
        return varBindValue;
    }
}
