package EvriVex.micro;

import EvriVex.ServerSessionPanel;

import java.awt.event.MouseEvent;

/**
 * Node label of the KVM page: releasing the mouse on an existing node launches the KVM viewer for
 * that node's BMC address and credentials.
 */
public class LabelMicroBladeNodeForKVM extends LabelMicroBladeNode {
	String bmcIP;
	String id;
	String password;

	public void setBmcIP(String bmcIP) {
		this.bmcIP = bmcIP;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	void this_mouseReleased(MouseEvent e) {
		if (!isExist)
			return;
		ServerSessionPanel.launchKVM(bmcIP, id, password);
	}
}
