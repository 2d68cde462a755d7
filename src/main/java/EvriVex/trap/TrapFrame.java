/*
 * Builds the trap receiver window and keeps its tables in step with the controller. The Start and
 * Stop buttons go through the controller, and showStatus enables exactly one of them from the
 * receiver's started state. refreshTables rebuilds the v1 table from the receiver's collector and
 * the v3 table from the controller's cache list of decoded traps. Selecting a v3 row builds that
 * trap's tree in the lower pane. The v3 table has no row sorter, so a selected row index is also
 * an index into the controller's cached traps.
 */
package EvriVex.trap;

import EvriVex.L;
import EvriVex.trap.table.SNMPUserTableView;

import com.supermicro.ipmi.trap.TrapCollector;
import com.supermicro.ipmi.trap.traps.SNMPv1Trap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The trap receiver window: start and stop the receiver, the SNMPv1 traps, and the decoded SNMPv3
 * traps with the tree of the selected one. The SNMPv3 user table that decodes them belongs here.
 */
public class TrapFrame extends JFrame {
    /**
     * Initialised before the controller; the controller reads this view's user list through
     * getUserTableView each time it decodes v3 traps.
     */
    SNMPUserTableView userTableView = new SNMPUserTableView();
    /**
     * Gets this frame while the frame is still being built, and keeps it for refreshes and for the
     * user table.
     */
    public TrapViewController trapViewController = new TrapViewController(this);

