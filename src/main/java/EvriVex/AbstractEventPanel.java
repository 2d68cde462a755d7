/*
 * Shows a system event log as a read-only four-column table, read over a session of its own.
 * setConfig and setMessageBar must come before getHealthInfo, and initComponents places the table.
 * getHealthInfo first reads the SDR records so that sensor numbers can be turned into names, then
 * turns each SEL record into a row. It builds the rows and the final status text off the table and
 * hands both to the event thread in one invokeLater. Meanwhile update passes the commands'
 * progress messages to the same label.
 */
package EvriVex;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.GlobalDefine;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMISDRCommand;
import com.supermicro.ipmi.IPMISELCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.MessageCenter;
import com.supermicro.ipmi.SDRRecord;
import com.supermicro.ipmi.SELRecord;
import com.supermicro.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The system event log of one BMC in a table: one row per record with its time, sensor type,
 * sensor name and event text. getHealthInfo reads it through its own session; the progress of
 * the SEL and SDR commands and the outcome go to the message bar.
 */
public abstract class AbstractEventPanel extends JPanel implements Observer {
    protected IPMIInterfaceConfig config;
    protected JLabel xMessage = new JLabel();

    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Cells are never editable, and getHealthInfo replaces all rows on each call.
     */
    DefaultTableModel tableModel = new DefaultTableModel(new Object[]{L.t("sel.DateTime"),
            L.t("sel.Sensor_Type"), L.t("sel.Sensor"), L.t("sel.Description")}, 0) {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    JTable jTable = new JTable(tableModel);

    public void initComponents() {
        setLayout(borderLayout1);
        jScrollPane1.getViewport().add(jTable);
        add(jScrollPane1, BorderLayout.CENTER);
    }

    public void setMessageBar(JLabel xMessage) {
        this.xMessage = xMessage;
    }

    public void setConfig(IPMIInterfaceConfig config) {
        this.config = config;
    }

    /** Reads the sensor names and the event log, then shows the records. */
    public void getHealthInfo() {
        // The observer is registered before any command runs so that SDR and SEL progress reaches
        // update, and the finally block removes it again on success or failure.
        MessageCenter.getInstance().addObserver(this);
        List<Object[]> rows = new ArrayList<Object[]>();
        String message;
        try {
            IPMISELCommand selCommand = new IPMISELCommand(null);
            // A null controller means no session was opened; throwing IPMIException lets the catch
            // below set the failure text.
            ISessionController controller = SessionControllerFactory.createSessionController(config, selCommand);
            if (controller == null) {
                throw new IPMIException(L.t("sel.No_session"));
            }
            try {
                // The return value is not kept: the name column below looks sensor numbers up in
                // the static SDRRecord.sensorNumberToSensorName, so this read runs first, sharing
                // the SEL command's interface.
                new IPMISDRCommand(selCommand.getIPMIInterface()).getSDRRecords();
                for (SELRecord record : selCommand.getSELRecords()) {
                    // The & 0xff turns a signed byte into 0..255, so byte -1 becomes key "255"; a
                    // number with no entry in the map gives a null name cell. Direction and type
                    // are ORed into one event byte.
                    rows.add(new Object[]{ByteUtility.fourByteToDateFormat2(record.getTimeStamp()),
                        GlobalDefine.getSensorType(record.getSensorType() & 0xff),
                        SDRRecord.sensorNumberToSensorName.get("" + (record.getSensorNumber() & 0xff)),
                        GlobalDefine.getEventType((byte) (record.getEventDir() | record.getEventType()),
                            record.getSensorType(), record.getEventData1(), record.getEventData2(),
                            record.getEventData3(), null, record.getSensorNumber())});
                }
            } finally {
                // The session is closed even when a read throws.
                controller.closeSession();
            }
            message = MessageFormat.format(L.t("sel.Records"), rows.size());
        } catch (IPMIException e) {
            // Any rows added before the exception are still shown in the table, together with the
            // failure text.
            message = L.t("sel.Read_failed") + " " + e.getMessage();
        } finally {
            MessageCenter.getInstance().deleteObserver(this);
        }
        // A final copy of message, because the lambda cannot capture a variable assigned in
        // several branches.
        final String text = message;
        SwingUtilities.invokeLater(() -> {
            tableModel.setRowCount(0);
            for (Object[] row : rows) {
                tableModel.addRow(row);
            }
            xMessage.setText(text);
        });
    }

    /** Progress of the SEL and SDR commands. */
    public void update(Observable o, Object arg) {
        // The cast assumes MessageCenter notifies with a ClassMessage, and the filter keeps only
        // messages whose sender is one of the two command classes.
        MessageCenter.ClassMessage classMessage = (MessageCenter.ClassMessage) arg;
        if (classMessage.from.equals(IPMISELCommand.class.getName())
                || classMessage.from.equals(IPMISDRCommand.class.getName())) {
            SwingUtilities.invokeLater(() -> xMessage.setText(classMessage.content));
        }
    }
}
