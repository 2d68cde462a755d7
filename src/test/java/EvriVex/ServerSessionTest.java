/*
 * Tests logging in to a device, the session panel that opens and its closing, along with event log
 * decoding, launching the KVM viewer, and a SOL packet that gets no reply. login, which the
 * network and firmware tests also use, fills the shared main window's login panel on the event
 * thread. It then polls until the login button is enabled again, a sign that the answer has
 * arrived. Each test here ends in close, so the next one starts from the login panel. The decoding
 * test points ipmi.devices at its own file so it can choose the records and sensors it checks.
 */
package EvriVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import com.supermicro.ipmi.stunnel.StunnelUtility;

import org.junit.After;
import org.junit.Test;

public class ServerSessionTest {
    /**
     * One main window is shared by every test in the run; other test classes reach it through this
     * field.
     */
    static final EvriVex_2 main = EvriVex_2.getInstance();

    /** Chooses the system, logs in and waits until the login's answer is shown. */
    static LoginPanel login(String ip, String user, String password) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            main.openSystem("server", ip);
            main.loginPanel.jUserTextField.setText(user);
            main.loginPanel.jPasswordTextField.setText(password);
            main.loginPanel.jLoginButton.doClick();
        });
        LoginPanel panel = main.loginPanel;
        // The button stays disabled while the login runs; after up to 100 waits of 50 ms, about 5
        // seconds, the caller goes on and its asserts show the outcome.
        for (int i = 0; i < 100 && !panel.jLoginButton.isEnabled(); i++) {
            Thread.sleep(50);
        }
        // The empty task lets updates queued at the end of the login run before the caller reads
        // the panel.
        SwingUtilities.invokeAndWait(() -> { });
        return panel;
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> main.sessionCloseActionPerformed(null));
    }

    @Test
    public void loginFillsTheSessionAndOpensThePanel() throws Exception {
        LoginPanel panel = login("127.0.0.2", "ADMIN", "ADMIN");
        ServerSessionPanel session = main.serverSessionPanel;
        // On success the session panel replaces the login panel as the server panel's first child.
        assertSame(session, main.serverPanel.getComponent(0));
        assertEquals("127.0.0.2", session.session.SIP);
        assertEquals("ADMIN", session.session.userID);
        // The password is held as 16 bytes: the 5 bytes of ADMIN followed by 11 zero bytes.
        assertArrayEquals("ADMIN\0\0\0\0\0\0\0\0\0\0\0".getBytes(), session.session.UserPassword);
        // The socket refers to the very same session object.
        assertSame(session.session, session.socket.session);
        assertEquals(4, panel.config.getPrivilege());

        SwingUtilities.invokeAndWait(() -> main.sessionCloseActionPerformed(null));
        // Closing drops the session panel and the controller and empties the server panel.
        assertNull(main.serverSessionPanel);
        assertNull(panel.sessionController);
        assertEquals(0, main.serverPanel.getComponentCount());
    }

    @Test
    public void failedLoginsStayOnTheLoginPanel() throws Exception {
        // The failures checked are a wrong password, an address with no device, and an empty
        // password; each leaves its translated message and no session.
        LoginPanel panel = login("127.0.0.2", "ADMIN", "wrong");
        assertEquals(L.t("login.Login_failed"), panel.jMessageLabel.getText());
        assertNull(main.serverSessionPanel);
        assertSame(panel, main.serverPanel.getComponent(0));

        panel = login("127.0.0.99", "ADMIN", "ADMIN");
        assertEquals(L.t("login.Cannot_reach"), panel.jMessageLabel.getText());
        assertNull(main.serverSessionPanel);

        panel = login("127.0.0.2", "ADMIN", "");
        assertEquals(L.t("login.Enter_user_and_password"), panel.jMessageLabel.getText());
        assertTrue(panel.jUserTextField.isValid() && !panel.jPasswordTextField.isValid());
    }

    @Test
    public void eventLogShowsTheRecordsWithTheirTexts() throws Exception {
        login("127.0.0.2", "ADMIN", "ADMIN");
        ServerSessionPanel session = main.serverSessionPanel;
        // Records arrive after login, so the test polls for all six rows for up to about 5
        // seconds, then flushes the event queue before reading the model.
        for (int i = 0; i < 100 && session.selDevice20.tableModel.getRowCount() < 6; i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
        javax.swing.table.DefaultTableModel rows = session.selDevice20.tableModel;
        assertEquals(6, rows.getRowCount());
        // The message line shows the row count through the sel.Records pattern.
        assertEquals(java.text.MessageFormat.format(L.t("sel.Records"), 6), session.xMessage.getText());
        // time stamp 1709634133 s, temperature sensor 01h, threshold event offset 9 asserted
        assertEquals("2024/03/05 10:22:13", rows.getValueAt(0, 0));
        assertEquals("Temperature", rows.getValueAt(0, 1));
        assertEquals("CPU Temp", rows.getValueAt(0, 2));
        assertEquals("Upper Critical - going high - Assertion", rows.getValueAt(0, 3));
        // the same, deasserted (event dir bit set)
        assertEquals("Upper Critical - going high - Deassertion", rows.getValueAt(1, 3));
        // sensor-specific (6Fh): power supply offset 1
        assertEquals("Power Supply", rows.getValueAt(2, 1));
        assertEquals("Power Supply Failure detected - Assertion", rows.getValueAt(2, 3));
        assertEquals("Lower Critical - going low - Assertion", rows.getValueAt(4, 3));
    }

    @Test
    public void launchKVMWritesTheTempFileAndStartsTheViewer() throws Exception {
        login("127.0.0.2", "ADMIN", "ADMIN");
        // Deleting the file first ensures the lines read below come from this launch.
        File temp = new File(StunnelUtility.getTmpDir(), "127.0.0.2.temp");
        temp.delete();
        SwingUtilities.invokeAndWait(() -> main.serverSessionPanel.jLaunchKVMButton.doClick());
        assertEquals(Arrays.asList("ID: ADMIN", "Password: ADMIN", "Port: 5900", "Vm: 1"),
                Files.readAllLines(temp.toPath()));
        assertEquals(Arrays.asList("-Djava.library.path=.", "-jar", "iKVM.jar", "127.0.0.2", "0", "0", "--FR"),
                viewerArguments());
        // the password in it is for this user alone
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(temp.toPath())));
    }

    @Test(timeout = 20000)
    public void solPacketWithNoReplyFailsAfterTheWait() throws Exception {
        try (java.net.DatagramSocket silent = new java.net.DatagramSocket(0, java.net.InetAddress.getLoopbackAddress())) {
            byte[] payload = {1, 2, 3};
            // Nothing answers on the silent socket, so SendPacket must give up and return false;
            // the 20-second timeout fails the test if it waits forever.
            assertFalse(new SOLUDPSocket20().SendPacket("127.0.0.1", silent.getLocalPort(), null, payload, 3));
        }
    }

    /** The arguments of a viewer this JVM started (once it runs); the viewer is ended. */
    public static List<String> viewerArguments() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Polls this JVM's child processes up to 100 times at 50 ms for one whose third
            // argument starts with iKVM. It destroys that process so no viewer outlives the test,
            // and returns null if none appears.
            for (ProcessHandle child : ProcessHandle.current().children().toArray(ProcessHandle[]::new)) {
                String[] arguments = child.info().arguments().orElse(new String[0]);
                if (arguments.length > 2 && arguments[2].startsWith("iKVM")) {
                    child.destroy();
                    return Arrays.asList(arguments);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void eventTextsTimeStampsAndSensorTypesAreDecoded() throws Exception {
        Path dir = Files.createTempDirectory("devices");
        // Only sensor.1 is defined, named OEM Sensor; rows whose record finds it show that name,
        // and the row with no sensor record shows null.
        Files.write(dir.resolve("127.0.0.2.properties"), Arrays.asList("user.ADMIN=ADMIN,4",
                "sensor.1=60,C0,OEM Sensor",
                "sel.1=0,08,60,08,01,00,00", // generic device presence (08h), offset 1
                "sel.2=4294967295,C0,61,75,0A,0B,0C", // OEM event type, OEM sensor type, no sensor record
                "sel.3=16909060,2C,60,6F,0E,00,00", // FRU state: offset 0Eh is not in the table
                "sel.4=1700000000,29,60,EF,01,00,00")); // battery failed, deasserted
        String devices = System.getProperty("ipmi.devices");
        // The property is swapped only for this test and restored in finally, so later logins read
        // the usual device directory.
        System.setProperty("ipmi.devices", dir.toString());
        try {
            CSession session = new CSession();
            session.SIP = "127.0.0.2";
            session.userID = "ADMIN";
            // Only the first 5 bytes of the password array are set; the rest keep their zeros.
            System.arraycopy("ADMIN".getBytes(), 0, session.UserPassword, 0, 5);
            SELDevice20 log = new SELDevice20();
            // The loop then polls tableModel until the four records are in, for up to about 5
            // seconds.
            log.preset(new SOLUDPSocket20(), session, new JLabel());
            for (int i = 0; i < 100 && log.tableModel.getRowCount() < 4; i++) {
                Thread.sleep(50);
            }
            SwingUtilities.invokeAndWait(() -> { });
            DefaultTableModel rows = log.tableModel;
            assertEquals(Arrays.asList("1970/01/01 00:00:00", "Power Supply", "OEM Sensor",
                    "Device Inserted / Device Present - Assertion"), rowOf(rows, 0));
            // The largest 32-bit time stamp, 4294967295, prints as 2106/02/07 06:28:15, so time
            // stamps are read as unsigned seconds since 1970.
            assertEquals(Arrays.asList("2106/02/07 06:28:15", "OEM Reserved", null,
                    "OEM event type 75h, data 0A 0B 0C"), rowOf(rows, 1));
            // An offset missing from the table falls back to a text that gives the event type and
            // offset in hex.
            assertEquals(Arrays.asList("1970/07/15 16:57:40", "FRU State", "OEM Sensor",
                    "Event type 6Fh, offset 0Eh - Assertion"), rowOf(rows, 2));
            assertEquals(Arrays.asList("2023/11/14 22:13:20", "Battery", "OEM Sensor",
                    "Battery failed - Deassertion"), rowOf(rows, 3));
        } finally {
            System.setProperty("ipmi.devices", devices);
        }
    }

    /**
     * Collects the four shown columns of one row so a whole row can be compared in one assert.
     */
    static List<Object> rowOf(DefaultTableModel rows, int row) {
        return Arrays.asList(rows.getValueAt(row, 0), rows.getValueAt(row, 1), rows.getValueAt(row, 2),
                rows.getValueAt(row, 3));
    }
}
