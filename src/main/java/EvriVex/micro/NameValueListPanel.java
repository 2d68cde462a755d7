package EvriVex.micro;

import EvriVex.L;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * A name/value table, the plain form of the micro-blade status and settings cards. Panels with
 * controls put their buttons into jButtonPanel below the table.
 */
public class NameValueListPanel extends JPanel {
	DefaultTableModel tableModel = new DefaultTableModel(new Object[] {
			L.t("cmm.nodeStatus.list.name"), L.t("cmm.nodeStatus.list.value") }, 0) {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	JTable jTable = new JTable(tableModel);
	JScrollPane jScrollPane = new JScrollPane(jTable);
	JPanel jButtonPanel = new JPanel();

	public NameValueListPanel() {
		jbInit();
	}

	private void jbInit() {
		setLayout(new BorderLayout());
		jScrollPane.setPreferredSize(new Dimension(320, 160));
		add(jScrollPane, BorderLayout.CENTER);
		add(jButtonPanel, BorderLayout.SOUTH);
	}

	/** The session's refresh runs on its own thread: the table changes on the event thread. */
	void setRows(final List<String[]> rows) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setRows(rows);
				}
			});
			return;
		}
		tableModel.setRowCount(0);
		for (String[] row : rows) {
			tableModel.addRow(row);
		}
	}

	void setRows(String[][] rows) {
		setRows(java.util.Arrays.asList(rows));
	}

	/** The text of a power status: off, on or failure. */
	static String powerText(int powerStatus) {
		return L.t(powerStatus == LabelMicroBladeComponent.POWER_ON_STATUS ? "cmm.nodeStatus.icon.power_on"
				: powerStatus == LabelMicroBladeComponent.POWER_FAILURE_STATUS ? "cmm.nodeStatus.icon.power_failure"
				: "cmm.nodeStatus.icon.power_off");
	}

	static String healthText(int error) {
		return L.t(error == 0 ? "cmm.nodeStatus.state.ok" : "cmm.nodeStatus.icon.alert");
	}
}
