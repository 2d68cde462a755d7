/*
 * Shows and edits a controller's LAN settings for one session, with NetworkSettingControl doing
 * the reading and writing. toolbarAction starts a load or a save. The control reports back through
 * updateStatus and updateMessage, which post to the event thread, lock the toolbar while work runs
 * and, after a successful load or save, copy the control's properties into the widgets.
 * saveSettings works the other way: it pushes each widget's value through the setters of the
 * control's properties object and colours refused fields. It calls control.save only when every
 * checked setter accepted and the LAN protocol check passes.
 */
package EvriVex;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * The Network sub-tab of the server's Settings page: shows the controller's LAN settings, reads
 * them on Get and when the tab is chosen, and writes the edited ones on Save. Values are edited
 * through the setters of NetworkSettingProperties; a value a setter refuses is marked invalid and
 * nothing is saved.
 */
public class NetworkSettingPanel extends JPanel implements NetworkSettingInterface, ComboTabListener {

    /**
     * Light red background for refused fields; mark sets accepted ones back to white.
     */
    private static final Color INVALID_COLOR = new Color(255, 200, 200);
    /**
     * Indexed by LAN interface mode number: showProperties selects a name by mode and saveSettings
     * maps the name back to its index, so this order must match the mode numbers.
     */
    private static final String[] LAN_INTERFACE_NAMES = {
            L.t("network.Dedicated"), L.t("network.Shared"), L.t("network.Failover") };

    /**
     * The owning tabbed page; it receives the loading, locked and reset toolbar states.
     */
    ComboTabListener comboTab;
    NetworkSettingControl control;
    /**
     * loaded turns true after the first successful load or save and gates Save. firstLoad is true
     * only for the first call to control.load.
     */
    boolean loaded = false;
    boolean firstLoad = true;

    JPanel ipv4Panel = new JPanel();
    JCheckBox ipv4EnableCheckBox = new JCheckBox(L.t("network.Enable_IPv4"));
    JRadioButton ipv4StaticRadioButton = new JRadioButton(L.t("network.Static"));
    JRadioButton ipv4DhcpRadioButton = new JRadioButton(L.t("network.DHCP"));
    ButtonGroup ipv4ModeGroup = new ButtonGroup();
    JTextField ipv4AddressField = new JTextField(15);
    JTextField ipv4MaskField = new JTextField(15);
    JTextField ipv4GatewayField = new JTextField(15);
    JTextField ipv4Dns1Field = new JTextField(15);
    JTextField ipv4Dns2Field = new JTextField(15);

    JPanel ipv6Panel = new JPanel();
    JCheckBox ipv6EnableCheckBox = new JCheckBox(L.t("network.Enable_IPv6"));
    JComboBox<String> ipv6ModeComboBox = new JComboBox<String>(new String[] {
            L.t("network.Stateless"), L.t("network.Stateful"), L.t("network.Disabled") });
    JCheckBox ipv6AutoConfigCheckBox = new JCheckBox(L.t("network.Auto_configuration"));
    JCheckBox ipv6StaticRouteCheckBox = new JCheckBox(L.t("network.Static_route"));
    DefaultListModel<String> ipv6AddressModel = new DefaultListModel<String>();
    JList<String> ipv6AddressList = new JList<String>(ipv6AddressModel);
    JTextField ipv6AddField = new JTextField(30);
    JComboBox<String> ipv6DeleteComboBox = new JComboBox<String>();
    JTextField ipv6RoutersField = new JTextField(50);
    JTextField ipv6PrefixesField = new JTextField(50);
    JTextField ipv6DnsField = new JTextField(30);
    JTextField ipv6DuidField = new JTextField(30);

    JPanel generalPanel = new JPanel();
    JTextField hostnameField = new JTextField(15);
    JTextField macField = new JTextField(15);
    JCheckBox vlanEnableCheckBox = new JCheckBox(L.t("network.Enable_VLAN"));
    JTextField vlanIdField = new JTextField(6);
    JTextField rmcpPortField = new JTextField(6);
    JComboBox<String> lanInterfaceComboBox = new JComboBox<String>();
    JTextField activeInterfaceField = new JTextField(15);
    JTextField dedicatedLinkField = new JTextField(30);
    JTextField shareLinkField = new JTextField(30);

    JLabel messageLabel = new JLabel(" ");

