package EvriVex.group;

import EvriVex.DeviceList;
import EvriVex.EvriVex_2;
import EvriVex.L;

import com.supermicro.ipmi.group.Host;
import com.supermicro.ipmi.group.HostManager;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The base of the group management panels: the group (the systems of the device list) with one
 * user name and password for all of them, entered in loginPanel, which the group card shows above
 * the panel; hostManager runs a command over every host; xMessage is the status line.
 */
public class PPanel extends JPanel {
    public JLabel xMessage = new JLabel(" ");
    public HostManager hostManager = new HostManager();
    public String loginID = "";
    public String loginPassword = "";

    public JPanel loginPanel = new JPanel();
    JLabel jLoginIDLabel = new JLabel();
    public JTextField jLoginIDField = new JTextField();
    JLabel jLoginPasswordLabel = new JLabel();
    public JPasswordField jLoginPasswordField = new JPasswordField();

    public PPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        loginPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 5));
        jLoginIDLabel.setText(L.t("group.login.User_name"));
        jLoginPasswordLabel.setText(L.t("group.login.Password"));
        jLoginIDField.setColumns(12);
        jLoginPasswordField.setColumns(12);
        loginPanel.add(jLoginIDLabel);
        loginPanel.add(jLoginIDField);
        loginPanel.add(jLoginPasswordLabel);
        loginPanel.add(jLoginPasswordField);
        // The credentials follow the fields as they are typed, so the refresh timer of a panel
        // sees them before the first query.
        DocumentListener loginListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                readLogin();
            }

            public void removeUpdate(DocumentEvent e) {
                readLogin();
            }

            public void changedUpdate(DocumentEvent e) {
                readLogin();
            }
        };
        jLoginIDField.getDocument().addDocumentListener(loginListener);
        jLoginPasswordField.getDocument().addDocumentListener(loginListener);
    }

    void readLogin() {
        loginID = jLoginIDField.getText();
        loginPassword = new String(jLoginPasswordField.getPassword());
    }

    /** True while the panel is shown on the screen. */
    public boolean isShowMeNow() {
        return isShowing();
    }

    /**
     * Gives hostManager the hosts of the group and the credentials. False, with a message in
     * xMessage, when there is no host or no user name or password.
     */
    public boolean initialData() {
        readLogin();
        List<Host> hosts = groupHosts();
        if (hosts.isEmpty()) {
            xMessage.setText(L.t("group.No_host_in_the_device_list"));
            return false;
        }
        if (loginID.length() == 0 || loginPassword.length() == 0) {
            xMessage.setText(L.t("group.Enter_the_user_name_and_password"));
            return false;
        }
        hostManager.setHosts(hosts);
        hostManager.setLogin(loginID, loginPassword);
        return true;
    }

    /** The systems of the device list, one Host each. */
    List<Host> groupHosts() {
        List<Host> hosts = new ArrayList<Host>();
        for (DeviceList.SystemEntry system : Collections.list(EvriVex_2.getInstance().getSystems().elements())) {
            hosts.add(new Host(system.name, system.ip));
        }
        return hosts;
    }
}
