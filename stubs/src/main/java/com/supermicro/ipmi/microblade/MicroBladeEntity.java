/*
 * Stand-in for the vendor library's MicroBlade chassis state, as the chassis management module
 * (CMM) reports it. refresh(session) re-reads it from the device stand-in over an open session
 * and notifies the observers. Indexes count from 0; what the file leaves out is absent.
 *
 * Keys of a MICROBLADE device file:
 *   mb.middleplane          middle plane type: 1 (28 blades), 2 (the 14 upper blades only), 4
 *   mb.blade.<b>            blade slot b present (0-13: A1-A14, 14-27: B1-B14); value: its node count
 *   mb.node.<n>             node n = blade * 4 + node, initialized: <power 0 off, 1 on, 2 failure>,
 *                           <UID, 2 lit>,<error, 0 none>,<BMC address>,<BMC user>,<BMC password>
 *   mb.node.<n>.sensor.<k>  a sensor reading of node n: <name>,<reading>
 *   mb.node.<n>.config.<k>  a configuration item of node n: <name>,<value>
 *   mb.ps.<p>               power supply p (0-7): <power 0/1/2>,<error>,<output W>,<temperature C>,<fan rpm>
 *   mb.fan.<f>              fan f (0-2): <power 0/1/2>,<error>,<rpm>
 *   mb.switch.<s>           switch s (0-3): <type>,<power 0/1>,<UID 0/1>,<error>,<address>,<netmask>,<gateway>
 *   mb.cmm                  the CMM of this session: <slot 0/1>,<master 0/1>
 *   mb.cmm.peer             the other CMM, alive: <address>,<MAC address>,<firmware>
 *   mb.power                the chassis power consumption in W
 */
package com.supermicro.ipmi.microblade;

