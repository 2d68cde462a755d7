/*
 * Shows one switch module's settings as label and value rows, and switches the module on or off
 * through a CMM command. The panel index is taken from the switch info itself.
 */
package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.L;

import com.supermicro.ipmi.IPMIMicroBladeCommand;
import com.supermicro.ipmi.microblade.SwitchInfo;

/**
 * The settings of one switch module and its power buttons.
 */
public class SwitchConfigureListPanel extends PowerControlListPanel {
	public SwitchConfigureListPanel(SwitchInfo switchInfo, CMMSessionPanel cmm) {
		super(cmm, switchInfo.getIndex());
		update(switchInfo);
	}

	public void update(SwitchInfo switchInfo) {
		// The boolean power status is mapped onto the label component's on and off status
		// constants, so powerText renders it in the same form as a power status code. UID shows as
		// lit or off, and the type is turned to text by concatenation with an empty string.
		setRows(new String[][] {
				{ L.t("cmm.nodeStatus.switch.type"), "" + switchInfo.switchType },
				{ L.t("cmm.nodeStatus.state.power"), powerText(switchInfo.getPowerStatus()
						? LabelMicroBladeComponent.POWER_ON_STATUS : LabelMicroBladeComponent.POWER_OFF_STATUS) },
				{ "UID", L.t(switchInfo.getUid() ? "cmm.nodeStatus.state.lit" : "cmm.nodeStatus.state.off") },
				{ L.t("cmm.nodeStatus.state.health"), healthText(switchInfo.error) },
				{ L.t("cmm.nodeStatus.state.address"), switchInfo.address },
				{ L.t("cmm.nodeStatus.switch.netmask"), switchInfo.netmask },
				{ L.t("cmm.nodeStatus.switch.gateway"), switchInfo.gateway } });
	}

	/**
	 * Sends the switch power command for this panel's index and passes its result back.
	 */
	boolean setPower(IPMIMicroBladeCommand command, boolean on) {
		return command.setSwitchPower(index, on);
	}
}
