/*
 * Shows the connected CMM as four name/value rows: slot, master or redundant role, IP address and
 * whether the other CMM is alive. update keeps the info it draws, so preset can redraw the same
 * info with the new address; until preset runs the address row is empty.
 */
package EvriVex.micro;

import EvriVex.L;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.microblade.CMM2CMMInfo;

/**
 * The state of the CMM this session talks to (the master).
 */
public class CMMMasterPanel extends NameValueListPanel {
	String address = "";
	CMM2CMMInfo cmm2cmmInfo;

	public CMMMasterPanel(CMM2CMMInfo cmm2cmmInfo) {
		update(cmm2cmmInfo);
	}

	public void preset(IPMIInterfaceConfig ipmiInterfaceConfig) {
		address = ipmiInterfaceConfig.getIp();
		update(cmm2cmmInfo);
	}

	public void update(CMM2CMMInfo cmm2cmmInfo) {
		this.cmm2cmmInfo = cmm2cmmInfo;
		// cmmSlot counts from zero, so slot 0 shows as 1.
		setRows(new String[][] {
				{ L.t("cmm.nodeStatus.cmm.slot"), "" + (cmm2cmmInfo.cmmSlot + 1) },
				{ L.t("cmm.nodeStatus.cmm.role"), L.t(cmm2cmmInfo.isMaster() ? "cmm.nodeStatus.cmm.master" : "cmm.nodeStatus.cmm.redundant") },
				{ L.t("cmm.nodeStatus.state.address"), address },
				{ L.t("cmm.nodeStatus.cmm.other"), L.t(cmm2cmmInfo.isOtherCMMAlive() ? "cmm.nodeStatus.cmm.alive" : "cmm.nodeStatus.state.absent") } });
	}
}
