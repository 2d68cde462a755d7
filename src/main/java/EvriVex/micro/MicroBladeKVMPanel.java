/*
 * Builds the KVM page: a scroll pane holding the node selection grid, placed in the north area of
 * a BorderLayout panel. The grid needs the session's chassis entity, so nothing is built until
 * preset is called.
 */
package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.CMMUIPanel;

import com.supermicro.ipmi.IPMIInterfaceConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class MicroBladeKVMPanel extends CMMUIPanel {
	JPanel summaryPanel = new JPanel();
	NodeSelectForKVMPanel nodeselectPanel = null;
	JScrollPane scroll_nodeSelect = new JScrollPane();

	public MicroBladeKVMPanel(IPMIInterfaceConfig ipmiInterfaceConfig) {
		super();
		setLayout(new BorderLayout());
	}

	/**
	 * Must run after the session panel holds a loaded entity, since the grid reads it while being
	 * built; calling it again adds another summary panel.
	 */
	public void preset(CMMSessionPanel cmmSessionPanel) {
		nodeselectPanel = new NodeSelectForKVMPanel(cmmSessionPanel.microbladeEntity,
				this);
		
		scroll_nodeSelect.setViewportView(nodeselectPanel);
		scroll_nodeSelect.setPreferredSize(new Dimension(500, 500));
	    
		summaryPanel.setPreferredSize(new Dimension(400, 500));
		summaryPanel.setLayout(new MigLayout("", "", "[][]"));
	    // The scroll pane goes in column 1, row 0 and spans both rows declared in the layout's row
	    // constraint.
	    summaryPanel.add(scroll_nodeSelect, "cell 1 0, spany 2");
	    this.add(summaryPanel, BorderLayout.NORTH);
	}
}
