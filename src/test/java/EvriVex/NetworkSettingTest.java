package EvriVex;

import static org.junit.Assert.*;

import com.supermicro.ipmi.StandInDevice;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetworkSettingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String devices;
    private NetworkSettingPanel panel;

    /** The Settings page of a session to a copy of the stand-in BMC 127.0.0.2, as the login opens it. */
    static ServerSettingTab openSettingsPage(TemporaryFolder folder) throws Exception {
        // Working on a copy keeps the tests' saves out of the shared device file; the property is
        // set before login so the session reads the copy.
        File dir = folder.newFolder();
        Files.copy(new File(System.getProperty("ipmi.devices"), "127.0.0.2.properties").toPath(),
                new File(dir, "127.0.0.2.properties").toPath());
        System.setProperty("ipmi.devices", dir.getPath());
        ServerSessionTest.login("127.0.0.2", "ADMIN", "ADMIN");
        JTabbedPane pages = ServerSessionTest.main.serverSessionPanel.jTabbedPane;
        // The Settings tab is looked up by its translated title, so the same key must be used
        // where the session panel names the tab.
        return (ServerSettingTab) pages.getComponentAt(pages.indexOfTab(L.t("session.Settings")));
    }

    @Before
    public void open() throws Exception {
        devices = System.getProperty("ipmi.devices");
        panel = openSettingsPage(folder).networkPanel;
        waitFor(() -> panel.loaded);
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> ServerSessionTest.main.sessionCloseActionPerformed(null));
        System.setProperty("ipmi.devices", devices);
    }

    /** Checks the condition on the event thread, so that no update of the page is half done. */
    static void waitFor(BooleanSupplier condition) throws Exception {
        // A one-element array lets the lambda hand its result back out of invokeAndWait.
        boolean[] met = new boolean[1];
        // Up to 200 checks 25 ms apart, about 5 seconds plus event-thread time, before the test
        // fails with a timeout.
        for (int i = 0; i < 200; i++) {
            SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
            if (met[0]) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    private void save() throws Exception {
        SwingUtilities.invokeAndWait(() -> panel.toolbarAction(ComboTab.BUTTON_SAVE));
        // The label holds a single space while nothing has been reported; any other text means the
        // save has finished.
        waitFor(() -> !panel.messageLabel.getText().equals(" "));
    }

    @Test
    public void savedAddressAndVLANReachTheDeviceAndLoadBack() throws Exception {
        assertEquals("127.0.0.2", panel.ipv4AddressField.getText());
        assertEquals("standin-bmc-2", panel.hostnameField.getText());
        assertEquals("", panel.vlanIdField.getText());
        SwingUtilities.invokeAndWait(() -> {
            panel.ipv4AddressField.setText("127.0.0.9");
            panel.vlanEnableCheckBox.setSelected(true);
            panel.vlanIdField.setText("42");
        });
        save();
        assertEquals(L.t("network.Saved"), panel.messageLabel.getText());
        StandInDevice device = StandInDevice.at("127.0.0.2");
        // The device's lan keys must now hold the saved address and VLAN ID.
        assertEquals("127.0.0.9", device.get("lan.ipv4.address"));
        assertEquals("42", device.get("lan.vlan.id"));

        // Clearing the field and unticking the box before GET shows that the values seen
        // afterwards come from the device, not from what was left on the page.
        SwingUtilities.invokeAndWait(() -> {
            panel.ipv4AddressField.setText("");
            panel.vlanEnableCheckBox.setSelected(false);
            panel.toolbarAction(ComboTab.BUTTON_GET);
        });
        waitFor(() -> L.t("network.Loaded").equals(panel.messageLabel.getText()));
        assertEquals("127.0.0.9", panel.ipv4AddressField.getText());
        assertEquals("42", panel.vlanIdField.getText());
        assertTrue(panel.vlanEnableCheckBox.isSelected());
    }

    @Test
    public void refusedValuesAreMarkedAndNothingIsSaved() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The IPv4 octet 256, VLAN 4095 and the IPv6 add entry are all expected to be refused;
            // the valid hostname must not reach the device either, because a refused field stops
            // the whole save.
            panel.ipv4AddressField.setText("127.0.0.256");
            panel.vlanIdField.setText("4095");
            panel.ipv6AddField.setText("fd00::9");
            panel.hostnameField.setText("renamed");
        });
        save();
        assertEquals(L.t("network.Invalid_values"), panel.messageLabel.getText());
        for (javax.swing.JTextField field : Arrays.asList(panel.ipv4AddressField, panel.vlanIdField, panel.ipv6AddField)) {
            // A marked field's background must differ from that of the unmarked hostname field.
            assertNotEquals(panel.hostnameField.getBackground(), field.getBackground());
        }
        StandInDevice device = StandInDevice.at("127.0.0.2");
        assertEquals("127.0.0.2", device.get("lan.ipv4.address"));
        assertEquals("standin-bmc-2", device.get("lan.hostname"));
    }

    @Test
    public void saveWritesOnlyChangedFieldsAndIPv6ThroughPendingAddDelete() throws Exception {
        StandInDevice device = StandInDevice.at("127.0.0.2");
        // The mask is changed on the device behind the page's back; since the page's mask field
        // was not edited, the save must leave the device's new value in place.
        device.set("lan.ipv4.mask", "255.255.0.0");
        SwingUtilities.invokeAndWait(() -> {
            panel.hostnameField.setText("renamed");
            // Index 1 of the delete box marks an existing address for removal in the same save
            // that adds FD00::10/64.
            panel.ipv6AddField.setText("FD00::10/64");
            panel.ipv6DeleteComboBox.setSelectedIndex(1);
        });
        save();
        assertEquals(L.t("network.Saved"), panel.messageLabel.getText());
        assertEquals("renamed", device.get("lan.hostname"));
        assertEquals("255.255.0.0", device.get("lan.ipv4.mask"));
        // Stored addresses are lowercase and expanded to eight four-digit groups with their
        // prefix, so FD00::10/64 becomes fd00:...:0010/64.
        assertEquals(Arrays.asList("fd00:0000:0000:0000:0000:0000:0000:0002/64",
                "fd00:0000:0000:0000:0000:0000:0000:0010/64"), device.list("lan.ipv6.address"));
        // the page's lists show what was saved
        assertEquals(device.list("lan.ipv6.address"), Collections.list(panel.ipv6AddressModel.elements()));
        // The delete box holds one more item than the address list, with the second address at
        // item 2.
        assertEquals(3, panel.ipv6DeleteComboBox.getItemCount());
        assertEquals(device.list("lan.ipv6.address").get(1), panel.ipv6DeleteComboBox.getItemAt(2));
    }

    @Test
    public void comboTabShowsTheSelectedSubTab() {
        // resetDefaultTab, called after the first sub-tab, must keep that sub-tab shown when a
        // second one is added.
        ComboTab tab = new ComboTab();
        JPanel first = new JPanel();
        tab.addSubTab(first, "first");
        tab.resetDefaultTab();
        tab.addSubTab(new JPanel(), "second");
        // The shown sub-tab sits inside a JScrollPane in the CENTER of the tab's BorderLayout.
        JScrollPane view = (JScrollPane) ((BorderLayout) tab.getLayout()).getLayoutComponent(BorderLayout.CENTER);
        assertEquals(0, tab.getCurrentTabIndex());
        assertSame(first, view.getViewport().getView());
    }

    @Test
    public void ipv6AddressListHoldsAtMostFive() {
        NetworkSettingProperties properties = new NetworkSettingProperties();
        // Adds up to the limit succeed; the assert below expects the limit to be 5, so the sixth
        // add returns false and the list does not grow.
        for (int i = 1; i <= NetworkSettingProperties.IPV6_ADDRESS_COUNT_LIMIT; i++) {
            assertTrue(properties.setIPv6AddressList("fd00::" + i + "/64", true));
        }
        assertFalse(properties.setIPv6AddressList("fd00::6/64", true));
        assertEquals(5, properties.getIPv6AddressList().size());
    }

    @Test
    public void utilityChecksAndStandardForm() {
        assertTrue(NetworkSettingUtility.isValidIPv4("127.0.0.255"));
        // Refused IPv4 forms: an octet over 255, too few or too many octets, a non-digit, empty,
        // and null.
        for (String wrong : new String[] {"127.0.0.256", "127.0.0", "127.0.0.1.1", "127.0.0.x", "", null}) {
            assertFalse(wrong, NetworkSettingUtility.isValidIPv4(wrong));
        }
        // The boolean says whether a prefix length is required: without it a prefixed address is
        // refused, and with it a bare address or a prefix over 128 is refused.
        assertTrue(NetworkSettingUtility.isValidIPv6("fe80::1", false));
        assertTrue(NetworkSettingUtility.isValidIPv6("::", false));
        assertTrue(NetworkSettingUtility.isValidIPv6("fe80::1/64", true));
        for (String wrong : new String[] {"fe80::1/64", "1::2::3", "12345::", "1:2:3:4:5:6:7:8:9", "1:2:3:4:5:6:7", ""}) {
            assertFalse(wrong, NetworkSettingUtility.isValidIPv6(wrong, false));
        }
        assertFalse(NetworkSettingUtility.isValidIPv6("fe80::1", true));
        assertFalse(NetworkSettingUtility.isValidIPv6("fe80::1/129", true));
        // standardizeAddress expands :: and lowercases to eight four-digit groups, keeping the
        // prefix when the flag is true; :: alone gives all zeros.
        assertEquals("fe80:0000:0000:0000:0000:0000:0000:0001/64", NetworkSettingUtility.standardizeAddress("FE80::1/64", true));
        assertEquals("0000:0000:0000:0000:0000:0000:0000:0000", NetworkSettingUtility.standardizeAddress("::", false));
        // fd00:1::/32 sets no bits after its first 32, while fd00::1/64 sets the last bit, past
        // its first 64.
        assertTrue(NetworkSettingUtility.isValidIPv6Prefix("fd00:1::/32"));
        assertFalse(NetworkSettingUtility.isValidIPv6Prefix("fd00::1/64"));
        // VLAN IDs 1 and 4094 pass; 0, 4095, empty, non-digits and null fail.
        assertTrue(NetworkSettingUtility.isValidVLANID("1") && NetworkSettingUtility.isValidVLANID("4094"));
        for (String wrong : new String[] {"0", "4095", "", "x", null}) {
            assertFalse(wrong, NetworkSettingUtility.isValidVLANID(wrong));
        }
    }
}
