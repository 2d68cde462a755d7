package EvriVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.supermicro.ipmi.StandInDevice;
import com.supermicro.ipmi.sol.SOLPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The SuperBlade CMM session on a copy of the stand-in CMM 127.0.0.4 (10 blades). */
public class CMMSessionPanelTest {
    static final String CMM = "127.0.0.4";
    String devices;
    CMMSessionPanel session;

    @Before
    public void copyDevice() throws Exception {
        devices = System.getProperty("ipmi.devices");
        // A fresh temporary directory for each test, holding only this CMM's file.
        File dir = Files.createTempDirectory("cmm").toFile();
        Files.copy(new File(devices, CMM + ".properties").toPath(), new File(dir, CMM + ".properties").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("ipmi.devices", dir.getPath());
    }

    @After
    public void close() throws Exception {
        // Closes on the event thread and waits for it, so the next test starts without a session.
        SwingUtilities.invokeAndWait(() -> EvriVex_2.getInstance().sessionCloseActionPerformed(null));
        System.setProperty("ipmi.devices", devices);
    }

    /** Chooses the CMM in the device list's way and logs in through its login panel. */
    void open(String user, String password) throws Exception {
        EvriVex_2 main = EvriVex_2.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            main.openSystem("cmm", CMM);
            main.loginPanel.jUserTextField.setText(user);
            main.loginPanel.jPasswordTextField.setText(password);
            main.loginPanel.jLoginButton.doClick();
        });
        // Polls up to 100 times, 50 ms apart (about 5 s), for the session panel. If it never
        // appears, session stays null and the test fails at its first use.
        for (int i = 0; i < 100 && main.cmmSessionPanel == null; i++) {
            Thread.sleep(50);
            settle();
        }
        session = main.cmmSessionPanel;
        settle();
    }

    /** A refresh, then the event thread's queued work (the observers' and the checks'). */
    void refresh() throws Exception {
        session.refresh();
        settle();
    }

    public static void settle() throws Exception {
        // The first call waits for work already queued; the second waits for work that the first
        // batch queued in turn.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    CMMSOLPanel page() {
        return (CMMSOLPanel) session.pages.get(0);
    }

    String blade(int n) {
        return StandInDevice.at(CMM).get("blade." + n);
    }

    /**
     * Depth-first search of the component tree. A non-null text is compared through an
     * AbstractButton cast, so it only suits button kinds.
     */
    static <T extends Component> T find(Container c, Class<T> kind, String text) {
        for (Component child : c.getComponents()) {
            if (kind.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return kind.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, kind, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void type(SOLPanel sol, String text) throws Exception {
        JTextArea console = find(sol, JTextArea.class, null);
        SwingUtilities.invokeAndWait(() -> {
            for (char c : text.toCharArray()) {
                // Calls each key listener directly on the event thread instead of posting through
                // the event queue, so the text is handled before invokeAndWait returns.
                KeyEvent key = new KeyEvent(console, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
                for (KeyListener listener : console.getKeyListeners()) {
                    listener.keyTyped(key);
                }
            }
        });
    }

    @Test
    public void loginOpensSuperBladePageWithTenBlades() throws Exception {
        open("ADMIN", "ADMIN");
        assertTrue(session.getParent() == EvriVex_2.getInstance().serverPanel);
        assertEquals(1, session.pages.size());
        CMMKVMSwitchSubPanel kvm = page().cmmKVMSwitchSubPanel;
        assertEquals(20, kvm.getComponentCount());
        assertTrue(kvm.kvmButtons[0].isSelected());
        assertFalse(kvm.kvmButtons[9].isEnabled());
        assertTrue(kvm.getPowerButton(3).isEnabled());
    }

    @Test
    public void reducedPowerShowsAndRestoreClearsIt() throws Exception {
        open("ADMIN", "ADMIN");
        CMMSessionMessageBarPanel bar = session.sessionMessageBarPanel;
        assertTrue(bar.isVisible());
        assertEquals(L.t("cmm.session.reduced_mode"), bar.jMessageLabel.getText());
        // The link click can open a modal dialog, which would block invokeAndWait until it closes.
        // This thread polls every 50 ms for a showing dialog and clicks its OK later on the event
        // thread.
        Thread confirm = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        AbstractButton ok = find((JDialog) w, AbstractButton.class, "OK");
                        SwingUtilities.invokeLater(ok::doClick);
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        confirm.start();
        SwingUtilities.invokeAndWait(() -> bar.jLinkLabel_mouseClicked(null));
        assertEquals(L.t("cmm.session.reduced_sent"), session.xMessage.getText());
        assertEquals("1,1,0,0,0", blade(4));
        // Only after a refresh do the new blade states reach the message bar.
        refresh();
        assertFalse(bar.isVisible());
    }

    @Test
    public void powerButtonTurnsBladeOnAndOff() throws Exception {
        open("ADMIN", "ADMIN");
        CMMKVMSwitchSubPanel kvm = page().cmmKVMSwitchSubPanel;
        SwingUtilities.invokeAndWait(() -> kvm.getPowerButton(3).doClick());
        settle();
        assertEquals("1,1,0,0,0", blade(3));
        assertEquals(L.t("cmm.kvm.power_on"), kvm.getPowerButton(3).getText());
        SwingUtilities.invokeAndWait(() -> kvm.getPowerButton(3).doClick());
        assertEquals("1,0,0,0,0", blade(3));
        SwingUtilities.invokeAndWait(() -> kvm.getPowerButton(10).doClick());
        // Blade 10 is the failing case here; the session message names the blade number.
        assertEquals(L.t("cmm.kvm.power_failed") + " 10", session.xMessage.getText());
    }

    @Test
    public void typedTextEchoesInConsoleUntilSessionCloses() throws Exception {
        open("ADMIN", "ADMIN");
        SOLPanel sol = page().solPanel;
        SwingUtilities.invokeAndWait(() -> find(sol, AbstractButton.class, "Start").doClick());
        type(sol, "ls\r");
        assertEquals("ls\n", find(sol, JTextArea.class, null).getText());
        SwingUtilities.invokeAndWait(() -> EvriVex_2.getInstance().sessionCloseActionPerformed(null));
        assertFalse(sol.isSOLActivated);
        assertTrue(session.getParent() == null);
    }

    @Test
    public void userPrivilegeDisablesEveryPowerButtonOfATwentyBladeChassis() throws Exception {
        for (int n = 11; n <= 20; n++) {
            StandInDevice.at(CMM).set("blade." + n, "1,1,0,0,0");
        }
        open("viewer", "viewer1");
        for (int i = 1; i <= 20; i++) {
            assertFalse(page().cmmKVMSwitchSubPanel.getPowerButton(i).isEnabled());
        }
    }

    @Test
    public void simCardBladeMakesConsoleReadOnly() throws Exception {
        open("ADMIN", "ADMIN");
        CMMSOLPanel page = page();
        SwingUtilities.invokeAndWait(() -> find(page.solPanel, AbstractButton.class, "Start").doClick());
        SwingUtilities.invokeAndWait(() -> page.cmmKVMSwitchSubPanel.kvmButtons[8].doClick());
        settle();
        assertEquals("9", StandInDevice.at(CMM).get("kvm.blade"));
        assertTrue(page.jInfoLabel.isVisible());
        type(page.solPanel, "x");
        // With the information label shown, the typed character is not echoed, and the console
        // stays empty.
        assertEquals("", find(page.solPanel, JTextArea.class, null).getText());
    }
}