    public NetworkSettingPanel(ComboTabListener comboTab, CSession session) {
        this.comboTab = comboTab;
        // The control gets the session and its configuration here, but nothing is read yet; the
        // first load comes from Get or from choosing the tab.
        control = new NetworkSettingControl(this);
        control.setControlSession(session);
        control.setControllerConfig();
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // One column, so each titled section takes a full row.
        this.setLayout(new MigLayout("wrap 1", "[grow,fill]"));
        ipv4ModeGroup.add(ipv4StaticRadioButton);
        ipv4ModeGroup.add(ipv4DhcpRadioButton);
        // The MAC, DUID, RMCP port, active interface and link fields are display-only;
        // saveSettings does not read them.
        macField.setEditable(false);
        ipv6DuidField.setEditable(false);
        rmcpPortField.setEditable(false);
        activeInterfaceField.setEditable(false);
        dedicatedLinkField.setEditable(false);
        shareLinkField.setEditable(false);
        ipv6AddressList.setVisibleRowCount(5);

        ipv4Panel.setBorder(BorderFactory.createTitledBorder(L.t("network.IPv4")));
        ipv4Panel.setLayout(new MigLayout("wrap 4"));
        ipv4Panel.add(ipv4EnableCheckBox, "span 2");
        // Static and DHCP share one two-column cell, so the enable box and the mode fill the first
        // row.
        ipv4Panel.add(ipv4StaticRadioButton, "split 2, span 2");
        ipv4Panel.add(ipv4DhcpRadioButton);
        ipv4Panel.add(new JLabel(L.t("network.IP_address")));
        ipv4Panel.add(ipv4AddressField);
        ipv4Panel.add(new JLabel(L.t("network.Subnet_mask")));
        ipv4Panel.add(ipv4MaskField);
        ipv4Panel.add(new JLabel(L.t("network.Gateway")));
        // A forced wrap after Gateway puts the two DNS pairs on a row of their own.
        ipv4Panel.add(ipv4GatewayField, "wrap");
        ipv4Panel.add(new JLabel(L.t("network.Primary_DNS")));
        ipv4Panel.add(ipv4Dns1Field);
        ipv4Panel.add(new JLabel(L.t("network.Secondary_DNS")));
        ipv4Panel.add(ipv4Dns2Field);

        ipv6Panel.setBorder(BorderFactory.createTitledBorder(L.t("network.IPv6")));
        ipv6Panel.setLayout(new MigLayout("wrap 2"));
        ipv6Panel.add(ipv6EnableCheckBox);
        ipv6Panel.add(ipv6AutoConfigCheckBox, "split 2");
        ipv6Panel.add(ipv6StaticRouteCheckBox);
        ipv6Panel.add(new JLabel(L.t("network.DHCPv6_mode")));
        ipv6Panel.add(ipv6ModeComboBox);
        ipv6Panel.add(new JLabel(L.t("network.IPv6_addresses")));
        ipv6Panel.add(new JScrollPane(ipv6AddressList), "growx");
        ipv6Panel.add(new JLabel(L.t("network.Add_IPv6_address")));
        ipv6Panel.add(ipv6AddField);
        ipv6Panel.add(new JLabel(L.t("network.Delete_IPv6_address")));
        ipv6Panel.add(ipv6DeleteComboBox);
        ipv6Panel.add(new JLabel(L.t("network.Static_routers")));
        ipv6Panel.add(ipv6RoutersField);
        ipv6Panel.add(new JLabel(L.t("network.Static_prefixes")));
        ipv6Panel.add(ipv6PrefixesField);
        ipv6Panel.add(new JLabel(L.t("network.IPv6_DNS")));
        ipv6Panel.add(ipv6DnsField);
        ipv6Panel.add(new JLabel(L.t("network.DUID")));
        ipv6Panel.add(ipv6DuidField);

        generalPanel.setBorder(BorderFactory.createTitledBorder(L.t("network.General")));
        generalPanel.setLayout(new MigLayout("wrap 4"));
        generalPanel.add(new JLabel(L.t("network.Hostname")));
        generalPanel.add(hostnameField);
        generalPanel.add(new JLabel(L.t("network.MAC_address")));
        generalPanel.add(macField);
        generalPanel.add(vlanEnableCheckBox);
        generalPanel.add(vlanIdField);
        generalPanel.add(new JLabel(L.t("network.RMCP_port")));
        generalPanel.add(rmcpPortField);
        generalPanel.add(new JLabel(L.t("network.LAN_interface")));
        generalPanel.add(lanInterfaceComboBox);
        generalPanel.add(new JLabel(L.t("network.Active_interface")));
        generalPanel.add(activeInterfaceField);
        generalPanel.add(new JLabel(L.t("network.Dedicated_link")));
        generalPanel.add(dedicatedLinkField, "span 3, growx");
        generalPanel.add(new JLabel(L.t("network.Shared_link")));
        generalPanel.add(shareLinkField, "span 3, growx");

        this.add(messageLabel);
        this.add(ipv4Panel);
        this.add(ipv6Panel);
        this.add(generalPanel);
    }

