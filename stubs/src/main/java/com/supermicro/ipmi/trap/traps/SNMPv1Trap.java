/*
 * Stand-in for the vendor library's SNMPv1 trap: the message is decoded by SNMP4J (community and
 * trap PDU); sensor and description as BaseTrap reads them (PET or plain).
 */
package com.supermicro.ipmi.trap.traps;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;

public class SNMPv1Trap extends BaseTrap {
    private final String community;

    public SNMPv1Trap(String ip, byte[] message) throws IOException {
        super(ip);
        BERInputStream in = new BERInputStream(ByteBuffer.wrap(message));
        BER.decodeHeader(in, new BER.MutableByte());
        new Integer32().decodeBER(in);
        OctetString communityString = new OctetString();
        communityString.decodeBER(in);
        community = communityString.toString();
        PDUv1 pdu = new PDUv1();
        pdu.decodeBER(in);
        if (pdu.getType() != PDUv1.V1TRAP) {
            throw new IOException("not a trap");
        }
        decodeEvent(pdu.getEnterprise(), pdu.getGenericTrap(), pdu.getSpecificTrap() & 0xffffffffL,
                pdu.getVariableBindings());
    }

    @Override
    public int getTrapType() {
        return V1;
    }

    public String getCommunity() {
        return community;
    }

    /** The sensor type, and the sensor number when the PET data holds it. */
    public String getSensor() {
        return sensorName.isEmpty() ? sensorType : sensorType + " " + sensorName;
    }

    public String getDescription() {
        return description;
    }
}
