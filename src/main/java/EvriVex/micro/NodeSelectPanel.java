package EvriVex.micro;

import com.supermicro.ipmi.microblade.BladeRemoteInfo;
import com.supermicro.ipmi.microblade.MicroBladeEntity;
import com.supermicro.ipmi.microblade.NodeSensorInfo;

import java.util.Observable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

/**
 * The front view: the node labels laid out as in NodeSelectForKVMPanel (upper blades A1..A14 in
 * rows 2-5, lower blades B14..B1 in rows 8-11; a middle plane of type 2 has only the upper ones).
 * The labels join the status panel's component group, and a click shows the node's card.
 */
public class NodeSelectPanel extends JPanel {
	LabelMicroBladeNode[] node = new LabelMicroBladeNode[NodeStatusPanel.numberOfNodes];
	MicroBladeEntity microbladeEntity = null;
	JSeparator jsA = new JSeparator();
	JSeparator jsB = new JSeparator();

	public NodeSelectPanel(MicroBladeEntity m, NodeStatusPanel nodestatusPanel) {
		this.microbladeEntity = m;
		setLayout(new MigLayout("", "", ""));
		boolean upperOnly = m.MiddlePlaneType == 2;
		for (int i = 0; i < 14; i++) {
			add(new JLabel("A" + (i + 1)), "cell " + i + " 0, align center");
			if (!upperOnly)
				add(new JLabel("B" + (14 - i)), "cell " + i + " 6, align center");
		}
		add(jsA, "cell 0 1, span 14, growx");
		if (!upperOnly)
			add(jsB, "cell 0 7, span 14, growx");
		for (int i = 0; i < node.length; i++) {
			node[i] = new LabelMicroBladeNode();
			node[i].setNumber(i);
			node[i].setUpperPart(i < 56);
			node[i].setNodestatusPanel(nodestatusPanel);
			node[i].setComponentGroup(nodestatusPanel.componentGroup);
			nodestatusPanel.componentGroup.add(node[i]);
		}
		// An absent blade keeps its four cells with absent labels; a present one shows its nodes.
		for (int i = 0; i < (upperOnly ? 14 : 28); i++) {
			BladeRemoteInfo bladeRemoteInfo = m.getBladeRemoteInfos()[i];
			for (int j = 0; j < 4; j++) {
				if (!bladeRemoteInfo.isPresent() || j < bladeRemoteInfo.nodeCount)
					add(node[i * 4 + j], i < 14 ? "cell " + i + " " + (j + 2) : "cell " + (27 - i) + " " + (j + 8));
			}
		}
		update(m, null);
	}

	public void update(Observable o, Object arg) {
		for (int i = 0; i < node.length; i++) {
			NodeSensorInfo nodesensorInfo = microbladeEntity.getNodeSensorInfos()[i];
			node[i].setExist(microbladeEntity.getBladeRemoteInfos()[i / 4].isPresent()
					&& microbladeEntity.getNodeStatusInfos()[i].initialized());
			node[i].setPowerStatus(nodesensorInfo.getPowerStatus());
			node[i].setUidVisible(nodesensorInfo.getUid() == 2);
			node[i].setAlertVisible(nodesensorInfo.error() != 0);
		}
	}
}