    /** Get and TAB_CHANGE read the settings, Save writes them. */
    @Override
    public void toolbarAction(int actionType) {
        // Get and choosing the tab both reload; only the first call passes true to control.load.
        if (actionType == ComboTab.BUTTON_GET || actionType == ComboTab.TAB_CHANGE) {
            control.load(firstLoad);
            firstLoad = false;
        } else if (actionType == ComboTab.BUTTON_SAVE && loaded) {
            saveSettings();
        }
    }

    @Override
    public void updateStatus(final int status, final boolean success) {
        SwingUtilities.invokeLater(() -> {
            // While a read or write runs, the toolbar shows loading and is locked; nothing else
            // changes.
            if (status == RUNNING_GET || status == RUNNING_SET) {
                comboTab.toolbarStatus(ComboTab.TOOLBAR_LOADING);
                comboTab.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
                return;
            }
            // after a load or a save the profile holds the device's settings, and the page shows them
            if ((status == DONE_GET || status == DONE_SET) && success) {
                control.update();
                showProperties(control.getProperties());
                loaded = true;
            }
            // A failed load or save leaves the widgets and loaded as they were, but the toolbar is
            // still reset.
            comboTab.toolbarStatus(ComboTab.TOOLBAR_RESET);
        });
    }

    @Override
    public void updateMessage(final String errorMessage) {
        SwingUtilities.invokeLater(() -> messageLabel.setText(errorMessage));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Overwrites every widget from p, including the add field and the delete choice, so unsaved
     * edits are lost after each successful load or save.
     */
    void showProperties(NetworkSettingProperties p) {
        ipv4EnableCheckBox.setSelected(p.isIPv4Enable());
        ipv4StaticRadioButton.setSelected(p.isIPv4StaticMode());
        // Static follows isIPv4StaticMode and DHCP follows the DHCP mode value; the button group
        // keeps at most one of them selected.
        ipv4DhcpRadioButton.setSelected(p.getIpv4DhcpMode() == NetworkSettingProperties.IPV4_DHCP);
        ipv4AddressField.setText(text(p.getIPv4Address()));
        ipv4MaskField.setText(text(p.getIPv4SubMask()));
        ipv4GatewayField.setText(text(p.getIPv4Gateway()));
        ipv4Dns1Field.setText(text(p.getIPv4PrimaryDNSServer()));
        ipv4Dns2Field.setText(text(p.getIPv4SecondaryDNSServer()));

        // Without IPv6 support the enable box is greyed out but still shows the stored state.
        ipv6EnableCheckBox.setEnabled(p.isIPv6ProtocolSupport());
        ipv6EnableCheckBox.setSelected(p.isIPv6Enable());
        // The DHCPv6 mode value is used directly as the index into Stateless, Stateful and
        // Disabled; saveSettings writes the index back.
        ipv6ModeComboBox.setSelectedIndex(p.getIpv6DhcpMode());
        ipv6AutoConfigCheckBox.setSelected(p.isIPv6AutoConfigEnable());
        ipv6StaticRouteCheckBox.setSelected(p.isIPv6StaticRouteEnable());
        ipv6AddressModel.clear();
        ipv6DeleteComboBox.removeAllItems();
        // The empty first entry means "delete nothing", and adding it to the emptied combo box
        // selects it.
        ipv6DeleteComboBox.addItem("");
        for (String address : p.getIPv6AddressList()) {
            ipv6AddressModel.addElement(address);
            ipv6DeleteComboBox.addItem(address);
        }
        ipv6AddField.setText("");
        // Routers and prefixes are joined with ", " in list order, and setEntries splits them back
        // by position when saving.
        ipv6RoutersField.setText(String.join(", ", p.getIPv6RouterAddressList()));
        ipv6PrefixesField.setText(String.join(", ", p.getIPv6PrefixRouteList()));
        ipv6DnsField.setText(text(p.getIPv6DNSServer()));
        ipv6DuidField.setText(text(p.getIPv6DUID()));

        hostnameField.setText(text(p.getGeneralHostname()));
        macField.setText(text(p.getGeneralMACAddress()));
        vlanEnableCheckBox.setSelected(p.isGeneralVLANEnable());
        // The setter keeps an empty VLAN ID as "0"; it is shown empty again.
        vlanIdField.setText("0".equals(p.getGeneralVLANID()) ? "" : text(p.getGeneralVLANID()));
        rmcpPortField.setText(text(p.getGeneralRMCPPort()));
        DefaultComboBoxModel<String> interfaces = new DefaultComboBoxModel<String>();
        boolean[] supported = { p.isGeneralLanInterfaceDedicatedSupport(),
                p.isGeneralLanInterfaceShareSupport(), p.isGeneralLanInterfaceFailoverSupport() };
        // Only supported modes are listed, in mode order. For example, when dedicated and failover
        // are supported, the list has those two entries.
        for (int mode = 0; mode < supported.length; mode++) {
            if (supported[mode]) {
                interfaces.addElement(LAN_INTERFACE_NAMES[mode]);
            }
        }
        // The current mode's name is selected by mode number before the new model replaces the old
        // one.
        interfaces.setSelectedItem(LAN_INTERFACE_NAMES[p.getGeneralLanInterfaceMode()]);
        lanInterfaceComboBox.setModel(interfaces);
        activeInterfaceField.setText(text(p.getGeneralActivedInterface()));
        dedicatedLinkField.setText(link(p.getGeneralDedicatedLinkeMode(), p.getGeneralDedicatedStatus(),
                p.getGeneralDedicatedSpeed(), p.getGeneralDedicatedDuplex()));
        shareLinkField.setText(link(p.getGeneralShareStatus(), p.getGeneralShareSpeed(), p.getGeneralShareDuplex()));
    }

    /** The link's mode, status, speed and duplex that the controller gave, comma-separated. */
    private static String link(String... parts) {
        // Skips null and empty parts. For example, status "Up", speed "1000M" and no duplex give
        // "Up, 1000M".
        List<String> given = new ArrayList<String>();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                given.add(part);
            }
        }
        return String.join(", ", given);
    }

    /** Shows the field as invalid when its setter refused the value; returns accepted. */
    private static boolean mark(JTextField field, boolean accepted) {
        // Turning a field white on acceptance clears a mark left by an earlier refused save.
        field.setBackground(accepted ? Color.WHITE : INVALID_COLOR);
        return accepted;
    }

    /** Sets each field through its setter on the edited properties, and saves when all were accepted. */
    void saveSettings() {
        // Accepted values go straight into the control's properties object, even when another
        // field is refused and no save follows.
        NetworkSettingProperties edited = control.getProperties();
        boolean valid = true;
        edited.setIPv4Enable(ipv4EnableCheckBox.isSelected());
        // Anything other than DHCP is written as static, including the case where neither button
        // is selected.
        edited.setIPv4DhcpMode(ipv4DhcpRadioButton.isSelected() ? NetworkSettingProperties.IPV4_DHCP
                : NetworkSettingProperties.IPV4_STATIC_IP);
        // The &= operator evaluates its right side every time, so every field is checked and
        // marked, not only up to the first refusal.
        valid &= mark(ipv4AddressField, edited.setIPv4Address(ipv4AddressField.getText().trim()));
        valid &= mark(ipv4MaskField, edited.setIPv4SubMask(ipv4MaskField.getText().trim()));
        valid &= mark(ipv4GatewayField, edited.setIPv4Gateway(ipv4GatewayField.getText().trim()));
        valid &= mark(ipv4Dns1Field, edited.setIPv4PrimaryDNSServer(ipv4Dns1Field.getText().trim(), true));
        valid &= mark(ipv4Dns2Field, edited.setIPv4SecondaryDNSServer(ipv4Dns2Field.getText().trim(), true));

        edited.setIPv6Enable(ipv6EnableCheckBox.isSelected());
        edited.setIPv6DhcpMode(ipv6ModeComboBox.getSelectedIndex());
        edited.setIPv6EnableAutoConfig(ipv6AutoConfigCheckBox.isSelected());
        edited.setIPv6EnableStaticRoute(ipv6StaticRouteCheckBox.isSelected());
        valid &= mark(ipv6DnsField, edited.setIPv6DNSServer(ipv6DnsField.getText().trim()));

        // The address list starts again from the loaded one: the deleted address leaves it, then
        // the added one joins it within the limit of IPV6_ADDRESS_COUNT_LIMIT addresses.
        edited.setIPv6AddressList(control.getProfile().retrieve().getIPv6AddressList());
        // Pending lists are cleared so that only this save's add and delete take part.
        edited.clearIPv6AddressPendingDel();
        edited.clearIPv6AddressPendingAdd();
        String deleted = (String) ipv6DeleteComboBox.getSelectedItem();
        // A blank choice, or a delete the setter refuses, leaves the list unchanged; the delete
        // choice is never marked invalid.
        if (deleted != null && !deleted.isEmpty() && edited.setIPv6AddressPendingDel(deleted)) {
            edited.setIPv6AddressList(edited.getIPv6AddressPendingDel(), false);
        }
        String added = ipv6AddField.getText().trim();
        if (!added.isEmpty()) {
            // The && skips the list change when the address itself is refused. On either refusal
            // the pending add is dropped and the field is marked, as when a valid address meets a
            // list already at the limit.
            boolean accepted = edited.setIPv6AddressPendingAdd(added)
                    && edited.setIPv6AddressList(edited.getIPv6AddressPendingAdd(), true);
            if (!accepted) {
                edited.clearIPv6AddressPendingAdd();
            }
            valid &= mark(ipv6AddField, accepted);
        } else {
            // An empty add field is not an edit; it only clears an earlier mark.
            mark(ipv6AddField, true);
        }
        // The entry counts come from the edited lists, so the field must hold exactly one
        // comma-separated entry per slot.
        valid &= mark(ipv6RoutersField, setEntries(ipv6RoutersField, edited.getIPv6RouterAddressList().size(), edited, true));
        valid &= mark(ipv6PrefixesField, setEntries(ipv6PrefixesField, edited.getIPv6PrefixRouteList().size(), edited, false));

        edited.setGeneralHostname(hostnameField.getText().trim());
        edited.setGeneralEnableVLAN(vlanEnableCheckBox.isSelected());
        valid &= mark(vlanIdField, edited.setGeneralVLANID(vlanIdField.getText().trim()));
        // Maps the chosen name back to its mode number; with nothing selected, the mode stays as
        // loaded.
        for (int mode = 0; mode < LAN_INTERFACE_NAMES.length; mode++) {
            if (LAN_INTERFACE_NAMES[mode].equals(lanInterfaceComboBox.getSelectedItem())) {
                edited.setGeneralLanInterfaceMode(mode);
            }
        }

        // Refused fields decide the message first; the missing-protocol message shows only when
        // every field passed.
        if (!valid || !edited.isLanProtocolValid()) {
            messageLabel.setText(L.t(valid ? "network.Enable_a_protocol" : "network.Invalid_values"));
            return;
        }
        // The control reports through updateStatus, which refreshes the widgets from the
        // properties on success.
        control.save();
    }

    /**
     * The comma-separated routers (or prefixes) of the field, one per entry of the list; an empty
     * entry clears its place. False when the count differs or a setter refuses an entry.
     */
    private static boolean setEntries(JTextField field, int count, NetworkSettingProperties edited, boolean routers) {
        List<String> entries = new ArrayList<String>();
        // A limit of -1 keeps trailing empty parts, so "a, " yields two entries, and the empty
        // second one clears slot 1.
        for (String entry : field.getText().split(",", -1)) {
            entries.add(entry.trim());
        }
        // A count mismatch fails, except that an empty field matches an empty list: "".split gives
        // one empty entry, which would otherwise not match a count of 0.
        if (entries.size() != count) {
            return count == 0 && field.getText().trim().isEmpty();
        }
        boolean accepted = true;
        for (int i = 0; i < count; i++) {
            // An empty entry clears slot i instead of going through the setter.
            if (entries.get(i).isEmpty()) {
                if (routers) edited.clearIPv6RouteAddressList(i); else edited.clearIPv6PrefixRouteList(i);
            } else {
                // The &= operator runs every setter, so each accepted entry is stored even when
                // another one is refused.
                accepted &= routers ? edited.setIPv6RouterAddressList(entries.get(i), i)
                        : edited.setIPv6PrefixRouteList(entries.get(i), i);
            }
        }
        return accepted;
    }
}
