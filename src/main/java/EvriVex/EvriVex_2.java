package EvriVex;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * SKELETON (issues 3, 4, 5, 7, 9 complete it): the main window.
 *
 * Layout: the toolbar at the top (issue 3); jSplitPane1 with the device list on the left
 * (deviceListPanel, issue 4) and the working area on the right (workPanel, a CardLayout with the
 * cards SERVER_CARD = serverPanel, issue 5/7, and GROUP_CARD = groupPanel, issue 9).
 * The device list calls openSystem(name, ip) when the user chooses a system (issue 5 fills it).
 */
public class EvriVex_2 extends JFrame {
    public static boolean inspur = false;
    public static boolean lenovo = false;
    public static boolean boxx = false;
    public static String IPMI_DEFAULT_FONT = "Dialog";

    static final String SERVER_CARD = "server";
    static final String GROUP_CARD = "group";

    private static EvriVex_2 instance;

    public boolean isProxyEnabled = false;
    public String proxyIP = "";
    public int proxyPort = 0;

    public JSplitPane jSplitPane1 = new JSplitPane();
    JPanel deviceListPanel = new JPanel(new BorderLayout());
    DeviceList deviceList = new DeviceList();
    CardLayout workCards = new CardLayout();
    JPanel workPanel = new JPanel(workCards);
    JPanel serverPanel = new JPanel(new BorderLayout());
    JPanel groupPanel = new JPanel(new BorderLayout());

    public static synchronized EvriVex_2 getInstance() {
        if (instance == null) {
            instance = new EvriVex_2();
        }
        return instance;
    }

    EvriVex_2() {
        super("EvriVex IPMI Console");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        deviceListPanel.add(deviceList, BorderLayout.CENTER);
        workPanel.add(serverPanel, SERVER_CARD);
        workPanel.add(groupPanel, GROUP_CARD);
        jSplitPane1.setLeftComponent(deviceListPanel);
        jSplitPane1.setRightComponent(workPanel);
        jSplitPane1.setDividerLocation(220);
        getContentPane().add(jSplitPane1, BorderLayout.CENTER);
        setSize(1024, 700);
    }

    /** The user chose this system in the device list. */
    public void openSystem(String name, String ip) {
    }

    public void normalMenuItemActionPerformed(ActionEvent e) {
        workCards.show(workPanel, SERVER_CARD);
    }

    public void groupMenuItemActionPerformed(ActionEvent e) {
        workCards.show(workPanel, GROUP_CARD);
    }

    public void discoverMenuItemActionPerformed(ActionEvent e) {
        deviceList.discoverSystems();
    }

    public void jMiListNewActionPerformed(ActionEvent e) {
        deviceList.newSystem();
    }

    public void saveMenuItemActionPerformed(ActionEvent e) {
        deviceList.saveSystems();
    }

    /** The device list changed: the toolbar's Save button becomes enabled. */
    void enableSaveButton() {
    }

    public void sessionCloseActionPerformed(ActionEvent e) {
    }

    public void aboutMenuItemActionPerformed(ActionEvent e) {
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getInstance().setVisible(true);
            }
        });
    }
}
