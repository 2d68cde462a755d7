package EvriVex.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import EvriVex.DeviceList.SystemEntry;
import EvriVex.EvriVex_2;
import EvriVex.L;

import com.supermicro.ipmi.StandInDevice;

public class SELPanelTest {
    /**
     * One window for every test: whatever a test leaves in the panel carries into the next, which
     * is why setup resets the log kind, keyword and table.
     */
    static final EvriVex_2 main = EvriVex_2.getInstance();
    /**
     * Taken from the shared window, so each test instance gets the same panel.
     */
    final SELPanel panel = main.groupSELPanel;
    /**
     * The device list entries from before the test, copied in setup and re-added by restore in the
     * same order.
     */
    final List<SystemEntry> saved = new ArrayList<SystemEntry>();
    /** The texts of the message dialogs closed while a test ran. */
    final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile so the closer thread sees restore's false and leaves its loop; each test instance
     * starts with true and its own thread.
     */
    volatile boolean closing = true;

    @Before
    public void showGroupCard() throws Exception {
        // The entries are copied before the event-thread block below clears the model.
        DefaultListModel<SystemEntry> systems = main.getSystems();
        saved.addAll(Collections.list(systems.elements()));
        // invokeAndWait runs the Swing changes on the event thread and returns only once they are
        // done, so the test starts from the reset state.
        SwingUtilities.invokeAndWait(() -> {
            systems.clear();
            systems.addElement(new SystemEntry("bmc-a", "127.0.0.2", ""));
            systems.addElement(new SystemEntry("bmc-b", "127.0.0.3", ""));
            main.setVisible(true);
            main.groupMenuItemActionPerformed(null);
            // Clicking the health log button resets a log kind a former test may have switched to
            // MEL.
            panel.helRadioButton.doClick();
            panel.keywordTextField.setText("");
            // An empty keyword and a clear remove the filter and rows that the last test left
            // behind.
            panel.jClearButton.doClick();
            login("ADMIN", "ADMIN");
        });
        // Polls every 50 ms and records each showing dialog's text before queueing its dispose on
        // the event thread.
        Thread closer = new Thread(() -> {
            while (closing) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        dialogs.add(message(w));
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                sleep(50);
            }
        });
        // Daemon, so this thread never keeps the JVM alive.
        closer.setDaemon(true);
        closer.start();
    }

    @After
    public void restore() throws Exception {
        // The closer sees this on its next pass and ends after at most one more sleep.
        closing = false;
        SwingUtilities.invokeAndWait(() -> {
            main.getSystems().clear();
            saved.forEach(main.getSystems()::addElement);
        });
    }

    /**
     * Only sets the two fields; callers run it inside invokeAndWait because the fields are Swing
     * components.
     */
    void login(String user, String password) {
        panel.jLoginIDField.setText(user);
        panel.jLoginPasswordField.setText(password);
    }

    /**
     * Depth-first search for the first JOptionPane, whose message goes through String.valueOf, so
     * a null message reads "null"; a window with no option pane gives null, and that null is what
     * lands in dialogs.
     */
    static String message(Component c) {
        if (c instanceof JOptionPane) {
            return String.valueOf(((JOptionPane) c).getMessage());
        }
        if (c instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) c).getComponents()) {
                String text = message(child);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the interrupt as unchecked so the closer's Runnable and the polling loops can call it
     * without a throws clause.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Every cell is cast to String, so a row with a non-String value throws ClassCastException.
     */
    List<String> row(int row) {
        List<String> cells = new ArrayList<String>();
        for (int column = 0; column < panel.jTable.getColumnCount(); column++) {
            cells.add((String) panel.jTable.getValueAt(row, column));
        }
        return cells;
    }

    /**
     * Keeps the raw cell objects, so counts and comparisons also see non-String values.
     */
    List<Object> column(int column) {
        List<Object> cells = new ArrayList<Object>();
        for (int row = 0; row < panel.jTable.getRowCount(); row++) {
            cells.add(panel.jTable.getValueAt(row, column));
        }
        return cells;
    }

    /**
     * Counts column 0 cells equal to the host name; host names are in column 0, as the expected
     * rows show.
     */
    int rowsOf(String host) {
        return Collections.frequency(column(0), host);
    }

    @Test
    public void getFillsTheTableWithBothHostsRecords() throws Exception {
        // Called from the test thread; the assertions right after it expect the table to be filled
        // once it returns.
        panel.doQuery();
        // 9 rows are bmc-a's 6 plus bmc-b's 3.
        assertEquals(9, panel.jTable.getRowCount());
        assertEquals(6, rowsOf("bmc-a"));
        assertEquals(3, rowsOf("bmc-b"));
        // 127.0.0.2 (X12) gives ready rows, 127.0.0.3 (older) SELRecords formatted by the panel
        assertEquals(List.of("bmc-a", "127.0.0.2", "Critical", "2024/03/05 10:22:13", "Temperature", "CPU Temp",
                "Upper Critical - going high - Assertion"), row(0));
        // bmc-a's rows fill 0 to 5, so row 6 is bmc-b's first; its severity cell is empty.
        assertEquals(List.of("bmc-b", "127.0.0.3", "", "2024/01/01 10:00:00", "Power Supply", "PS2 Status",
                "Power Supply input lost (AC/DC) - Assertion"), row(6));
        // The host list names the hosts that returned rows, then the All entry last.
        assertEquals(List.of("bmc-a", "bmc-b", L.t("group.sel.All")), hostItems());
        assertEquals(L.t("group.sel.Finish"), panel.xMessage.getText());
        // The last-update label ends with the row count in parentheses, here (9).
        assertTrue(panel.jLastUpdateLabel.getText().endsWith("(9)"));
        assertTrue(dialogs.isEmpty());
        // the header sorts (one listener although each host's rows set it again): Severity ascending
        JTableHeader header = panel.jTable.getTableHeader();
        // Counts header listeners by their simple class name; exactly one must be there.
        assertEquals(1, Arrays.stream(header.getMouseListeners()).filter(l -> l.getClass().getSimpleName().equals("HeaderListener")).count());
        // A synthetic click 5 pixels inside the Severity header (column 2), dispatched on the
        // event thread.
        SwingUtilities.invokeAndWait(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
                0, 0, header.getHeaderRect(2).x + 5, 5, 1, false)));
        // Ascending string order puts the empty severities first, then Critical, OK and Warning.
        assertEquals(List.of("", "", "", "Critical", "Critical", "Critical", "OK", "Warning", "Warning"),
                column(2));
    }

    /** Shows this host's rows and saves them into this file, waiting for Save's message. */
    void save(String host, File file) throws Exception {
        // The static chooser is replaced by one whose showSaveDialog selects the file and approves
        // without showing anything.
        SELPanel.fileChooser = new JFileChooser() {
            public int showSaveDialog(Component parent) {
                setSelectedFile(file);
                return APPROVE_OPTION;
            }
        };
        SwingUtilities.invokeAndWait(() -> {
            panel.jHostComboBox.setSelectedItem(host);
            panel.jSaveButton.doClick();
        });
        // Waits up to 100 × 50 ms = 5 s for the closer to record Save's message; if dialogs
        // already held an entry, it returns at once.
        for (int i = 0; i < 100 && dialogs.isEmpty(); i++) {
            sleep(50);
        }
        // Cleared because the field is static and the stub would otherwise stay in use after this
        // test.
        SELPanel.fileChooser = null;
    }

    /**
     * Every combo item in display order, the All entry included.
     */
    List<String> hostItems() {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < panel.jHostComboBox.getItemCount(); i++) {
            items.add(panel.jHostComboBox.getItemAt(i));
        }
        return items;
    }

    @Test
    public void keywordAndHostFiltersNarrowTheTable() throws Exception {
        panel.doQuery();
        // Typing alone filters the shown rows; no new query is needed.
        SwingUtilities.invokeAndWait(() -> panel.keywordTextField.setText("ps2"));
        // Only bmc-b's two PS2 rows match, so the match ignores case ("ps2" finds "PS2").
        assertEquals(2, panel.jTable.getRowCount());
        assertEquals(2, rowsOf("bmc-b"));
        // The host combo is disabled while a keyword is set.
        assertFalse(panel.jHostComboBox.isEnabled());
        // the renderer is shared with the table's painting, so it is read on the event thread
        String[] text = new String[1];
        // The renderer's label text is read in the same event-thread task that prepares it, before
        // painting can reuse it.
        SwingUtilities.invokeAndWait(() -> text[0] = ((JLabel) panel.jTable.prepareRenderer(
                panel.jTable.getCellRenderer(0, 5), 0, 5)).getText());
        // The matched text keeps the cell's own case and is wrapped in a yellow background span
        // inside HTML.
        assertEquals("<html><nobr><span style=\"background-color:#ffff00\">PS2</span> Status</nobr></html>", text[0]);
        // a query with the keyword typed shows only the keyword's rows
        panel.doQuery();
        assertEquals(2, panel.jTable.getRowCount());

        // Clearing the keyword re-enables the combo; choosing bmc-a then shows its 6 rows, and All
        // brings back all 9.
        SwingUtilities.invokeAndWait(() -> {
            panel.keywordTextField.setText("");
            panel.jHostComboBox.setSelectedItem("bmc-a");
        });
        assertTrue(panel.jHostComboBox.isEnabled());
        assertEquals(6, panel.jTable.getRowCount());
        assertEquals(6, rowsOf("bmc-a"));
        SwingUtilities.invokeAndWait(() -> panel.jHostComboBox.setSelectedItem(L.t("group.sel.All")));
        assertEquals(9, panel.jTable.getRowCount());
    }

    @Test
    public void melGivesTheMaintenanceColumns() throws Exception {
        // The MEL button is clicked before the query so the query fetches the maintenance log.
        SwingUtilities.invokeAndWait(() -> panel.melRadioButton.doClick());
        panel.doQuery();
        // MEL has 8 columns against the health log's 7, with Interface at index 4.
        assertEquals(8, panel.jTable.getColumnCount());
        assertEquals(L.t("cmm.SEL.Interface"), panel.jTable.getColumnName(4));
        assertEquals(5, panel.jTable.getRowCount());
        // Row 3 is bmc-b's, so bmc-a gave rows 0 to 2 of the 5.
        assertEquals(List.of("bmc-b", "127.0.0.3", "Info", "2024/01/01 09:00:00", "IPMI", "ADMIN", "127.0.0.1",
                "Chassis power on"), row(3));
        // the health log keeps its own (empty) rows and columns
        SwingUtilities.invokeAndWait(() -> panel.helRadioButton.doClick());
        // MEL was the only log queried here, so the health log shows its 7 columns and no rows.
        assertEquals(7, panel.jTable.getColumnCount());
        assertEquals(0, panel.jTable.getRowCount());
    }

    @Test
    public void saveWritesTheShownRowsAsCsv() throws Exception {
        // A fresh temp directory keeps the file path unique to this test.
        File file = new File(Files.createTempDirectory("group").toFile(), "mel.csv");
        SwingUtilities.invokeAndWait(() -> panel.melRadioButton.doClick());
        panel.doQuery();
        // Only bmc-a's rows are shown, so only they are written.
        save("bmc-a", file);
        // Save's message names the file by its absolute path.
        assertTrue(dialogs.get(0).contains(file.getAbsolutePath()));
        byte[] bytes = Files.readAllBytes(file.toPath());
        // The file begins with the UTF-8 byte order mark EF BB BF.
        assertArrayEquals(new byte[] { (byte) 0xef, (byte) 0xbb, (byte) 0xbf }, java.util.Arrays.copyOf(bytes, 3));
        // After the three mark bytes, the text splits on \n into the header and bmc-a's three MEL
        // rows.
        String[] lines = new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8).split("\n");
        assertEquals(4, lines.length);
        // The first line is panel.getHeader(1) joined with commas, with no quoting.
        assertEquals(String.join(",", panel.getHeader(1)), lines[0]);
        assertEquals("bmc-a,127.0.0.2,Info,2024/03/05 10:15:02,Web,ADMIN,127.0.0.1,User ADMIN logged in", lines[1]);
        // A field containing a comma is written inside double quotes.
        assertEquals("bmc-a,127.0.0.2,Warning,2024/03/06 08:01:13,IPMI,viewer,127.0.0.1,\"Login failed, wrong password\"",
                lines[3]);
    }

    @Test
    public void eachEntryTakesTheSeverityOfItsNumberAndANamelessSensorSavesEmpty() throws Exception {
        // The device files are copied to a temp directory so the set calls below change only the
        // copies; finally restores the property.
        String devices = System.getProperty("ipmi.devices");
        File dir = Files.createTempDirectory("devices").toFile();
        for (File f : new File(devices).listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        System.setProperty("ipmi.devices", dir.getPath());
        try {
            // entry 3 deleted; entry 7 of sensor 0x99, which has no sensor record
            StandInDevice bmc = StandInDevice.at("127.0.0.2");
            // Setting null removes entry 3.
            bmc.set("sel.3", null);
            bmc.set("sel.7", "1709900000,01,99,01,59,5F,5A");
            // The severity is set per entry number, so entry 7 shows OK.
            bmc.set("sel.severity.7", "OK");
            panel.doQuery();
            File file = new File(dir, "sel.csv");
            save("bmc-a", file);
            // With entry 3 gone, six rows remain, and the last one takes entry 7's OK.
            assertEquals(List.of("Critical", "OK", "Warning", "Critical", "Warning", "OK"), column(2));
            // lines.get(6) is the row after the header and five others: entry 7's, whose sensor
            // name field is empty between two commas.
            List<String> lines = Files.readAllLines(file.toPath());
            assertEquals("bmc-a,127.0.0.2,OK,2024/03/08 12:13:20,Temperature,,Upper Critical - going high - Assertion",
                    lines.get(6));
        } finally {
            System.setProperty("ipmi.devices", devices);
        }
    }

    @Test
    public void refusedAndUnreachableHostsAreReported() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            main.getSystems().addElement(new SystemEntry("ghost", "127.0.0.9", ""));
            login("ADMIN", "wrong");
        });
        panel.doQuery();
        assertEquals(0, panel.jTable.getRowCount());
        // Waits up to 40 × 50 ms = 2 s for three messages.
        for (int i = 0; i < 40 && dialogs.size() < 3; i++) {
            sleep(50);
        }
        assertEquals(3, dialogs.size());
        // The first message is bmc-a's refusal, and the third is the unreachable ghost host.
        assertEquals("The host refused the login of user ADMIN.\n127.0.0.2", dialogs.get(0));
        assertEquals("The host cannot be reached.\n127.0.0.9", dialogs.get(2));
        // No host returned rows, so only All is listed.
        assertEquals(List.of(L.t("group.sel.All")), hostItems());
    }

    @Test
    public void noCredentialsOrNoHostsStopTheQuery() throws Exception {
        // An empty password stops the query before anything is sent, leaves Query enabled, and
        // shows the table with no rows.
        SwingUtilities.invokeAndWait(() -> login("ADMIN", ""));
        panel.doQuery();
        assertEquals(L.t("group.Enter_the_user_name_and_password"), panel.xMessage.getText());
        assertTrue(panel.jQueryButton.isEnabled());
        assertEquals(0, panel.jTable.getRowCount());

        // With valid credentials but an empty device list, the query stops with another message.
        SwingUtilities.invokeAndWait(() -> {
            login("ADMIN", "ADMIN");
            main.getSystems().clear();
        });
        panel.doQuery();
        assertEquals(L.t("group.No_host_in_the_device_list"), panel.xMessage.getText());
        assertEquals(0, panel.jTable.getRowCount());
    }

    @Test
    public void timerRefreshesButSkipsWhileAQueryRuns() throws Exception {
        // While the static isRunning flag is true, the timer's ticks leave the table empty, as the
        // 2.5 s sleep below shows.
        SELPanel.isRunning = true;
        SwingUtilities.invokeAndWait(() -> {
            // The item "1" is added only for this test and removed again in finally, where "60" is
            // selected back.
            panel.jComboBox1.addItem("1");
            panel.jComboBox1.setSelectedItem("1");
            panel.jCheckBox1.doClick();
        });
        try {
            sleep(2500);
            assertEquals(0, panel.jTable.getRowCount());
            // Once the flag is cleared, a tick queries; the test waits up to 60 × 50 ms = 3 s for
            // all 9 rows.
            SELPanel.isRunning = false;
            for (int i = 0; i < 60 && panel.jTable.getRowCount() < 9; i++) {
                sleep(50);
            }
            assertEquals(9, panel.jTable.getRowCount());
        } finally {
            // Cleared again in case an assertion failed while it was still true.
            SELPanel.isRunning = false;
            SwingUtilities.invokeAndWait(() -> {
                panel.jCheckBox1.doClick();
                panel.jComboBox1.removeItem("1");
                panel.jComboBox1.setSelectedItem("60");
            });
            // a tick that started before the timer stopped ends its query first
            sleep(300);
            // Then waits up to 100 × 50 ms = 5 s for Query to be enabled again, so the next test
            // starts with no query running.
            for (int i = 0; i < 100 && !panel.jQueryButton.isEnabled(); i++) {
                sleep(50);
            }
        }
    }
}
