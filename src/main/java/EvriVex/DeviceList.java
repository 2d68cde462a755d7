package EvriVex;

import com.supermicro.ipmi.IPMIMessagingCommand;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * The device list on the main window's left side: the managed systems, each with a name, an IP
 * address and a description. A click or Enter on a system opens it (EvriVex_2.openSystem), a
 * double-click edits it. The toolbar's New, Save and Discover come here through EvriVex_2.
 *
 * The list is kept in the plain property file SETTINGS_FILE in the working directory, loaded when
 * the list is made: system.&lt;n&gt;.name, system.&lt;n&gt;.ip and system.&lt;n&gt;.description for
 * n = 1, 2 ... in the list's order.
 */
public class DeviceList extends JScrollPane {
    public static final String SETTINGS_FILE = "devicelist.properties";

    /** One system of the list. */
    public static class SystemEntry {
        public final String name;
        public final String ip;
        public final String description;

        public SystemEntry(String name, String ip, String description) {
            this.name = name;
            this.ip = ip;
            this.description = description;
        }

        public String toString() {
            return name + " (" + ip + ")" + (description.isEmpty() ? "" : " - " + description);
        }
    }

    DefaultListModel<SystemEntry> systems = new DefaultListModel<SystemEntry>();
    JList<SystemEntry> jSystemList = new JList<SystemEntry>(systems);

    public DeviceList() {
        jbInit();
        load(new File(SETTINGS_FILE));
    }

    private void jbInit() {
        jSystemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jSystemList.addMouseListener(new DeviceList_jSystemList_mouseAdapter(this));
        jSystemList.addKeyListener(new DeviceList_jSystemList_keyAdapter(this));
        getViewport().add(jSystemList);
    }

    /** A click opens the chosen system, a double-click edits it. */
    void jSystemList_mouseClicked(MouseEvent e) {
        int index = jSystemList.locationToIndex(e.getPoint());
        if (index < 0 || !jSystemList.getCellBounds(index, index).contains(e.getPoint())) {
            return;
        }
        if (e.getClickCount() == 1) {
            openSystem(index);
        } else if (e.getClickCount() == 2) {
            editSystem(index);
        }
    }

