package EvriVex;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import EvriVex.group.SELPanel;
import EvriVex.help.JavaHelpWrapper;
import EvriVex.micro.MicroBladeKVMPanel;
import EvriVex.micro.NodeStatusPanel;
import EvriVex.trap.TrapView;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.blade.BladeSystemEntity;
import com.supermicro.ipmi.microblade.MicroBladeEntity;

/**
 * The main window: the toolbar at the top; jSplitPane1 with the device list on the left and the
 * working area on the right, a card for server management (login, then the BMC or CMM session)
 * and one for group management. The device list calls openSystem(name, ip) when the user chooses
 * a system.
 */
public class EvriVex_2 extends JFrame {
    public static boolean inspur = false;
    public static boolean lenovo = false;
    public static boolean boxx = false;
    public static String IPMI_DEFAULT_FONT = "Dialog";

    static final String SERVER_CARD = "server";
    static final String GROUP_CARD = "group";
    static final String VERSION = "2.0";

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
    public MainToolBar mainToolBar = new MainToolBar();
    JavaHelpWrapper helpWrapper = new JavaHelpWrapper();
    /** The trap receiver; main starts it, its window opens from the toolbar's trap dialog. */
    public TrapView trapView = new TrapView();
    LoginPanel loginPanel;
    ServerSessionPanel serverSessionPanel;
    CMMSessionPanel cmmSessionPanel = null;
    public SELPanel groupSELPanel = new SELPanel();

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
        groupPanel.add(groupSELPanel.loginPanel, BorderLayout.NORTH);
        groupPanel.add(groupSELPanel, BorderLayout.CENTER);
        groupPanel.add(groupSELPanel.xMessage, BorderLayout.SOUTH);
        jSplitPane1.setLeftComponent(deviceListPanel);
        jSplitPane1.setRightComponent(workPanel);
        jSplitPane1.setDividerLocation(Math.max(220, mainToolBar.getPreferredSize().width));
        getContentPane().add(jSplitPane1, BorderLayout.CENTER);
        getContentPane().add(mainToolBar, BorderLayout.NORTH);
        mainToolBar.initJavaHelp(helpWrapper);
        trapView.frame.trapViewController.receiver.addTrapReceiverListener(mainToolBar);
        setSize(1024, 700);
    }

    /** The user chose this system in the device list. */
    public void openSystem(String name, String ip) {
        sessionCloseActionPerformed(null);
        loginPanel = new LoginPanel(name, ip);
        showInServerPanel(loginPanel);
    }

    /** Shows this panel in the server-management card. */
    void showInServerPanel(Component panel) {
        serverPanel.removeAll();
        if (panel != null) {
            serverPanel.add(panel, BorderLayout.CENTER);
        }
        serverPanel.revalidate();
        serverPanel.repaint();
        workCards.show(workPanel, SERVER_CARD);
        mainToolBar.selectServer();
    }

    /** A BMC session opened: its panel replaces the login panel. */
    void showServerSession(ServerSessionPanel panel) {
        serverSessionPanel = panel;
        showInServerPanel(panel);
        setSessionOpen(true);
    }

    /**
     * After a login to a CMM: the session panel with the pages of the chassis kind (type, the
     * device's kind: CMM or MICROBLADE) takes the server card, and its refresh starts.
     */
    public void openCMMSession(LoginPanel loginPanel, IPMIInterfaceConfig config, String type) {
        cmmSessionPanel = new CMMSessionPanel(loginPanel, config);
        if ("CMM".equals(type)) {
            cmmSessionPanel.bladeSystemEntity = new BladeSystemEntity();
            cmmSessionPanel.sessionMessageBarPanel.addProblem(new ReducePowerProblem(cmmSessionPanel));
            // the page's preset reads the blades
            cmmSessionPanel.refresh();
            CMMSOLPanel solPage = new CMMSOLPanel();
            solPage.preset(cmmSessionPanel, cmmSessionPanel.xMessage);
            cmmSessionPanel.addPage(L.t("cmm.session.sol_page"), solPage);
        } else if ("MICROBLADE".equals(type)) {
            cmmSessionPanel.microbladeEntity = new MicroBladeEntity();
            // the pages' preset reads the chassis
            cmmSessionPanel.refresh();
            NodeStatusPanel nodeStatusPage = new NodeStatusPanel();
            nodeStatusPage.preset(cmmSessionPanel);
            cmmSessionPanel.microbladeEntity.addObserver(nodeStatusPage);
            cmmSessionPanel.addPage(L.t("cmm.session.node_status_page"), nodeStatusPage);
            MicroBladeKVMPanel kvmPage = new MicroBladeKVMPanel(config);
            kvmPage.preset(cmmSessionPanel);
            cmmSessionPanel.addPage(L.t("cmm.session.kvm_page"), kvmPage);
        }
        showInServerPanel(cmmSessionPanel);
        setSessionOpen(true);
        cmmSessionPanel.startRefresh();
    }

    /** The toolbar's close-session button is enabled while a session is open. */
    void setSessionOpen(boolean open) {
        if (open) {
            mainToolBar.enableCloseSessionButton();
        } else {
            mainToolBar.disableCloseSessionButton();
        }
    }

    public void normalMenuItemActionPerformed(ActionEvent e) {
        workCards.show(workPanel, SERVER_CARD);
        mainToolBar.selectServer();
    }

    public void groupMenuItemActionPerformed(ActionEvent e) {
        workCards.show(workPanel, GROUP_CARD);
        mainToolBar.selectGroup();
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

    /** The systems of the device list (the group of the group management card). */
    public DefaultListModel<DeviceList.SystemEntry> getSystems() {
        return deviceList.systems;
    }

    /** The device list changed: the toolbar's Save button becomes enabled. */
    void enableSaveButton() {
        mainToolBar.enableSaveButton();
    }

    public void sessionCloseActionPerformed(ActionEvent e) {
        if (cmmSessionPanel != null) {
            cmmSessionPanel.closeSession();
            cmmSessionPanel = null;
        }
        if (serverSessionPanel != null) {
            serverSessionPanel.closeSession();
            serverSessionPanel = null;
        }
        if (loginPanel != null) {
            loginPanel.closeSession();
            loginPanel = null;
        }
        showInServerPanel(null);
        setSessionOpen(false);
    }

    public void aboutMenuItemActionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(this, getTitle() + "\n" + L.t("about.Version") + " " + VERSION,
                L.t("toolbar.About"), JOptionPane.INFORMATION_MESSAGE);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getInstance().setVisible(true);
                getInstance().trapView.frame.startReceiver();
            }
        });
    }
}
