/*
 * Stand-in for the vendor library's trap base: who sent it, when it came (local time), and what a
 * management controller's Platform Event Trap says (the public IPMI PET format, v1.0):
 *   enterprise 1.3.6.1.4.1.3183.1.1, specific trap code = sensor type << 16 | event type << 8 |
 *   direction (bit 7, 1 = deasserted) | event offset (bits 3..0); the variable binding
 *   1.3.6.1.4.1.3183.1.1.1 holds the PET data, whose byte 28 is the sensor number.
 * Sensor type and event texts come from GlobalDefine (the public IPMI tables).
 */
package com.supermicro.ipmi.trap.traps;

import com.supermicro.ipmi.GlobalDefine;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public abstract class BaseTrap {
    /** Trap types: the SNMP message version numbers. */
    public static final int V1 = 0;
    public static final int V3 = 3;

    static final OID PET_ENTERPRISE = new OID("1.3.6.1.4.1.3183.1.1");
    static final OID PET_DATA = new OID("1.3.6.1.4.1.3183.1.1.1");

    private static final String[] GENERIC_TRAPS = { "coldStart", "warmStart", "linkDown", "linkUp",
            "authenticationFailure", "egpNeighborLoss" };

    protected final String ip;
    protected final String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    protected String sensorType = "";
    protected String sensorName = "";
    protected String description = "";

    protected BaseTrap(String ip) {
        this.ip = ip;
    }

    /** 0: SNMPv1, 3: SNMPv3. */
    public abstract int getTrapType();

    public String getIp() {
        return ip;
    }

    public String getTime() {
        return time;
    }

    /** The version field of an SNMP message (0: v1, 1: v2c, 3: v3). */
    public static int messageVersion(byte[] message) throws IOException {
        BERInputStream in = new BERInputStream(ByteBuffer.wrap(message));
        BER.MutableByte type = new BER.MutableByte();
        BER.decodeHeader(in, type);
        if (type.getValue() != BER.SEQUENCE) {
            throw new IOException("not an SNMP message");
        }
        return BER.decodeInteger(in, type);
    }

    /**
     * Reads sensor type, sensor name and description from a trap: a PET (enterprise, generic 6)
     * from its specific trap code and PET data; any other from its generic trap and variable
     * bindings.
     */
    protected void decodeEvent(OID enterprise, int generic, long specific, List<? extends VariableBinding> bindings) {
        if (generic == PDUv1.ENTERPRISE_SPECIFIC && PET_ENTERPRISE.equals(enterprise)) {
            int type = (int) (specific >> 16) & 0xff;
            sensorType = GlobalDefine.getSensorType(type);
            description = GlobalDefine.getEventType((byte) (specific >> 8 | specific & 0x80), (byte) type,
                    (byte) (specific & 0x0f), (byte) 0, (byte) 0, null, (byte) 0);
            for (VariableBinding binding : bindings) {
                if (PET_DATA.equals(binding.getOid()) && binding.getVariable() instanceof OctetString) {
                    byte[] data = ((OctetString) binding.getVariable()).getValue();
                    if (data.length > 28) {
                        sensorName = String.format("#0x%02X", data[28] & 0xff);
                    }
                }
            }
            return;
        }
        StringBuilder values = new StringBuilder(generic >= 0 && generic < GENERIC_TRAPS.length ? GENERIC_TRAPS[generic] : "");
        for (VariableBinding binding : bindings) {
            values.append(values.length() > 0 ? "; " : "").append(binding.getOid()).append(" = ")
                    .append(binding.getVariable());
        }
        description = values.toString();
    }
}
