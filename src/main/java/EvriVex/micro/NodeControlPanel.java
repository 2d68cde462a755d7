/*
 * Shows one node's power, UID, health and BMC address, with power on, off and reset buttons for
 * it. Each button wraps a setNodePower call for this blade and node and hands it to send, which
 * opens a session on the CMM's interface config, runs the call, closes the session and reports in
 * the CMM session's message bar; PowerControlListPanel reuses send as well. The privilege calls
 * switch the buttons, and present, fixed at construction, keeps them off for an absent node.
 */
package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.L;

import com.supermicro.ipmi.IPMIMicroBladeCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.microblade.NodeSensorInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Predicate;

import javax.swing.JButton;

/**
 * The state of one node and its power buttons, which the CMM carries out. The buttons stay off
 * until the session gives an operator or administrator privilege, and for an absent node.
 */
public class NodeControlPanel extends NameValueListPanel {
	CMMSessionPanel cmm;
	int blade;
	int node;
	/**
	 * Fixed for the panel's life; update and setControlsEnabled both read it, so the constructor
	 * sets it before jbInit and update run.
	 */
	boolean present;
	JButton jButtonPowerOn = new JButton(L.t("cmm.nodeStatus.button.power_on"));
	JButton jButtonPowerOff = new JButton(L.t("cmm.nodeStatus.button.power_off"));
	JButton jButtonReset = new JButton(L.t("cmm.nodeStatus.button.reset"));

	public NodeControlPanel(NodeSensorInfo nodesensorInfo, CMMSessionPanel cmm, int blade, int node, boolean present) {
		this.cmm = cmm;
		this.blade = blade;
		this.node = node;
		this.present = present;
		jbInit();
		update(nodesensorInfo);
	}

	private void jbInit() {
		jButtonPowerOn.addActionListener(new NodeControlPanel_jButtonPowerOn_actionAdapter(this));
		jButtonPowerOff.addActionListener(new NodeControlPanel_jButtonPowerOff_actionAdapter(this));
		jButtonReset.addActionListener(new NodeControlPanel_jButtonReset_actionAdapter(this));
		jButtonPanel.add(jButtonPowerOn);
		jButtonPanel.add(jButtonPowerOff);
		jButtonPanel.add(jButtonReset);
		// The buttons start disabled; only setOperatorPrivilege or setAdministratorPrivilege turns
		// them on.
		setControlsEnabled(false);
	}

	public void update(NodeSensorInfo nodesensorInfo) {
		// An absent node gets a single status row, and nodesensorInfo is not read.
		if (!present) {
			setRows(new String[][] { { L.t("cmm.nodeStatus.state.status"), L.t("cmm.nodeStatus.state.absent") } });
			return;
		}
		// The UID row shows lit only when getUid() is 2; any other value shows off.
		setRows(new String[][] {
				{ L.t("cmm.nodeStatus.state.power"), powerText(nodesensorInfo.getPowerStatus()) },
				{ "UID", L.t(nodesensorInfo.getUid() == 2 ? "cmm.nodeStatus.state.lit" : "cmm.nodeStatus.state.off") },
				{ L.t("cmm.nodeStatus.state.health"), healthText(nodesensorInfo.error()) },
				{ L.t("cmm.nodeStatus.state.bmc_address"), nodesensorInfo.getBMCIP() } });
	}

	void setControlsEnabled(boolean enabled) {
		// present overrides privilege: for an absent node all three buttons stay disabled even at
		// administrator level.
		jButtonPowerOn.setEnabled(enabled && present);
		jButtonPowerOff.setEnabled(enabled && present);
		jButtonReset.setEnabled(enabled && present);
	}

	/**
	 * A user-level session gets no buttons.
	 */
	public void setUserPrivilege() {
		setControlsEnabled(false);
	}

	public void setOperatorPrivilege() {
		setControlsEnabled(true);
	}

	public void setAdministratorPrivilege() {
		setControlsEnabled(true);
	}

	void jButtonPowerOn_actionPerformed(ActionEvent e) {
		send(cmm, c -> c.setNodePower(blade, node, IPMIMicroBladeCommand.POWER_ON));
	}

	void jButtonPowerOff_actionPerformed(ActionEvent e) {
		send(cmm, c -> c.setNodePower(blade, node, IPMIMicroBladeCommand.POWER_OFF));
	}

	void jButtonReset_actionPerformed(ActionEvent e) {
		send(cmm, c -> c.setNodePower(blade, node, IPMIMicroBladeCommand.POWER_RESET));
	}

	/**
	 * Sends one command through the CMM and tells the outcome in the session's message bar. The
	 * new state shows after the session's next refresh.
	 */
	static void send(CMMSessionPanel cmm, Predicate<IPMIMicroBladeCommand> command) {
		IPMIMicroBladeCommand ipmiMicroBladeCommand = new IPMIMicroBladeCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(cmm.ipmiInterfaceConfig, ipmiMicroBladeCommand);
		// The && short-circuits: with a null controller the command never runs and done is false.
		boolean done = sessionController != null && command.test(ipmiMicroBladeCommand);
		// The session is closed whether the command succeeded or not.
		if (sessionController != null) {
			sessionController.closeSession();
		}
		// Only a sent or failed message is shown; the command's own result is not displayed
		// further.
		cmm.xMessage.setText(L.t(done ? "cmm.nodeStatus.command.sent" : "cmm.nodeStatus.command.failed"));
	}
}

class NodeControlPanel_jButtonPowerOn_actionAdapter implements ActionListener {
	NodeControlPanel adaptee;

	NodeControlPanel_jButtonPowerOn_actionAdapter(NodeControlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonPowerOn_actionPerformed(e);
	}
}

class NodeControlPanel_jButtonPowerOff_actionAdapter implements ActionListener {
	NodeControlPanel adaptee;

	NodeControlPanel_jButtonPowerOff_actionAdapter(NodeControlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonPowerOff_actionPerformed(e);
	}
}

class NodeControlPanel_jButtonReset_actionAdapter implements ActionListener {
	NodeControlPanel adaptee;

	NodeControlPanel_jButtonReset_actionAdapter(NodeControlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonReset_actionPerformed(e);
	}
}
