package EvriVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class ServerSessionTest {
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
        for (int i = 0; i < 100 && !panel.jLoginButton.isEnabled(); i++) {
            Thread.sleep(50);
        }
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
        assertSame(session, main.serverPanel.getComponent(0));
        assertEquals("127.0.0.2", session.session.SIP);
        assertEquals("ADMIN", session.session.userID);
        assertArrayEquals("ADMIN\0\0\0\0\0\0\0\0\0\0\0".getBytes(), session.session.UserPassword);
        assertSame(session.session, session.socket.session);
        assertEquals(4, panel.config.getPrivilege());

        SwingUtilities.invokeAndWait(() -> main.sessionCloseActionPerformed(null));
        assertNull(main.serverSessionPanel);
        assertNull(panel.sessionController);
        assertEquals(0, main.serverPanel.getComponentCount());
    }

    @Test
    public void failedLoginsStayOnTheLoginPanel() throws Exception {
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
        for (int i = 0; i < 100 && session.selDevice20.tableModel.getRowCount() < 6; i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
        javax.swing.table.DefaultTableModel rows = session.selDevice20.tableModel;
        assertEquals(6, rows.getRowCount());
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
}
