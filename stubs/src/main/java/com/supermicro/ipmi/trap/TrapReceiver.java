/*
 * Stand-in for the vendor library's trap receiver. The UDP receiving is handed to SNMP4J; it
 * listens on the loopback address only (127.0.0.1, at the port it is started with). Each SNMPv1
 * trap and each SNMPv3 message is collected (a v3 one undecoded: the user table decodes it later),
 * other messages are dropped. The listeners are told on the Swing event thread.
 */
package com.supermicro.ipmi.trap;

import com.supermicro.ipmi.trap.traps.BaseTrap;
import com.supermicro.ipmi.trap.traps.SNMPv1Trap;
import com.supermicro.ipmi.trap.traps.SNMPv3Trap;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.snmp4j.TransportMapping;
import org.snmp4j.TransportStateReference;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.transport.TransportListener;

public class TrapReceiver implements TransportListener {
    private final TrapCollector trapCollector = new TrapCollector();
    private final List<TrapReceiverListener> listeners = new CopyOnWriteArrayList<TrapReceiverListener>();
    private DefaultUdpTransportMapping transport;

    public TrapCollector getTrapCollector() {
        return trapCollector;
    }

    public void addTrapReceiverListener(TrapReceiverListener listener) {
        listeners.add(listener);
    }

    public synchronized void start(int port) throws IOException {
        stop();
        DefaultUdpTransportMapping udp = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + port));
        udp.addTransportListener(this);
        udp.listen();
        transport = udp;
    }

    public synchronized void stop() {
        if (transport != null) {
            try {
                transport.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            transport = null;
        }
    }

    public synchronized boolean isStarted() {
        return transport != null;
    }

    @Override
    public <A extends Address> void processMessage(TransportMapping<? super A> sourceTransport, A incomingAddress,
            ByteBuffer wholeMessage, TransportStateReference tmStateReference) {
        byte[] message = new byte[wholeMessage.remaining()];
        wholeMessage.get(message);
        UdpAddress sender = (UdpAddress) incomingAddress;
        final BaseTrap trap;
        try {
            int version = BaseTrap.messageVersion(message);
            if (version == BaseTrap.V1) {
                SNMPv1Trap v1 = new SNMPv1Trap(sender.getInetAddress().getHostAddress(), message);
                trapCollector.getSNMPv1Traps().add(v1);
                trap = v1;
            } else if (version == BaseTrap.V3) {
                SNMPv3Trap v3 = new SNMPv3Trap(sender, message, (DefaultUdpTransportMapping) sourceTransport);
                trapCollector.getSNMPv3Traps().add(v3);
                trap = v3;
            } else {
                return;
            }
        } catch (IOException e) {
            return; // not an SNMP message we can read
        }
        SwingUtilities.invokeLater(() -> {
            for (TrapReceiverListener listener : listeners) {
                listener.action(trap);
            }
        });
    }
}
