/*
 * Sends SNMP traps to the trap window of the shared main window and checks that they are
 * collected, counted on the toolbar, decoded once a matching user exists, listed in the quick trap
 * tables, and cleared. petTrap and sendV1 build and send a version 1 enterprise-specific trap, and
 * sendV3 sends an encrypted version 3 notification with the same data binding. The receiver's port
 * comes from the ipmi.trap.port property, which the test sets to a free port before starting the
 * receiver and clears afterwards. findAll walks a component tree to reach tables and trees, and
 * waitFor polls a condition and then flushes the event queue.
 */
package EvriVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import EvriVex.trap.TrapFrame;
import EvriVex.trap.table.UserTableModel;

import com.supermicro.ipmi.trap.usm.AuthProtocol;
import com.supermicro.ipmi.trap.usm.PrivProtocol;
import com.supermicro.ipmi.trap.usm.UserTable;

import java.awt.Component;
import java.awt.Container;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.CounterSupport;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class TrapReceivingTest {
    /**
     * This OID serves as the v1 enterprise and, with 0 and the specific number appended, as the v3
     * trap OID.
     */
    static final OID PET = new OID("1.3.6.1.4.1.3183.1.1");

    /** PET data: sensor number 0x30. */
    static VariableBinding petData() {
        // Only byte 28 of the 47 is set; all others stay zero.
        byte[] data = new byte[47];
        data[28] = 0x30;
        return new VariableBinding(new OID("1.3.6.1.4.1.3183.1.1.1"), new OctetString(data));
    }

    static PDUv1 petTrap(int specific) {
        PDUv1 pdu = new PDUv1();
        pdu.setEnterprise(PET);
        pdu.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
        pdu.setSpecificTrap(specific);
        pdu.add(petData());
        return pdu;
    }

    static void sendV1(UdpAddress to, PDUv1 pdu) throws Exception {
        try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0")))) {
            CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(to, new OctetString("public"));
            target.setVersion(SnmpConstants.version1);
            snmp.send(pdu, target);
        }
    }

    /** An authPriv (SHA-1, AES128) notification from user "trapper". */
    static void sendV3(UdpAddress to, int specific) throws Exception {
        // The sender gets its own engine ID and USM, holding user trapper with the same passwords
        // the receiver's user table is given later.
        SecurityProtocols protocols = new SecurityProtocols(SecurityProtocols.SecurityProtocolSet.maxCompatibility);
        byte[] engineID = MPv3.createLocalEngineID(new OctetString("test sender"));
        USM usm = new USM(protocols, new OctetString(engineID), 0);
        usm.addUser(new OctetString("trapper"), new UsmUser(new OctetString("trapper"), AuthSHA.ID,
                new OctetString("authpass1"), PrivAES128.ID, new OctetString("privpass1")));
        try (Snmp snmp = new Snmp()) {
            snmp.getMessageDispatcher().addMessageProcessingModel(new MPv3(engineID, null, protocols,
                    new SecurityModels().addSecurityModel(usm), CounterSupport.getInstance()));
            snmp.addTransportMapping(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0")));
            UserTarget<UdpAddress> target = new UserTarget<UdpAddress>();
            target.setAddress(to);
            target.setVersion(SnmpConstants.version3);
            target.setSecurityLevel(SecurityLevel.AUTH_PRIV);
            target.setSecurityName(new OctetString("trapper"));
            ScopedPDU pdu = new ScopedPDU();
            pdu.setType(PDU.TRAP);
            // The notification starts with sysUpTime and snmpTrapOID; the trap OID is the PET OID
            // followed by 0 and the specific number, which carries the same information as the v1
            // enterprise and specific fields.
            pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(100)));
            pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(PET).append(0).append(specific)));
            pdu.add(petData());
            snmp.send(pdu, target);
        }
    }

    /**
     * Depth-first search that adds each match to found and does not look inside a matched
     * component; results follow component order, which the callers rely on when they take get(0)
     * or get(1).
     */
    static <T> List<T> findAll(Container parent, Class<T> type, List<T> found) {
        for (Component child : parent.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof Container) {
                findAll((Container) child, type, found);
            }
        }
        return found;
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // Unlike NetworkSettingTest.waitFor, this reads the condition off the event thread and
        // never fails on timeout; after up to 100 waits of 50 ms it flushes the event queue and
        // leaves the verdict to the asserts.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> {
        });
    }

    @Test
    public void trapsAreCollectedCountedAndTheV3OneDecodesWithItsUser() throws Exception {
        int port;
        // Opening and closing a socket on port 0 yields a port that was free a moment ago, which
        // the receiver then uses.
        try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        // The property is set before the receiver starts so that it listens on this port.
        System.setProperty("ipmi.trap.port", String.valueOf(port));
        EvriVex_2 main = EvriVex_2.getInstance();
        TrapFrame frame = main.trapView.frame;
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.clearJTable();
                frame.startReceiver();
            });
            assertTrue(frame.isReceiverStart());
            UdpAddress to = new UdpAddress("127.0.0.1/" + port);
            sendV1(to, petTrap(0x010109));
            sendV3(to, 0x080100);
            waitFor(() -> frame.trapViewController.getTrapCollectorSize() == 2);

            assertEquals(main.mainToolBar.jGotTrapButton.getText(), L.t("toolbar.Traps_Received") + " (2)");
            assertEquals("no user yet: not decoded", 0, frame.trapViewController.getCacheList().size());

            // the user is added to the trap window's user table, then the dialog's Refresh decodes
            SwingUtilities.invokeAndWait(() -> {
                JTable users = findAll(frame.getUserTableView(), JTable.class, new ArrayList<JTable>()).get(0);
                ((UserTableModel) users.getModel()).addUserTable(new UserTable("trapper",
                        new AuthProtocol("SHA-1"), "authpass1", new PrivProtocol("AES128"), "privpass1"));
            });
            // Decoding is triggered directly, off the event thread, after the user was added;
            // waitFor(() -> true) only flushes the event queue.
            frame.trapViewController.decodeSNMPv3Trap(false);
            waitFor(() -> true);
            List<Vector<Object>> rows = frame.trapViewController.getCacheList();
            assertEquals(1, rows.size());
            // The decoded row starts with 1 and the sender's address; columns 3 to 6 hold the user
            // name and the decoded sensor and event.
            assertEquals("[1, 127.0.0.1]", rows.get(0).subList(0, 2).toString());
            assertEquals("[trapper, Power Supply, #0x30, Lower Non-critical - going low - Assertion]",
                    rows.get(0).subList(3, 7).toString());

            QuickTrapPanel quick = main.mainToolBar.quickTrapPanel;
            quick.initialTable();
            quick.addContent();
            assertEquals(1, quick.jTrapV1Table.getRowCount());
            // The v1 table shows the same data binding as Temperature, while the decoded v3 row
            // above shows Power Supply; the two sends used different specific numbers.
            assertEquals("Temperature #0x30", quick.jTrapV1Table.getValueAt(0, 3));
            assertEquals(1, quick.jTrapV3Table.getRowCount());

            SwingUtilities.invokeAndWait(() -> {
                List<JTable> tables = findAll(frame.getContentPane(), JTable.class, new ArrayList<JTable>());
                // Table 1 is taken as the v3 table; selecting its row fills the tree, whose root
                // must have two children.
                JTable v3Table = tables.get(1);
                v3Table.setRowSelectionInterval(0, 0);
                JTree tree = findAll(frame.getContentPane(), JTree.class, new ArrayList<JTree>()).get(0);
                assertEquals("header and scoped PDU", 2, tree.getModel().getChildCount(tree.getModel().getRoot()));
                frame.clearJTable();
            });
            // clearJTable also empties the collector.
            assertEquals(0, frame.trapViewController.getTrapCollectorSize());
        } finally {
            // The receiver is stopped and the property cleared even when an assert fails.
            frame.stopReceiver();
            System.clearProperty("ipmi.trap.port");
        }
    }
}
