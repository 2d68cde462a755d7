package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.L;
import EvriVex.ServerSessionPanel;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Node label of the KVM page: releasing the mouse on an existing node launches the KVM viewer for
 * that node's BMC address and credentials; a launch that fails shows in the session's message bar.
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
		if (!ServerSessionPanel.launchKVM(bmcIP, id, password))
			((CMMSessionPanel) SwingUtilities.getAncestorOfClass(CMMSessionPanel.class, this)).xMessage
					.setText(L.t("session.KVM_failed"));
	}
}
