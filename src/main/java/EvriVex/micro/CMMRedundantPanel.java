/*
 * Shows the other CMM from the connected CMM's point of view: a single status row when the other
 * CMM is not alive, otherwise status, slot, address, MAC and firmware. Each update replaces all
 * rows.
 */
package EvriVex.micro;

import EvriVex.L;

import com.supermicro.ipmi.microblade.CMM2CMMInfo;
import com.supermicro.ipmi.microblade.RedundantCMMInfo;

/**
 * The state of the other (redundant) CMM.
 */
public class CMMRedundantPanel extends NameValueListPanel {

	public CMMRedundantPanel(CMM2CMMInfo cmm2cmmInfo, RedundantCMMInfo redundantCmmInfo) {
		update(cmm2cmmInfo, redundantCmmInfo);
	}

	public void update(CMM2CMMInfo cmm2cmmInfo, RedundantCMMInfo redundantCmmInfo) {
		// When the other CMM is absent, redundantCmmInfo is not read at all.
		if (!cmm2cmmInfo.isOtherCMMAlive()) {
			setRows(new String[][] { { L.t("cmm.nodeStatus.state.status"), L.t("cmm.nodeStatus.state.absent") } });
			return;
		}
		// The other CMM's one-based slot: for cmmSlot 0 this shows 2, for cmmSlot 1 it shows 1.
		setRows(new String[][] {
				{ L.t("cmm.nodeStatus.state.status"), L.t("cmm.nodeStatus.cmm.alive") },
				{ L.t("cmm.nodeStatus.cmm.slot"), "" + (2 - cmm2cmmInfo.cmmSlot) },
				{ L.t("cmm.nodeStatus.state.address"), redundantCmmInfo.address },
				{ L.t("cmm.nodeStatus.cmm.mac"), redundantCmmInfo.macAddress },
				{ L.t("cmm.nodeStatus.cmm.firmware"), redundantCmmInfo.firmware } });
	}
}
