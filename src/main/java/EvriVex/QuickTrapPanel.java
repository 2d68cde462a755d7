/*
 * Shows received SNMP traps in two sortable tables, one for v1 and one for v3, and lets two radio
 * buttons swap which table fills the single scroll pane. The constructor only lays out the
 * components, so initialTable must run next to install the row models and sorters; addContent
 * casts each table's model to TableSorter before it clears and refills the rows. v1 rows are built
 * from the application's shared trap collector, while v3 rows are copied from the trap view
 * controller's cached row list. The five public toolbar buttons are not placed on this panel; each
 * must sit inside a JOptionPane, and a click sets that pane's value to the button.
 */
package EvriVex;

import EvriVex.trap.TableSorter;

import com.supermicro.ipmi.trap.TrapCollector;
import com.supermicro.ipmi.trap.traps.SNMPv1Trap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class QuickTrapPanel extends JPanel {
	
	/**
	 * Row models created by initialTable; both stay null until it runs, and each later call
	 * replaces them with empty ones.
	 */
	DefaultTableModel dtmV1 = null;
	DefaultTableModel dtmV3 = null;
	/**
	 * Sorting wrappers around the two models; the tables display these, not the raw models.
	 */
	TableSorter tsV1 = null;
	TableSorter tsV3 = null;
	
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jNorthPanel = new JPanel();
    JPanel jCenterPanel = new JPanel();
    /**
     * The only scroll pane; its viewport holds whichever table the radio buttons select.
     */
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable jTrapV1Table = new JTable();
    JTable jTrapV3Table = new JTable();
    JButton jButton1 = new JButton();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jSouthPanel = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    /**
     * Public so the enclosing dialog can place them; every click goes to buttonActionistener.
     */
    public JButton openButton = new JButton(L.t("toolbar.Open_Trap_Receiver"));
    public JButton clearButton = new JButton(L.t("toolbar.Clear"));
    public JButton refreshButton = new JButton(L.t("toolbar.Refresh"));
    public JButton settingButton = new JButton(L.t("toolbar.Settings"));
    public JButton closeButton = new JButton(L.t("toolbar.Close"));
    
    /**
     * Keeps exactly one of the v1 and v3 buttons selected.
     */
    private ButtonGroup trapTypeButtonGroup = new ButtonGroup();
    private JRadioButton trapV1TypeRadioButton = new JRadioButton();
    private JRadioButton trapV3TypeRadioButton = new JRadioButton();
    
    public QuickTrapPanel() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jButton1.setHorizontalAlignment(SwingConstants.LEFT);
        jButton1.setText(L.t("trap.control.Open_TrapReceiver"));
        jButton1.addActionListener(new QuickTrapPanel_jButton1_actionAdapter(this));
        jNorthPanel.setLayout(borderLayout2);
        jCenterPanel.setLayout(borderLayout3);
        this.add(jCenterPanel, BorderLayout.CENTER);
        this.add(jNorthPanel, BorderLayout.NORTH);
        this.add(jSouthPanel, BorderLayout.SOUTH);
        
        // The v1 table is shown first to match the v1 radio button, which is selected just below.
        jScrollPane1.getViewport().add(jTrapV1Table);
        
        trapV1TypeRadioButton.setSelected(true);
        trapV1TypeRadioButton.setText("Trap v1");
        
        trapV3TypeRadioButton.setText("Trap v3");
        
        trapV1TypeRadioButton.setPreferredSize(new Dimension(80, 30));
        trapV3TypeRadioButton.setPreferredSize(new Dimension(80, 30));
        
        // One handler serves both buttons and tells them apart by the event source.
        trapV1TypeRadioButton.addActionListener(e -> trapTypeRadioButtonSelected(e));
        trapV3TypeRadioButton.addActionListener(e -> trapTypeRadioButtonSelected(e));
        
        openButton.addActionListener(e -> buttonActionistener(e));
        clearButton.addActionListener(e -> buttonActionistener(e));
        refreshButton.addActionListener(e -> buttonActionistener(e));
        settingButton.addActionListener(e -> buttonActionistener(e));
        closeButton.addActionListener(e -> buttonActionistener(e));
        
        openButton.setPreferredSize(new Dimension(130, 30));
        clearButton.setPreferredSize(new Dimension(100, 30));
        refreshButton.setPreferredSize(new Dimension(100, 30));
        settingButton.setPreferredSize(new Dimension(100, 30));
        closeButton.setPreferredSize(new Dimension(100, 30));
        
        trapTypeButtonGroup.add(trapV1TypeRadioButton);
        trapTypeButtonGroup.add(trapV3TypeRadioButton);
        
        jNorthPanel.add(trapV1TypeRadioButton, BorderLayout.WEST);
        jNorthPanel.add(trapV3TypeRadioButton);
        jCenterPanel.add(jScrollPane1,  BorderLayout.CENTER);
        
        // Settings starts disabled because the v1 view is the default; trapTypeRadioButtonSelected
        // enables it only while the v3 table is shown.
        jButton1.setVisible(false);
        settingButton.setEnabled(false);
        this.setPreferredSize(new Dimension(500, 325));
    }
    
    /**
     * Only the first four v1 columns get a preferred width, so Description and LocalTimeStamp keep
     * the default; the table may still stretch all columns to fill its width.
     */
    public void initialTable() {
    	Object[] columnsV1 = {L.t("trap.control.Num"),L.t("trap.control.Sender"),L.t("trap.control.Community"),
                L.t("trap.control.Sensor"),L.t("trap.control.Description"),L.t("trap.control.LocalTimeStamp")};
    	dtmV1 = new DefaultTableModel(columnsV1, 0);
    	tsV1 = new TableSorter(dtmV1);
    	jTrapV1Table.setModel(tsV1);
    	tsV1.setTableHeader(jTrapV1Table.getTableHeader());
    	jTrapV1Table.getColumnModel().getColumn(0).setPreferredWidth(4);//Num
        jTrapV1Table.getColumnModel().getColumn(1).setPreferredWidth(50);//Sender
        jTrapV1Table.getColumnModel().getColumn(2).setPreferredWidth(40);//Community
        jTrapV1Table.getColumnModel().getColumn(3).setPreferredWidth(12);//Sensor
        
        Object[] columnsV3 = {L.t("trap.control.Num"),L.t("trap.control.Sender"),L.t("trap.control.LocalTimeStamp"),
                L.t("trap.control.Username"),L.t("trap.control.SensorType"),L.t("trap.control.SensorName"),L.t("trap.control.Description")};
        dtmV3 = new DefaultTableModel(columnsV3, 0);
        tsV3 = new TableSorter(dtmV3);
        jTrapV3Table.setModel(tsV3);
        tsV3.setTableHeader(jTrapV3Table.getTableHeader());
        jTrapV3Table.getColumnModel().getColumn(0).setPreferredWidth(5);//Num
        jTrapV3Table.getColumnModel().getColumn(1).setPreferredWidth(35);//Sender
        jTrapV3Table.getColumnModel().getColumn(2).setPreferredWidth(70);//LocalTimeStamp
        jTrapV3Table.getColumnModel().getColumn(3).setPreferredWidth(25);//Username
        jTrapV3Table.getColumnModel().getColumn(4).setPreferredWidth(70);//SensorType
        jTrapV3Table.getColumnModel().getColumn(5).setPreferredWidth(35);//SensorName
        jTrapV3Table.getColumnModel().getColumn(6).setPreferredWidth(70);//Description
    }
    
    public void addContent(){
    	// Both casts need initialTable to have run; before that the tables hold default models and
    	// the casts fail.
    	TableSorter tableSorterV1 = (TableSorter) jTrapV1Table.getModel();
        TableSorter tableSorterV3 = (TableSorter) jTrapV3Table.getModel();

        // These locals hide the fields of the same name and reach the raw models through the
        // sorters.
        DefaultTableModel dtmV1 = (DefaultTableModel)tableSorterV1.getTableModel();
        DefaultTableModel dtmV3 = (DefaultTableModel)tableSorterV3.getTableModel();
        // Clearing first makes each call a full refresh, so calling it twice does not duplicate
        // rows.
        dtmV1.setRowCount(0);
        dtmV3.setRowCount(0);
        // The trap view, its frame, controller and receiver must all exist before this runs.
        TrapCollector trapCollector = EvriVex_2.getInstance().trapView.frame.trapViewController.receiver.getTrapCollector();
        SNMPv1Trap v1 = null;
    	for(int i = 0 ; i < trapCollector.getSNMPv1Traps().size() ; i++){
        	v1 = trapCollector.getSNMPv1Traps().get(i);
            Vector<Object> rowVector = new Vector<Object>();
            // The number is the 1-based position in the collector list (the first trap gets 1),
            // not the sorted position on screen.
            rowVector.add(i+1);//Number
            rowVector.add(v1.getIp());
            rowVector.add(v1.getCommunity());
            rowVector.add(v1.getSensor());
            rowVector.add(v1.getDescription());
            rowVector.add(v1.getTime());
            dtmV1.addRow(rowVector);
        }
    	// The collector's v3 count only bounds the loop; the rows themselves come from the
    	// controller's cache. With 5 v3 traps and 3 cached rows, the i < list.size() check copies
    	// rows 0 to 2 and skips the rest.
    	for(int i = 0 ; i < trapCollector.getSNMPv3Traps().size() ; i++){
    		List<Vector<Object>> list = EvriVex_2.getInstance().trapView.frame.trapViewController.getCacheList();
    		if(i <list.size()){
	    		Vector<Object> rowVector = list.get(i);
	            dtmV3.addRow(rowVector);
	            dtmV3.fireTableDataChanged();
    		}            
        }
    }
    
    /**
     * Called by jButton1's adapter; it shows the trap view frame.
     */
    public void jButton1_actionPerformed(ActionEvent e) {
    	EvriVex_2.getInstance().trapView.frame.setVisible(true);
    }

    /**
     * Adding to the viewport replaces its single view, so the chosen table takes the other's
     * place; Settings is enabled only for the v3 table.
     */
    private void trapTypeRadioButtonSelected(ActionEvent e) {
    	if(e.getSource().equals(trapV1TypeRadioButton)){
    		jScrollPane1.getViewport().add(jTrapV1Table);
    		settingButton.setEnabled(false);
    	}else if(e.getSource().equals(trapV3TypeRadioButton)){
    		jScrollPane1.getViewport().add(jTrapV3Table);
    		settingButton.setEnabled(true);
        }
    }
    
    /**
     * Setting the value on a JOptionPane fires its value property change; for a dialog built by
     * JOptionPane, that closes the dialog and makes the clicked button the result.
     */
    private void buttonActionistener(ActionEvent event){
    	JComponent comp = (JComponent)event.getSource();
    	JOptionPane pane = getOptionPane(comp);
    	pane.setValue(comp);
    }
    /**
     * Climbs the parent chain recursively until it reaches a JOptionPane; every ancestor on the
     * way must be a JComponent, and the starting component must be nested inside an option pane.
     */
    private JOptionPane getOptionPane(JComponent parent) {
        JOptionPane pane = null;
        if (!(parent instanceof JOptionPane)) {
        	pane = getOptionPane((JComponent)parent.getParent());
        } else {
        	pane = (JOptionPane) parent;
        }
        return pane;
    }
}

/**
 * Forwards jButton1's action events to the panel's jButton1_actionPerformed.
 */
class QuickTrapPanel_jButton1_actionAdapter implements java.awt.event.ActionListener {
    QuickTrapPanel adaptee;

    QuickTrapPanel_jButton1_actionAdapter(QuickTrapPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}
