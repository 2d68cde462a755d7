package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The session to one BMC: its pages in a tabbed pane over a message bar. A page of another part
 * joins with addPage.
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
    }

    /** Adds a page of the session. */
    public void addPage(String title, Component page) {
        jTabbedPane.addTab(title, page);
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
