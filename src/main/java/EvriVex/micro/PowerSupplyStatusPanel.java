/*
 * Shows one power supply's state as label and value rows, and switches that supply on or off
 * through a CMM command. The rows come from the power supply entry at this panel's index, plus the
 * chassis-wide misc info for the total power line.
 */
package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.L;

import com.supermicro.ipmi.IPMIMicroBladeCommand;
import com.supermicro.ipmi.microblade.PowerSupplyInfo;
import com.supermicro.ipmi.microblade.SystemMiscInfo;

/**
 * The state of one power supply and its power buttons.
 */
public class PowerSupplyStatusPanel extends PowerControlListPanel {
	public PowerSupplyStatusPanel(CMMSessionPanel cmm, int index) {
		super(cmm, index);
		// The first rows come from the session's cached microblade entity. The index must lie
		// within its power supply array, or the array access throws before the panel is filled.
		update(cmm.microbladeEntity.getPowerSupplyInfos()[index], cmm.microbladeEntity.getSystemMiscInfo());
	}

	public void update(PowerSupplyInfo powersupplyInfo, SystemMiscInfo systemmiscinfo) {
		// An absent supply gets a single status row, and none of its readings are touched.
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

	/**
	 * Sends the power command for the supply at this panel's index and returns the command's
	 * result unchanged.
	 */
	boolean setPower(IPMIMicroBladeCommand command, boolean on) {
		return command.setPowerSupplyPower(index, on);
	}
}
