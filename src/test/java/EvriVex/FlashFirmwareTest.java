/*
 * Drives the firmware update page of a logged-in session against a copied device file: browsing an
 * image fills in the new version, and the flash button either updates the device or reports why it
 * failed. open points the ipmi.devices property at a temporary copy through
 * NetworkSettingTest.openSettingsPage, and close ends the session and restores the property, so
 * each test changes only its own copy. Images are written by image and picked through browse,
 * which answers the modal file chooser from a second thread.
 */
package EvriVex;

import static EvriVex.NetworkSettingTest.waitFor;
import static org.junit.Assert.*;

import com.supermicro.ipmi.StandInDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FlashFirmwareTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String devices;
    private FlashFirmwareRedFishView view;

    /** The Firmware Update page of a session to a copy of the stand-in BMC 127.0.0.2 (board 1). */
    @Before
    public void open() throws Exception {
        devices = System.getProperty("ipmi.devices");
        view = NetworkSettingTest.openSettingsPage(folder).firmwarePanel;
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> ServerSessionTest.main.sessionCloseActionPerformed(null));
        System.setProperty("ipmi.devices", devices);
    }

    /**
     * The image is one ASCII header line followed by 300000 zero bytes; only the board and version
     * in the header change between tests.
     */
    private File image(String header) throws Exception {
        File file = folder.newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((header + "\n").getBytes("US-ASCII"));
            out.write(new byte[300000]);
        }
        return file;
    }

    /** Browse, choosing this file in the file chooser. */
    private void browse(File file) throws Exception {
        // browserButton.doClick blocks the event thread while the chooser is modal, so a helper
        // thread spins until the chooser shows and then queues the selection; approveSelection
        // closes the dialog and lets doClick return.
        new Thread(() -> {
            while (!view.fileChooser.isShowing()) {
                Thread.yield();
            }
            SwingUtilities.invokeLater(() -> {
                view.fileChooser.setSelectedFile(file);
                view.fileChooser.approveSelection();
            });
        }).start();
        SwingUtilities.invokeAndWait(() -> view.browserButton.doClick());
        // The empty task waits until events queued by the selection have run before the test reads
        // the fields.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void flashStraightAfterBrowseLogsInWithTheFilledFields() throws Exception {
        // The current version is empty before any flash.
        assertEquals("", view.currentVersionField.getText());
        browse(image("STANDIN-BMC-IMAGE board=1 version=1.74.02"));
        assertEquals("1.74.02", view.newVersionField.getText());
        assertTrue(view.flashButton.isEnabled());

        SwingUtilities.invokeAndWait(() -> view.flashButton.doClick());
        // The flash runs off the event thread, so the test polls until the current version field
        // shows the new version and only then expects progress at 100.
        waitFor(() -> "1.74.02".equals(view.currentVersionField.getText()));
        assertEquals(100, view.progressBar.getValue());
        assertTrue(view.messageArea.getText().contains("Firmware updated to 1.74.02."));
        // The request stored on the device must ask to preserve the configuration.
        assertTrue(StandInDevice.at("127.0.0.2").get("firmware.request").contains("\"PreserveCfg\": true"));
    }

    @Test
    public void wrongBoardImageAndRefusedLoginEndWithTheirMessage() throws Exception {
        // An image for board 2 leaves the new version empty, disables flashing and explains why in
        // the message area.
        browse(image("STANDIN-BMC-IMAGE board=2 version=1.74.02"));
        assertEquals("", view.newVersionField.getText());
        assertFalse(view.flashButton.isEnabled());
        assertTrue(view.messageArea.getText().contains("The image is for another board"));

        browse(image("STANDIN-BMC-IMAGE board=1 version=1.74.02"));
        SwingUtilities.invokeAndWait(() -> {
            view.passwordField.setText("wrong");
            view.flashButton.doClick();
        });
        // With a wrong password the view goes back to UNLOGIN and enables flashing again, while
        // the device keeps its old firmware version.
        waitFor(() -> view.state == FlashRedFishInterface.UNLOGIN);
        assertTrue(view.messageArea.getText().contains(L.t("flash.Login_failed")));
        assertTrue(view.flashButton.isEnabled());
        assertEquals("1.73.06", StandInDevice.at("127.0.0.2").get("firmware"));
    }
}
