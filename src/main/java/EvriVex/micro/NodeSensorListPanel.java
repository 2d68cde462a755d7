package EvriVex.micro;

import com.supermicro.ipmi.microblade.NodeSensorInfo;

/**
 * The sensor readings of one node, as a name/value table.
 */
public class NodeSensorListPanel extends NameValueListPanel {

	public NodeSensorListPanel(NodeSensorInfo nodesensorInfo) {
		update(nodesensorInfo);
	}

	public void update(NodeSensorInfo nodesensorInfo) {
		setRows(nodesensorInfo.getSensors());
	}
}
