package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIOEMPortServiceCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The session to one BMC: its pages, added with addPage, in a tabbed pane over a message bar.
 */
public class ServerSessionPanel extends JPanel {
    public LoginPanel loginPanel;
    public CSession session;
    public SOLUDPSocket20 socket;
    /** The session's settings: address, user, password and the user's privilege. */
    public IPMIInterfaceConfig config;

    BorderLayout borderLayout1 = new BorderLayout();
    public JTabbedPane jTabbedPane = new JTabbedPane();
    /** The message bar. */
    public JLabel xMessage = new JLabel(" ");
    SELDevice20 selDevice20 = new SELDevice20();
    JPanel jKVMPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JButton jLaunchKVMButton = new JButton(L.t("session.Launch_KVM"));

    public ServerSessionPanel(LoginPanel loginPanel, CSession session, SOLUDPSocket20 socket) {
        this.loginPanel = loginPanel;
        this.session = session;
        this.socket = socket;
        this.config = loginPanel.config;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setLayout(borderLayout1);
        xMessage.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        add(jTabbedPane, BorderLayout.CENTER);
        add(xMessage, BorderLayout.SOUTH);
        addPage(L.t("session.Event_Log"), selDevice20);
        selDevice20.preset(socket, session, xMessage);
        jLaunchKVMButton.addActionListener(new ServerSessionPanel_jLaunchKVMButton_actionAdapter(this));
        jKVMPanel.add(jLaunchKVMButton);
        addPage(L.t("session.KVM_Console"), jKVMPanel);
        addPage(L.t("session.Settings"), new ServerSettingTab(session));
    }

    /** Adds a page of the session. */
    public void addPage(String title, Component page) {
        jTabbedPane.addTab(title, page);
    }

    public void jLaunchKVMButton_actionPerformed(ActionEvent e) {
        xMessage.setText(launchKVM(config) ? L.t("session.KVM_launched") + " " + config.getIp()
                : L.t("session.KVM_failed"));
    }

    /**
     * Starts the KVM viewer for the BMC at this address with these credentials (the public entry
     * to iKVMLunchar); false when no session to the BMC opens.
     */
    public static boolean launchKVM(String ip, String user, String password) {
        IPMIInterfaceConfig kvmConfig = new IPMIInterfaceConfig();
        kvmConfig.setIp(ip);
        kvmConfig.setUserName(user);
        kvmConfig.setPassword(password);
        return launchKVM(kvmConfig);
    }

    /** Reads the KVM port, virtual media type and GUID through the port service, then starts the viewer. */
    static boolean launchKVM(IPMIInterfaceConfig config) {
        IPMIOEMPortServiceCommand command = new IPMIOEMPortServiceCommand(null);
        ISessionController controller = SessionControllerFactory.createSessionController(config, command);
        if (controller == null) {
            return false;
        }
        try {
            iKVMLunchar.launchKVM(config.getIp(), config.getUserName(), config.getPassword(), command.getKVMPort(),
                    command.getVMType(), command, command.getGUID(), config);
        } finally {
            controller.closeSession();
        }
        return true;
    }

    /** Ends the session: its socket and the login's session. */
    public void closeSession() {
        socket.bClosed = true;
        if (socket.socket != null) {
            socket.socket.close();
        }
        loginPanel.closeSession();
    }
}

class ServerSessionPanel_jLaunchKVMButton_actionAdapter implements ActionListener {
    ServerSessionPanel adaptee;

    ServerSessionPanel_jLaunchKVMButton_actionAdapter(ServerSessionPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jLaunchKVMButton_actionPerformed(e);
    }
}
