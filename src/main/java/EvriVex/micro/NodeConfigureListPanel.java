package EvriVex.micro;

import com.supermicro.ipmi.microblade.NodeSensorInfo;

/**
 * The configuration of one node, as a name/value table.
 */
public class NodeConfigureListPanel extends NameValueListPanel {

	public NodeConfigureListPanel(NodeSensorInfo nodesensorInfo) {
		update(nodesensorInfo);
	}

	public void update(NodeSensorInfo nodesensorInfo) {
		setRows(nodesensorInfo.getConfigs());
	}
}
