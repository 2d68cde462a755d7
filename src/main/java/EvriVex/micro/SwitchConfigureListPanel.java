package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.L;

import com.supermicro.ipmi.microblade.SwitchInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The settings of one switch module and its power buttons, which the CMM carries out; the
 * buttons stay off until the session gives an operator or administrator privilege.
 */
public class SwitchConfigureListPanel extends NameValueListPanel {
	CMMSessionPanel cmm;
	int index;
	JButton jButtonPowerOn = new JButton(L.t("cmm.nodeStatus.button.power_on"));
	JButton jButtonPowerOff = new JButton(L.t("cmm.nodeStatus.button.power_off"));

	public SwitchConfigureListPanel(SwitchInfo switchInfo, CMMSessionPanel cmm) {
		this.cmm = cmm;
		this.index = switchInfo.getIndex();
		jbInit();
		update(switchInfo);
	}

	private void jbInit() {
		jButtonPowerOn.addActionListener(new SwitchConfigureListPanel_jButtonPowerOn_actionAdapter(this));
		jButtonPowerOff.addActionListener(new SwitchConfigureListPanel_jButtonPowerOff_actionAdapter(this));
		jButtonPanel.add(jButtonPowerOn);
		jButtonPanel.add(jButtonPowerOff);
		setUserPrivilege();
	}

	public void update(SwitchInfo switchInfo) {
		setRows(new String[][] {
				{ L.t("cmm.nodeStatus.switch.type"), "" + switchInfo.switchType },
				{ L.t("cmm.nodeStatus.state.power"), powerText(switchInfo.getPowerStatus() ? 1 : 0) },
				{ "UID", L.t(switchInfo.getUid() ? "cmm.nodeStatus.state.lit" : "cmm.nodeStatus.state.off") },
				{ L.t("cmm.nodeStatus.state.health"), healthText(switchInfo.error) },
				{ L.t("cmm.nodeStatus.state.address"), switchInfo.address },
				{ L.t("cmm.nodeStatus.switch.netmask"), switchInfo.netmask },
				{ L.t("cmm.nodeStatus.switch.gateway"), switchInfo.gateway } });
	}

	public void setUserPrivilege() {
		jButtonPowerOn.setEnabled(false);
		jButtonPowerOff.setEnabled(false);
	}

	public void setOperatorPrivilege() {
		jButtonPowerOn.setEnabled(true);
		jButtonPowerOff.setEnabled(true);
	}

	public void setAdministratorPrivilege() {
		setOperatorPrivilege();
	}

	void jButtonPowerOn_actionPerformed(ActionEvent e) {
		NodeControlPanel.send(cmm, c -> c.setSwitchPower(index, true));
	}

	void jButtonPowerOff_actionPerformed(ActionEvent e) {
		NodeControlPanel.send(cmm, c -> c.setSwitchPower(index, false));
	}
}

class SwitchConfigureListPanel_jButtonPowerOn_actionAdapter implements ActionListener {
	SwitchConfigureListPanel adaptee;

	SwitchConfigureListPanel_jButtonPowerOn_actionAdapter(SwitchConfigureListPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonPowerOn_actionPerformed(e);
	}
}

class SwitchConfigureListPanel_jButtonPowerOff_actionAdapter implements ActionListener {
	SwitchConfigureListPanel adaptee;

	SwitchConfigureListPanel_jButtonPowerOff_actionAdapter(SwitchConfigureListPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonPowerOff_actionPerformed(e);
	}
}