    JPanel jNorthPanel = new JPanel();
    JButton jStartButton = new JButton();
    JButton jStopButton = new JButton();
    JLabel jStatusLabel = new JLabel();
    JTabbedPane jTabbedPane = new JTabbedPane();
    /**
     * The column order must match the values refreshTables adds for each v1 trap. Every cell is
     * read-only.
     */
    DefaultTableModel v1Model = new DefaultTableModel(new Object[] { L.t("trap.control.Num"),
            L.t("trap.control.Sender"), L.t("trap.control.Community"), L.t("trap.control.Sensor"),
            L.t("trap.control.Description"), L.t("trap.control.LocalTimeStamp") }, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    /**
     * The column order matches the cache rows the controller builds: Num, Sender, LocalTimeStamp,
     * Username, SensorType, SensorName, Description.
     */
    DefaultTableModel v3Model = new DefaultTableModel(new Object[] { L.t("trap.control.Num"),
            L.t("trap.control.Sender"), L.t("trap.control.LocalTimeStamp"), L.t("trap.control.Username"),
            L.t("trap.control.SensorType"), L.t("trap.control.SensorName"), L.t("trap.control.Description") }, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    JTable jV1Table = new JTable(v1Model);
    JTable jV3Table = new JTable(v3Model);
    /**
     * Holds only a root node until a v3 row is selected; refreshTables resets the tree to this
     * empty root.
     */
    JTree jTrapTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode(L.t("trap.tree.SNMP_Trap"))));
    JSplitPane jV3SplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    /**
     * Any build error is printed, and the frame is kept with whatever was built before it.
     */
    public TrapFrame() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setTitle(L.t("trap.frame.Trap_Receiver"));
        // Closing hides the frame without calling stopReceiver.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        jStartButton.setText(L.t("trap.frame.Start"));
        jStartButton.addActionListener(new TrapFrame_jStartButton_actionAdapter(this));
        jStopButton.setText(L.t("trap.frame.Stop"));
        jStopButton.addActionListener(new TrapFrame_jStopButton_actionAdapter(this));
        // Single selection, so the tree always belongs to exactly one trap.
        jV3Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jV3Table.getSelectionModel().addListSelectionListener(new TrapFrame_jV3Table_selectionAdapter(this));
        jV3SplitPane.setTopComponent(new JScrollPane(jV3Table));
        jV3SplitPane.setBottomComponent(new JScrollPane(jTrapTree));
        jV3SplitPane.setDividerLocation(250);
        jTabbedPane.addTab(L.t("trap.frame.SNMPv1_Traps"), new JScrollPane(jV1Table));
        jTabbedPane.addTab(L.t("trap.frame.SNMPv3_Traps"), jV3SplitPane);
        jNorthPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        jNorthPanel.add(jStartButton);
        jNorthPanel.add(jStopButton);
        jNorthPanel.add(jStatusLabel);
        getContentPane().add(jNorthPanel, BorderLayout.NORTH);
        getContentPane().add(jTabbedPane, BorderLayout.CENTER);
        showStatus(L.t("trap.frame.Stopped"));
    }

    /**
     * Sets the text first, then enables Start only while the receiver is not started and Stop only
     * while it is.
     */
    private void showStatus(String status) {
        jStatusLabel.setText(status);
        jStartButton.setEnabled(!isReceiverStart());
        jStopButton.setEnabled(isReceiverStart());
    }

    /** Starts the receiver on the port of the setting; the status tells whether it runs. */
    public void startReceiver() {
        try {
            trapViewController.startReceiver();
            showStatus(L.t("trap.frame.Receiving_on_UDP_port") + " " + trapViewController.getPort());
        } catch (IOException ex) {
            showStatus(L.t("trap.frame.Cannot_receive_on_UDP_port") + " " + trapViewController.getPort() + ": "
                    + ex.getMessage());
        }
    }

    public void stopReceiver() {
        trapViewController.stopReceiver();
        showStatus(L.t("trap.frame.Stopped"));
    }

    public boolean isReceiverStart() {
        return trapViewController.receiver.isStarted();
    }

    public SNMPUserTableView getUserTableView() {
        return userTableView;
    }

    /** Forgets every trap and empties the tables and the tree. */
    public void clearJTable() {
        // The controller empties the collector and its caches first, so the refresh that follows
        // shows empty tables.
        trapViewController.clear();
        refreshTables();
    }

    /** Shows the collected v1 traps and the decoded v3 traps. */
    public void refreshTables() {
        TrapCollector collector = trapViewController.receiver.getTrapCollector();
        v1Model.setRowCount(0);
        // v1 numbers restart at 1 on each refresh and follow the collector's order. v3 Num is
        // instead the trap's position among all v3 traps: if traps 1 and 3 decode but 2 does not,
        // Num shows 1 and 3.
        int number = 1;
        for (SNMPv1Trap v1 : collector.getSNMPv1Traps()) {
            v1Model.addRow(new Object[] { number++, v1.getIp(), v1.getCommunity(), v1.getSensor(),
                    v1.getDescription(), v1.getTime() });
        }
        v3Model.setRowCount(0);
        for (Vector<Object> row : trapViewController.getCacheList()) {
            v3Model.addRow(row);
        }
        // The tree is reset because the v3 rows were rebuilt, and the old selection no longer
        // matches them.
        jTrapTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(L.t("trap.tree.SNMP_Trap"))));
    }

    void jStartButton_actionPerformed(ActionEvent e) {
        startReceiver();
    }

    void jStopButton_actionPerformed(ActionEvent e) {
        stopReceiver();
    }

    /** Shows the tree of the selected v3 trap. */
    void jV3Table_valueChanged(ListSelectionEvent e) {
        int row = jV3Table.getSelectedRow();
        // Ignores intermediate selection events, and the empty selection left when the rows are
        // cleared.
        if (row < 0 || e.getValueIsAdjusting()) {
            return;
        }
        TrapTreeV3 trapTree = new TrapTreeV3();
        // The view row is used directly as the cache index. This holds because the v3 rows are the
        // cache list in order and are never sorted.
        trapTree.loadTrapTree(trapViewController.getCachedTrap(row));
        jTrapTree.setModel(new DefaultTreeModel(trapTree.getRootNode()));
        // Expanding a row adds its children to getRowCount, which the loop re-reads on each pass,
        // so nested nodes are expanded as well.
        for (int i = 0; i < jTrapTree.getRowCount(); i++) {
            jTrapTree.expandRow(i);
        }
    }
}

/**
 * These three adapters only forward Swing events to the frame's package-private handlers.
 */
class TrapFrame_jStartButton_actionAdapter implements ActionListener {
    TrapFrame adaptee;

    TrapFrame_jStartButton_actionAdapter(TrapFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jStartButton_actionPerformed(e);
    }
}

class TrapFrame_jStopButton_actionAdapter implements ActionListener {
    TrapFrame adaptee;

    TrapFrame_jStopButton_actionAdapter(TrapFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jStopButton_actionPerformed(e);
    }
}

class TrapFrame_jV3Table_selectionAdapter implements ListSelectionListener {
    TrapFrame adaptee;

    TrapFrame_jV3Table_selectionAdapter(TrapFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.jV3Table_valueChanged(e);
    }
}
