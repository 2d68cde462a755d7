/*
 * Base for name/value cards of a module the CMM can power on and off. It adds the two buttons and
 * routes each click through NodeControlPanel.send, which opens a CMM session, runs the subclass's
 * setPower with true or false and reports sent or failed. Subclasses supply the rows and implement
 * setPower for the module at index.
 */
package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.L;

import com.supermicro.ipmi.IPMIMicroBladeCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A name/value card of a module that the CMM can power on and off (a power supply, a switch).
 * The buttons stay off until the session gives an operator or administrator privilege.
 */
public abstract class PowerControlListPanel extends NameValueListPanel {
	CMMSessionPanel cmm;
	/**
	 * Read by subclasses in setPower; this class only stores it.
	 */
	int index;
	JButton jButtonPowerOn = new JButton(L.t("cmm.nodeStatus.button.power_on"));
	JButton jButtonPowerOff = new JButton(L.t("cmm.nodeStatus.button.power_off"));

	PowerControlListPanel(CMMSessionPanel cmm, int index) {
		this.cmm = cmm;
		this.index = index;
		jButtonPowerOn.addActionListener(new PowerControlListPanel_jButtonPowerOn_actionAdapter(this));
		jButtonPowerOff.addActionListener(new PowerControlListPanel_jButtonPowerOff_actionAdapter(this));
		jButtonPanel.add(jButtonPowerOn);
		jButtonPanel.add(jButtonPowerOff);
		// Both buttons start disabled, as for a user-level session, until a higher privilege is
		// granted.
		setUserPrivilege();
	}

	/** The command that powers this module on or off. */
	abstract boolean setPower(IPMIMicroBladeCommand command, boolean on);

	public void setUserPrivilege() {
		jButtonPowerOn.setEnabled(false);
		jButtonPowerOff.setEnabled(false);
	}

	/**
	 * Both buttons turn on with no presence check of the module.
	 */
	public void setOperatorPrivilege() {
		jButtonPowerOn.setEnabled(true);
		jButtonPowerOff.setEnabled(true);
	}

	/**
	 * Administrator level gives the same buttons as operator level.
	 */
	public void setAdministratorPrivilege() {
		setOperatorPrivilege();
	}

	void jButtonPowerOn_actionPerformed(ActionEvent e) {
		// The lambda returns setPower's result, which send turns into the sent or failed message.
		NodeControlPanel.send(cmm, c -> setPower(c, true));
	}

	void jButtonPowerOff_actionPerformed(ActionEvent e) {
		NodeControlPanel.send(cmm, c -> setPower(c, false));
	}
}

class PowerControlListPanel_jButtonPowerOn_actionAdapter implements ActionListener {
	PowerControlListPanel adaptee;

	PowerControlListPanel_jButtonPowerOn_actionAdapter(PowerControlListPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonPowerOn_actionPerformed(e);
	}
}

class PowerControlListPanel_jButtonPowerOff_actionAdapter implements ActionListener {
	PowerControlListPanel adaptee;

	PowerControlListPanel_jButtonPowerOff_actionAdapter(PowerControlListPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonPowerOff_actionPerformed(e);
	}
}
