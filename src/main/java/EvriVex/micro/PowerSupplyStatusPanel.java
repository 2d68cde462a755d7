package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.L;

import com.supermicro.ipmi.microblade.PowerSupplyInfo;
import com.supermicro.ipmi.microblade.SystemMiscInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The state of one power supply and its power buttons, which the CMM carries out; the buttons
 * stay off until the session gives an operator or administrator privilege.
 */
public class PowerSupplyStatusPanel extends NameValueListPanel {
	CMMSessionPanel cmm;
	int index;
	JButton jButtonPowerOn = new JButton(L.t("cmm.nodeStatus.button.power_on"));
	JButton jButtonPowerOff = new JButton(L.t("cmm.nodeStatus.button.power_off"));

	public PowerSupplyStatusPanel(CMMSessionPanel cmm, int index) {
		this.cmm = cmm;
		this.index = index;
		jbInit();
		update(cmm.microbladeEntity.getPowerSupplyInfos()[index], cmm.microbladeEntity.getSystemMiscInfo());
	}

	private void jbInit() {
		jButtonPowerOn.addActionListener(new PowerSupplyStatusPanel_jButtonPowerOn_actionAdapter(this));
		jButtonPowerOff.addActionListener(new PowerSupplyStatusPanel_jButtonPowerOff_actionAdapter(this));
		jButtonPanel.add(jButtonPowerOn);
		jButtonPanel.add(jButtonPowerOff);
		setUserPrivilege();
	}

	public void update(PowerSupplyInfo powersupplyInfo, SystemMiscInfo systemmiscinfo) {
		if (!powersupplyInfo.isPresent()) {
			setRows(new String[][] { { L.t("cmm.nodeStatus.state.status"), L.t("cmm.nodeStatus.state.absent") } });
			return;
		}
		setRows(new String[][] {
				{ L.t("cmm.nodeStatus.state.status"), powerText(powersupplyInfo.powerStatus) },
				{ L.t("cmm.nodeStatus.state.health"), healthText(powersupplyInfo.error) },
				{ L.t("cmm.nodeStatus.ps.output"), powersupplyInfo.outputWatts + " W" },
				{ L.t("cmm.nodeStatus.ps.temperature"), powersupplyInfo.temperature + " C" },
				{ L.t("cmm.nodeStatus.state.fan_speed"), powersupplyInfo.fanSpeed + " RPM" },
				{ L.t("cmm.nodeStatus.ps.chassis_power"), systemmiscinfo.powerConsumption + " W" } });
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
		NodeControlPanel.send(cmm, c -> c.setPowerSupplyPower(index, true));
	}

	void jButtonPowerOff_actionPerformed(ActionEvent e) {
		NodeControlPanel.send(cmm, c -> c.setPowerSupplyPower(index, false));
	}
}

class PowerSupplyStatusPanel_jButtonPowerOn_actionAdapter implements ActionListener {
	PowerSupplyStatusPanel adaptee;

	PowerSupplyStatusPanel_jButtonPowerOn_actionAdapter(PowerSupplyStatusPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonPowerOn_actionPerformed(e);
	}
}

class PowerSupplyStatusPanel_jButtonPowerOff_actionAdapter implements ActionListener {
	PowerSupplyStatusPanel adaptee;

	PowerSupplyStatusPanel_jButtonPowerOff_actionAdapter(PowerSupplyStatusPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonPowerOff_actionPerformed(e);
	}
}