    void jSystemList_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER && jSystemList.getSelectedIndex() >= 0) {
            openSystem(jSystemList.getSelectedIndex());
        }
    }

    void openSystem(int index) {
        SystemEntry entry = systems.get(index);
        EvriVex_2.getInstance().openSystem(entry.name, entry.ip);
    }

    /** Toolbar New: an empty DeviceEditor; its OK adds the system. */
    public DeviceEditor newSystem() {
        DeviceEditor editor = new DeviceEditor();
        editor.setTitle(L.t("toolbar.add_a_new_system"));
        return showEditor(editor);
    }

    /** The DeviceEditor for this entry; its OK replaces the entry. */
    public DeviceEditor editSystem(int index) {
        SystemEntry entry = systems.get(index);
        DeviceEditor editor = new DeviceEditor(entry.name, entry.ip, entry.description);
        editor.setTitle(L.t("device.list.Edit_system"));
        return showEditor(editor);
    }

    private DeviceEditor showEditor(DeviceEditor editor) {
        editor.jButtonOK.addActionListener(new DeviceList_jButtonOK_actionAdapter(this, editor));
        editor.setLocationRelativeTo(this);
        editor.setVisible(true);
        return editor;
    }

    /** OK of a DeviceEditor: a wrong address keeps the dialog open with a message. */
    void jButtonOK_actionPerformed(DeviceEditor editor) {
        if (!applyEditor(editor)) {
            JOptionPane.showMessageDialog(editor, L.t("device.list.Wrong_address") + " " + editor.jTFIP.getText(),
                    editor.getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        editor.dispose();
        EvriVex_2.getInstance().enableSaveButton();
    }

    /**
     * Adds the editor's system (or, for an edit, replaces the entry its old_* values name) with
     * the address resolved to an IP; false when the address is wrong.
     */
    boolean applyEditor(DeviceEditor editor) {
        String ip = resolveAddress(editor.jTFIP.getText());
        if (ip == null) {
            return false;
        }
        SystemEntry entry = new SystemEntry(editor.jTFdevicename.getText().trim(), ip,
                editor.jTFdescription.getText().trim());
        int index = editor.old_devicename == null ? -1 : indexOf(editor.old_devicename, editor.old_IP);
        if (index < 0) {
            systems.addElement(entry);
        } else {
            systems.set(index, entry);
        }
        return true;
    }

    private int indexOf(String name, String ip) {
        for (int i = 0; i < systems.size(); i++) {
            if (systems.get(i).name.equals(name) && systems.get(i).ip.equals(ip)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isListed(String ip) {
        for (int i = 0; i < systems.size(); i++) {
            if (systems.get(i).ip.equals(ip)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The IP address of an IP address or a hostname (as DeviceEditor's info icon says), or null
     * when the text is neither.
     */
    public static String resolveAddress(String text) {
        text = text.trim();
        if (text.isEmpty()) {
            return null;
        }
        if (text.matches("[0-9.]+")) {
            return ipv4ToLong(text) < 0 ? null : text;
        }
        try {
            return InetAddress.getByName(text).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /** The dotted IPv4 address as a number, or -1 when it is none. */
    static long ipv4ToLong(String text) {
        if (!NetworkSettingUtility.isValidIPv4(text.trim())) {
            return -1;
        }
        long value = 0;
        for (String part : text.trim().split("\\.")) {
            value = value * 256 + Integer.parseInt(part);
        }
        return value;
    }

    /** Toolbar Save: writes the list to SETTINGS_FILE, with a message when that fails. */
    public void saveSystems() {
        try {
            save(new File(SETTINGS_FILE));
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, L.t("device.list.Cannot_save") + " " + e.getMessage(),
                    L.t("toolbar.save_configuration"), JOptionPane.ERROR_MESSAGE);
        }
    }

    void save(File file) throws IOException {
        Properties settings = new Properties();
        for (int i = 0; i < systems.size(); i++) {
            settings.setProperty("system." + (i + 1) + ".name", systems.get(i).name);
            settings.setProperty("system." + (i + 1) + ".ip", systems.get(i).ip);
            settings.setProperty("system." + (i + 1) + ".description", systems.get(i).description);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            settings.store(out, "EvriVex device list");
        }
    }

    /** Reads the list from the file; a missing or unreadable file leaves the list empty. */
    void load(File file) {
        systems.clear();
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            settings.load(in);
        } catch (IOException e) {
            return;
        }
        for (int n = 1; settings.getProperty("system." + n + ".ip") != null; n++) {
            systems.addElement(new SystemEntry(settings.getProperty("system." + n + ".name", ""),
                    settings.getProperty("system." + n + ".ip"),
                    settings.getProperty("system." + n + ".description", "")));
        }
    }

    /** Toolbar Discover: asks for an IPv4 range, probes it and says how many systems it found. */
    public void discoverSystems() {
        JTextField from = new JTextField();
        JTextField to = new JTextField();
        JPanel range = new JPanel(new GridLayout(2, 2, 4, 4));
        range.add(new JLabel(L.t("device.list.From_IP_address")));
        range.add(from);
        range.add(new JLabel(L.t("device.list.To_IP_address")));
        range.add(to);
        String title = L.t("toolbar.discover_IPMI_device");
        if (JOptionPane.showConfirmDialog(this, range, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        int[] result = discover(from.getText(), to.getText());
        if (result == null) {
            JOptionPane.showMessageDialog(this, L.t("device.list.Wrong_range"), title, JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (result[1] > 0) {
            EvriVex_2.getInstance().enableSaveButton();
        }
        JOptionPane.showMessageDialog(this, MessageFormat.format(L.t("device.list.Discovered"), result[0], result[1]),
                title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Probes every address from..to for a system GUID and adds the systems found that are not yet
     * listed, named by their address. Gives {found, added}, or null when the range is wrong.
     */
    int[] discover(String from, String to) {
        long first = ipv4ToLong(from);
        long last = ipv4ToLong(to);
        if (first < 0 || last < first) {
            return null;
        }
        int[] result = new int[2];
        for (long address = first; address <= last; address++) {
            String ip = (address >> 24) + "." + (address >> 16 & 255) + "." + (address >> 8 & 255) + "." + (address & 255);
            if (IPMIMessagingCommand.getSystemGUIDByIP(ip) != null) {
                result[0]++;
                if (!isListed(ip)) {
                    systems.addElement(new SystemEntry(ip, ip, ""));
                    result[1]++;
                }
            }
        }
        return result;
    }
}

class DeviceList_jSystemList_mouseAdapter extends MouseAdapter {
    DeviceList adaptee;

    DeviceList_jSystemList_mouseAdapter(DeviceList adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.jSystemList_mouseClicked(e);
    }
}

class DeviceList_jSystemList_keyAdapter extends KeyAdapter {
    DeviceList adaptee;

    DeviceList_jSystemList_keyAdapter(DeviceList adaptee) {
        this.adaptee = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        adaptee.jSystemList_keyPressed(e);
    }
}

class DeviceList_jButtonOK_actionAdapter implements ActionListener {
    DeviceList adaptee;
    DeviceEditor editor;

    DeviceList_jButtonOK_actionAdapter(DeviceList adaptee, DeviceEditor editor) {
        this.adaptee = adaptee;
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonOK_actionPerformed(editor);
    }
}
