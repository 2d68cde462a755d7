/*
 * Builds the rear-view labels once, in the order power supplies, switches, CMMs, fans, joins each
 * one to the status panel's component group and places it in a MigLayout cell. update ignores its
 * arguments and rereads the entity kept from construction; it sets each label's presence before
 * passing the entity to the label's own update. The constructor runs update once, so the view
 * starts with the state it was built from.
 */
package EvriVex.micro;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.microblade.CMM2CMMInfo;
import com.supermicro.ipmi.microblade.MicroBladeEntity;
import com.supermicro.ipmi.microblade.PowerSupplyInfo;

import java.util.Observable;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The rear view: power supplies 1-4 above and 5-8 below, switches 1-2 and 3-4 between them, the
 * two CMMs and the three fans. Every label joins the status panel's component group, so a click
 * shows its card ("P", "S", "F" plus its number, "Cm" or "Cr").
 */
public class PowerSupplySelectPanel extends JPanel {
	MicroBladeEntity microbladeEntity;
	LabelMicroPowerSupply[] powerSupply = new LabelMicroPowerSupply[NodeStatusPanel.numberOfPS];
	LabelMicroBladeSwitch[] switches = new LabelMicroBladeSwitch[NodeStatusPanel.numberOfSwitch];
	LabelMicroCMM[] cmm = new LabelMicroCMM[NodeStatusPanel.numberOfCmm];
	LabelMicroBladeFan[] fan = new LabelMicroBladeFan[NodeStatusPanel.numberOfFan];

	public PowerSupplySelectPanel(MicroBladeEntity m, NodeStatusPanel nodestatusPanel, IPMIInterfaceConfig ipmiInterfaceConfig) {
		this.microbladeEntity = m;
		setLayout(new MigLayout("", "", ""));
		for (int i = 0; i < powerSupply.length; i++) {
			powerSupply[i] = new LabelMicroPowerSupply();
			powerSupply[i].setIcon(i < 4);
			// Supplies 0-3 fill columns 0-3 of row 0 and 4-7 wrap to row 3; for example, index 5
			// goes to cell 1 3. setIcon gets true for the upper four.
			join(powerSupply[i], i, nodestatusPanel, i < 4 ? "cell " + i + " 0" : "cell " + (i - 4) + " 3");
		}
		for (int i = 0; i < switches.length; i++) {
			switches[i] = new LabelMicroBladeSwitch();
			// Switches form a two-column block: 0 and 1 go in row 1, 2 and 3 in row 2, each in
			// column i % 2.
			join(switches[i], i, nodestatusPanel, "cell " + (i % 2) + " " + (i < 2 ? 1 : 2));
		}
		for (int i = 0; i < cmm.length; i++) {
			cmm[i] = new LabelMicroCMM(ipmiInterfaceConfig);
			// CMMs sit to the right of the switches in row 1 from column 2; the fans below them
			// take row 2.
			join(cmm[i], i, nodestatusPanel, "cell " + (2 + i) + " 1");
		}
		for (int i = 0; i < fan.length; i++) {
			fan[i] = new LabelMicroBladeFan();
			join(fan[i], i, nodestatusPanel, "cell " + (2 + i) + " 2");
		}
		update(m, null);
	}

	private void join(LabelMicroBladeComponent label, int number, NodeStatusPanel nodestatusPanel, String cell) {
		// The number is the label's index within its own kind, so each kind counts from 0.
		label.setNumber(number);
		label.setNodestatusPanel(nodestatusPanel);
		label.setComponentGroup(nodestatusPanel.componentGroup);
		nodestatusPanel.componentGroup.add(label);
		add(label, cell);
	}

	public void update(Observable o, Object arg) {
		for (int i = 0; i < powerSupply.length; i++) {
			powerSupply[i].setExist(microbladeEntity.getPowerSupplyInfos()[i].isPresent());
			powerSupply[i].update(microbladeEntity);
		}
		for (int i = 0; i < switches.length; i++) {
			switches[i].setExist(microbladeEntity.getSwitchInfos()[i].isPresent());
			// The switch icon depends on the switch's info, on whether it is in the upper pair,
			// and on a middle plane of type 2.
			switches[i].setIcon(microbladeEntity.getSwitchInfos()[i], i < 2, microbladeEntity.MiddlePlaneType == 2);
			switches[i].update(microbladeEntity);
		}
		CMM2CMMInfo cmm2cmmInfo = microbladeEntity.getCMM2CMMInfo();
		for (int i = 0; i < cmm.length; i++) {
			// Only the label whose index equals cmmSlot counts as connected. With cmmSlot 1, label
			// 1 is connected and label 0 exists only while the other CMM is reported alive.
			boolean connected = cmm2cmmInfo.cmmSlot == i;
			cmm[i].setConnected(connected);
			cmm[i].setAlive(connected || cmm2cmmInfo.isOtherCMMAlive());
			cmm[i].setExist(connected || cmm2cmmInfo.isOtherCMMAlive());
			cmm[i].update(microbladeEntity);
		}
		// the fan label has no update of its own: its state is set here
		for (int i = 0; i < fan.length; i++) {
			PowerSupplyInfo fanInfo = microbladeEntity.getFanInfos()[i];
			fan[i].setExist(fanInfo.isPresent());
			fan[i].setPowerStatus(fanInfo.powerStatus);
			fan[i].setAlertVisible(fanInfo.error != 0);
		}
	}
}
