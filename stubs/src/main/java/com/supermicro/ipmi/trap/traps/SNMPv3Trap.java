/*
 * Stand-in for the vendor library's SNMPv3 trap. The message header is read when the trap comes
 * (through SNMP4J's BER and USM parameter decoding); the scoped PDU is decoded later, with the
 * users of the trap user table: SNMP4J's USM checks the authentication and decrypts with the
 * first user of the trap's name whose protocols and passwords fit. A PET notification (trap OID
 * 1.3.6.1.4.1.3183.1.1.0.<specific trap code>) is read as BaseTrap says.
 */
package com.supermicro.ipmi.trap.traps;

import com.supermicro.ipmi.trap.usm.UserTable;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.TransportMapping;
import org.snmp4j.ScopedPDU;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.mp.CounterSupport;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmSecurityParameters;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;

public class SNMPv3Trap extends BaseTrap {
    private static final SecurityProtocols PROTOCOLS = new SecurityProtocols(
            SecurityProtocols.SecurityProtocolSet.maxCompatibility);

    private final byte[] message;
    private final UdpAddress sender;
    private final TransportMapping<UdpAddress> transport;
    private final int msgVersion;
    private final int msgFlags;
    private final UsmSecurityParameters securityParameters = new UsmSecurityParameters();

    private boolean decoded;
    private String contextEngineID = "";
    private String contextName = "";
    private List<VariableBindings> variableBindingsList = new ArrayList<VariableBindings>();
    private int variableBindingsLength;

    /** The transport it came through is kept for SNMP4J's message processing. */
    public SNMPv3Trap(UdpAddress sender, byte[] message, TransportMapping<UdpAddress> transport) throws IOException {
        super(sender.getInetAddress().getHostAddress());
        this.sender = sender;
        this.message = message;
        this.transport = transport;
        BERInputStream in = new BERInputStream(ByteBuffer.wrap(message));
        BER.MutableByte type = new BER.MutableByte();
        BER.decodeHeader(in, type);
        msgVersion = BER.decodeInteger(in, type);
        BER.decodeHeader(in, type); // msgGlobalData
        BER.decodeInteger(in, type); // msgID
        BER.decodeInteger(in, type); // msgMaxSize
        byte[] flags = BER.decodeString(in, type);
        msgFlags = flags.length > 0 ? flags[0] : 0;
        BER.decodeInteger(in, type); // msgSecurityModel
        securityParameters.decodeBER(in);
    }

    @Override
    public int getTrapType() {
        return V3;
    }

    /**
     * Decodes the scoped PDU with the first user of the trap's name that fits; true when decoded
     * (now or before).
     */
    public synchronized boolean decode(List<UserTable> users) {
        for (UserTable user : users) {
            if (decoded) {
                break;
            }
            if (user.getUserName() != null && user.getUserName().equals(getUserName())) {
                try {
                    PDU pdu = decodeWith(user);
                    if (pdu instanceof ScopedPDU) {
                        read((ScopedPDU) pdu);
                    }
                } catch (RuntimeException e) {
                    // passwords or protocols that do not fit: try the next user
                }
            }
        }
        return decoded;
    }

    private PDU decodeWith(UserTable user) {
        boolean auth = (msgFlags & 0x01) != 0;
        boolean priv = (msgFlags & 0x02) != 0;
        OID authProtocol = "SHA-1".equals(user.getAuthProtocol().getProtocol()) ? AuthSHA.ID : AuthMD5.ID;
        OID privProtocol = "AES128".equals(user.getPrivProtocol().getProtocol()) ? PrivAES128.ID : PrivDES.ID;
        OctetString name = new OctetString(user.getUserName());
        UsmUser usmUser = new UsmUser(name, auth ? authProtocol : null,
                auth ? new OctetString(user.getAuthPassword()) : null, priv ? privProtocol : null,
                priv ? new OctetString(user.getPrivPassword()) : null);

        USM usm = new USM(PROTOCOLS, new OctetString(MPv3.createLocalEngineID()), 0);
        usm.addUser(name, usmUser);
        MPv3 mpv3 = new MPv3(usm.getLocalEngineID().getValue(), null, PROTOCOLS,
                new SecurityModels().addSecurityModel(usm), CounterSupport.getInstance());
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(mpv3);
        final PDU[] pdu = new PDU[1];
        dispatcher.addCommandResponder(new CommandResponder() {
            @Override
            public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
                pdu[0] = event.getPDU();
            }
        });
        dispatcher.processMessage(transport, sender, ByteBuffer.wrap(message), null);
        return pdu[0];
    }

    private void read(ScopedPDU pdu) {
        contextEngineID = pdu.getContextEngineID().toHexString();
        contextName = pdu.getContextName().toString();
        List<? extends VariableBinding> bindings = pdu.getVariableBindings();
        for (VariableBinding binding : bindings) {
            variableBindingsList.add(new VariableBindings(binding));
            variableBindingsLength += binding.getBERLength();
        }
        OID trapOID = pdu.getVariable(SnmpConstants.snmpTrapOID) instanceof OID
                ? (OID) pdu.getVariable(SnmpConstants.snmpTrapOID) : new OID();
        if (trapOID.size() == PET_ENTERPRISE.size() + 2 && trapOID.startsWith(PET_ENTERPRISE)) {
            decodeEvent(PET_ENTERPRISE, PDUv1.ENTERPRISE_SPECIFIC, trapOID.last() & 0xffffffffL, bindings);
        } else {
            decodeEvent(trapOID, -1, 0, bindings.subList(Math.min(2, bindings.size()), bindings.size()));
            description = trapOID + (description.isEmpty() ? "" : "; " + description);
        }
        decoded = true;
    }

    public boolean isDecoded() {
        return decoded;
    }

    public String getUserName() {
        return securityParameters.getUserName().toString();
    }

    public String getSensorType() {
        return sensorType;
    }

    public String getSensorName() {
        return sensorName;
    }

    public String getDescription() {
        return description;
    }

    public int getWholeMsgLength() {
        return message.length;
    }

    public int getMsgVersion() {
        return msgVersion;
    }

    public byte[] getMsgAuthoritativeEngineID() {
        return securityParameters.getAuthoritativeEngineID();
    }

    public int getMsgAuthoritativeEngineBoots() {
        return securityParameters.getAuthoritativeEngineBoots();
    }

    public int getMsgAuthoritativeEngineTime() {
        return securityParameters.getAuthoritativeEngineTime();
    }

    public byte[] getMsgAuthenticationParameters() {
        return securityParameters.getAuthenticationParameters().getValue();
    }

    public byte[] getMsgPrivacyParameters() {
        return securityParameters.getPrivacyParameters().getValue();
    }

    public byte[] getMsgUserName() {
        return securityParameters.getUserName().getValue();
    }

    public String getContextEngineID() {
        return contextEngineID;
    }

    public String getContextName() {
        return contextName;
    }

    public int getVariableBindingsLength() {
        return variableBindingsLength;
    }

    public List<VariableBindings> getVariableBindingsList() {
        return variableBindingsList;
    }
}