import com.supermicro.ipmi.IPMIInterface;
import com.supermicro.ipmi.StandInDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class MicroBladeEntity extends Observable {
    public int MiddlePlaneType;
    private NodeSensorInfo[] nodeSensorInfos = new NodeSensorInfo[112];
    private NodeStatusInfo[] nodeStatusInfos = new NodeStatusInfo[112];
    private BladeRemoteInfo[] bladeRemoteInfos = new BladeRemoteInfo[28];
    private PowerSupplyInfo[] powerSupplyInfos = new PowerSupplyInfo[8];
    private SwitchInfo[] switchInfos = new SwitchInfo[4];
    private PowerSupplyInfo[] fanInfos = new PowerSupplyInfo[3];
    private CMM2CMMInfo cmm2cmmInfo = new CMM2CMMInfo();
    private RedundantCMMInfo redundantCMMInfo = new RedundantCMMInfo();
    private SystemMiscInfo systemMiscInfo = new SystemMiscInfo();

    /** An empty chassis (everything absent) until the first refresh. */
    public MicroBladeEntity() {
        read(null);
    }

    /** Re-reads the chassis from the CMM over this open session and notifies the observers. */
    public void refresh(IPMIInterface session) {
        read(session.getDevice());
        setChanged();
        notifyObservers();
    }

    private void read(StandInDevice device) {
        MiddlePlaneType = device == null ? 0 : device.getInt("mb.middleplane", 0);
        for (int b = 0; b < bladeRemoteInfos.length; b++) {
            BladeRemoteInfo blade = new BladeRemoteInfo();
            String[] f = fields(device, "mb.blade." + b);
            blade.present = f != null;
            blade.nodeCount = f == null ? 0 : Integer.parseInt(f[0]);
            bladeRemoteInfos[b] = blade;
        }
        for (int n = 0; n < nodeSensorInfos.length; n++) {
            NodeSensorInfo node = new NodeSensorInfo();
            NodeStatusInfo status = new NodeStatusInfo();
            String[] f = fields(device, "mb.node." + n);
            status.initialized = f != null;
            if (f != null) {
                node.powerStatus = Integer.parseInt(f[0]);
                node.uid = Integer.parseInt(f[1]);
                node.error = Integer.parseInt(f[2]);
                node.bmcIP = f[3];
                node.username = f[4];
                node.password = f[5];
                node.sensors = pairs(device, "mb.node." + n + ".sensor");
                node.configs = pairs(device, "mb.node." + n + ".config");
            }
            nodeSensorInfos[n] = node;
            nodeStatusInfos[n] = status;
        }
        for (int p = 0; p < powerSupplyInfos.length; p++) {
            String[] f = fields(device, "mb.ps." + p);
            powerSupplyInfos[p] = unit(p, f, f == null ? 0 : Integer.parseInt(f[4]));
            if (f != null) {
                powerSupplyInfos[p].outputWatts = Integer.parseInt(f[2]);
                powerSupplyInfos[p].temperature = Integer.parseInt(f[3]);
            }
        }
        for (int i = 0; i < fanInfos.length; i++) {
            String[] f = fields(device, "mb.fan." + i);
            fanInfos[i] = unit(i, f, f == null ? 0 : Integer.parseInt(f[2]));
        }
        for (int s = 0; s < switchInfos.length; s++) {
            SwitchInfo info = new SwitchInfo();
            String[] f = fields(device, "mb.switch." + s);
            info.index = s;
            info.present = f != null;
            if (f != null) {
                info.switchType = Integer.parseInt(f[0]);
                info.power = "1".equals(f[1]);
                info.uid = "1".equals(f[2]);
                info.error = Integer.parseInt(f[3]);
                info.address = f[4];
                info.netmask = f[5];
                info.gateway = f[6];
            }
            switchInfos[s] = info;
        }
        String[] f = fields(device, "mb.cmm");
        cmm2cmmInfo = new CMM2CMMInfo();
        cmm2cmmInfo.cmmSlot = f == null ? 0 : Integer.parseInt(f[0]);
        cmm2cmmInfo.master = f != null && "1".equals(f[1]);
        f = fields(device, "mb.cmm.peer");
        cmm2cmmInfo.otherCMMAlive = f != null;
        redundantCMMInfo = new RedundantCMMInfo();
        if (f != null) {
            redundantCMMInfo.address = f[0];
            redundantCMMInfo.macAddress = f[1];
            redundantCMMInfo.firmware = f[2];
        }
        systemMiscInfo = new SystemMiscInfo();
        systemMiscInfo.powerConsumption = device == null ? 0 : device.getInt("mb.power", 0);
    }

    private static PowerSupplyInfo unit(int index, String[] f, int fanSpeed) {
        PowerSupplyInfo info = new PowerSupplyInfo();
        info.index = index;
        info.present = f != null;
        if (f != null) {
            info.powerStatus = Integer.parseInt(f[0]);
            info.error = Integer.parseInt(f[1]);
            info.fanSpeed = fanSpeed;
        }
        return info;
    }

    /** The comma-separated fields of this key, or null when the file leaves it out. */
    private static String[] fields(StandInDevice device, String key) {
        String value = device == null ? null : device.get(key);
        if (value == null) {
            return null;
        }
        String[] f = value.split(",", -1);
        for (int i = 0; i < f.length; i++) {
            f[i] = f[i].trim();
        }
        return f;
    }

    private static List<String[]> pairs(StandInDevice device, String prefix) {
        List<String[]> list = new ArrayList<String[]>();
        for (String entry : device.list(prefix)) {
            int comma = entry.indexOf(',');
            list.add(new String[] {entry.substring(0, comma).trim(), entry.substring(comma + 1).trim()});
        }
        return list;
    }

    public NodeSensorInfo[] getNodeSensorInfos() {
        return nodeSensorInfos;
    }

    public NodeStatusInfo[] getNodeStatusInfos() {
        return nodeStatusInfos;
    }

    public BladeRemoteInfo[] getBladeRemoteInfos() {
        return bladeRemoteInfos;
    }

    public PowerSupplyInfo[] getPowerSupplyInfos() {
        return powerSupplyInfos;
    }

    public SwitchInfo[] getSwitchInfos() {
        return switchInfos;
    }

    public PowerSupplyInfo[] getFanInfos() {
        return fanInfos;
    }

    public CMM2CMMInfo getCMM2CMMInfo() {
        return cmm2cmmInfo;
    }

    public RedundantCMMInfo getRedundantCMMInfo() {
        return redundantCMMInfo;
    }

    public SystemMiscInfo getSystemMiscInfo() {
        return systemMiscInfo;
    }
}
