/*
 * Shows one fan as name/value rows; the fan's state arrives in a PowerSupplyInfo, and an absent
 * fan shows only a status row.
 */
package EvriVex.micro;

import EvriVex.L;

import com.supermicro.ipmi.microblade.PowerSupplyInfo;

/**
 * The state of one chassis fan.
 */
public class FanStatusPanel extends NameValueListPanel {

	public FanStatusPanel(PowerSupplyInfo fanInfo) {
		update(fanInfo);
	}

	public void update(PowerSupplyInfo fanInfo) {
		if (!fanInfo.isPresent()) {
			setRows(new String[][] { { L.t("cmm.nodeStatus.state.status"), L.t("cmm.nodeStatus.state.absent") } });
			return;
		}
		// fanSpeed is shown as it is with RPM appended, so 4500 becomes "4500 RPM".
		setRows(new String[][] {
				{ L.t("cmm.nodeStatus.state.status"), powerText(fanInfo.powerStatus) },
				{ L.t("cmm.nodeStatus.state.health"), healthText(fanInfo.error) },
				{ L.t("cmm.nodeStatus.state.fan_speed"), fanInfo.fanSpeed + " RPM" } });
	}
}
