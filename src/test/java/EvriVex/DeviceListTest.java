/*
 * Exercises DeviceList through the main window's shared instance and through fresh ones: it adds
 * and edits entries with DeviceEditor, rejects bad addresses, saves to DeviceList.SETTINGS_FILE
 * and loads the file back, and discovers an address range. Tests that use EvriVex_2.getInstance()
 * share its list with other test classes, so they measure against the size read at the start
 * instead of assuming the list is empty. fill writes straight into the editor's text fields, and
 * applyEditor or the OK button then reads them.
 */
package EvriVex;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;

import org.junit.Test;

public class DeviceListTest {

    /**
     * Returns the same editor so a call can be chained to jButtonOK.doClick() or passed to
     * applyEditor.
     */
    private static DeviceEditor fill(DeviceEditor editor, String name, String ip, String description) {
        editor.jTFdevicename.setText(name);
        editor.jTFIP.setText(ip);
        editor.jTFdescription.setText(description);
        return editor;
    }

    @Test
    public void newSystemFromToolbarResolvesHostnameAndEditReplacesIt() {
        DeviceList list = EvriVex_2.getInstance().deviceList;
        int size = list.systems.size();
        EvriVex_2.getInstance().jMiListNewActionPerformed(null);
        DeviceEditor editor = null;
        // The toolbar action opens the editor as a window instead of returning it, so the test
        // finds a visible DeviceEditor among all windows; if several are visible, the last one
        // listed wins.
        for (Window window : Window.getWindows()) {
            if (window instanceof DeviceEditor && window.isVisible()) {
                editor = (DeviceEditor) window;
            }
        }
        fill(editor, "web1", "localhost", "rack 1").jButtonOK.doClick();
        assertFalse(editor.isDisplayable());
        // After OK the editor is disposed but still holds the entered values in its devicename, IP
        // and description fields.
        assertEquals("web1 localhost rack 1", editor.devicename + " " + editor.IP + " " + editor.description);
        assertEquals(size + 1, list.systems.size());
        assertEquals("web1 (127.0.0.1) - rack 1", list.systems.get(size).toString());

        // editSystem opens an editor filled from the entry at that index, and OK replaces that
        // entry in place, so the count stays at size + 1.
        editor = list.editSystem(size);
        assertEquals("web1", editor.jTFdevicename.getText());
        fill(editor, "db1", "127.0.0.3", "").jButtonOK.doClick();
        assertFalse(editor.isDisplayable());
        assertEquals(size + 1, list.systems.size());
        // With an empty description the dash part is left out of the text.
        assertEquals("db1 (127.0.0.3)", list.systems.get(size).toString());
    }

    @Test
    public void wrongAddressKeepsTheEntryOut() {
        DeviceList list = new DeviceList();
        // Each address is refused: an octet over 255, a blank, and only three octets. applyEditor
        // returns false each time and the list stays empty.
        assertFalse(list.applyEditor(fill(new DeviceEditor(), "x", "300.1.2.3", "")));
        assertFalse(list.applyEditor(fill(new DeviceEditor(), "x", " ", "")));
        assertFalse(list.applyEditor(fill(new DeviceEditor(), "x", "127.0.0", "")));
        assertEquals(0, list.systems.size());
    }

    @Test
    public void saveFromToolbarIsLoadedAtNextStart() {
        DeviceList list = EvriVex_2.getInstance().deviceList;
        // The name and description hold '=' and ':', so the save and the load must carry those
        // characters through unchanged.
        assertTrue(list.applyEditor(fill(new DeviceEditor(), "cmm = 1", "127.0.0.4", "chassis: A")));
        // The finally block deletes the settings file so later runs start without it.
        File file = new File(DeviceList.SETTINGS_FILE);
        try {
            EvriVex_2.getInstance().saveMenuItemActionPerformed(null);
            // A fresh DeviceList must come up with what the save wrote, so its list text matches
            // the shared list's.
            DeviceList again = new DeviceList();
            assertEquals(list.systems.toString(), again.systems.toString());
            assertTrue(again.systems.toString().contains("cmm = 1 (127.0.0.4) - chassis: A"));
        } finally {
            file.delete();
        }
    }

    @Test
    public void discoverAddsFoundSystemsNotYetListed() {
        DeviceList list = new DeviceList();
        list.applyEditor(fill(new DeviceEditor(), "bmc", "127.0.0.2", ""));
        int[] result = list.discover("127.0.0.1", "127.0.0.3");
        assertArrayEquals(new int[] {2, 1}, result);
        assertEquals("[bmc (127.0.0.2), 127.0.0.3 (127.0.0.3)]", list.systems.toString());
        // A reversed range or an end that is not an address gives null.
        assertNull(list.discover("127.0.0.3", "127.0.0.1"));
        assertNull(list.discover("127.0.0.1", "host"));
    }
}
