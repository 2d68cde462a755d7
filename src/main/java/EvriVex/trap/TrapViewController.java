package EvriVex.trap;

import com.supermicro.ipmi.trap.TrapCollector;
import com.supermicro.ipmi.trap.TrapReceiver;
import com.supermicro.ipmi.trap.TrapReceiverListener;
import com.supermicro.ipmi.trap.traps.BaseTrap;
import com.supermicro.ipmi.trap.traps.SNMPv3Trap;
import com.supermicro.ipmi.trap.usm.UserTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The trap window's controller: runs the receiver on the UDP port of the setting "ipmi.trap.port"
 * (a system property, default 162), and decodes the collected SNMPv3 traps with the users of the
 * window's user table. Only decoded v3 traps are in the cache list.
 */
public class TrapViewController implements TrapReceiverListener {
    public TrapReceiver receiver = new TrapReceiver();
    private TrapFrame frame;
    private List<Vector<Object>> cacheList = new ArrayList<Vector<Object>>();
    private List<SNMPv3Trap> cacheTraps = new ArrayList<SNMPv3Trap>();
    /** How many collected v3 traps were tried already. */
    private int triedCount = 0;

    public TrapViewController(TrapFrame frame) {
        this.frame = frame;
        receiver.addTrapReceiverListener(this);
    }

    public int getPort() {
        return Integer.getInteger("ipmi.trap.port", 162);
    }

    public void startReceiver() throws IOException {
        receiver.start(getPort());
    }

    public void stopReceiver() {
        receiver.stop();
    }

    public int getTrapCollectorSize() {
        TrapCollector collector = receiver.getTrapCollector();
        return collector.getSNMPv1Traps().size() + collector.getSNMPv3Traps().size();
    }

    /**
     * Decodes the collected v3 traps not decoded yet (onlyNew: only those never tried) with the
     * users of the user table, and rebuilds the cache list: one row per decoded trap (Num, Sender,
     * LocalTimeStamp, Username, SensorType, SensorName, Description).
     */
    public synchronized void decodeSNMPv3Trap(boolean onlyNew) {
        List<SNMPv3Trap> traps = receiver.getTrapCollector().getSNMPv3Traps();
        List<UserTable> users = new ArrayList<UserTable>(frame.getUserTableView().getUserTableList());
        List<Vector<Object>> rows = new ArrayList<Vector<Object>>();
        List<SNMPv3Trap> decoded = new ArrayList<SNMPv3Trap>();
        int count = traps.size();
        for (int i = 0; i < count; i++) {
            SNMPv3Trap trap = traps.get(i);
            if (!onlyNew || i >= triedCount) {
                trap.decode(users);
            }
            if (trap.isDecoded()) {
                Vector<Object> row = new Vector<Object>();
                row.add(i + 1);
                row.add(trap.getIp());
                row.add(trap.getTime());
                row.add(trap.getUserName());
                row.add(trap.getSensorType());
                row.add(trap.getSensorName());
                row.add(trap.getDescription());
                rows.add(row);
                decoded.add(trap);
            }
        }
        triedCount = count;
        cacheList = rows;
        cacheTraps = decoded;
        SwingUtilities.invokeLater(frame::refreshTables);
    }

    public List<Vector<Object>> getCacheList() {
        return cacheList;
    }

    /** The decoded trap of this cache list row. */
    public SNMPv3Trap getCachedTrap(int row) {
        return cacheTraps.get(row);
    }

    /** Forgets every collected trap. */
    public synchronized void clear() {
        receiver.getTrapCollector().clear();
        cacheList = new ArrayList<Vector<Object>>();
        cacheTraps = new ArrayList<SNMPv3Trap>();
        triedCount = 0;
    }

    @Override
    public void action(BaseTrap baseTrap) {
        if (baseTrap.getTrapType() == BaseTrap.V3) {
            decodeSNMPv3Trap(true);
        } else {
            frame.refreshTables();
        }
    }
}
