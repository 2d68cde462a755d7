package EvriVex;

import com.supermicro.ipmi.IPMICMMOEMCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.blade.BladeSystemEntity;
import com.supermicro.ipmi.microblade.MicroBladeEntity;

import java.awt.BorderLayout;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The session to a chassis management module: the message bar on top, the pages in tabs, the
 * status label xMessage below. The session's opener sets the entities of the chassis kind and
 * adds its pages (addPage); startRefresh then refreshes the entities from the CMM every
 * REFRESH_PERIOD ms, notifying their observers, and runs the message bar's problem checks.
 */
public class CMMSessionPanel extends JPanel {
    static final long REFRESH_PERIOD = 5000;
    public IPMIInterfaceConfig ipmiInterfaceConfig;
    public BladeSystemEntity bladeSystemEntity;
    public MicroBladeEntity microbladeEntity;
    public LoginPanel cmmLoginPanel;
    public CMMSessionMessageBarPanel sessionMessageBarPanel = new CMMSessionMessageBarPanel();
    public JLabel xMessage = new JLabel(" ");
    BorderLayout borderLayout1 = new BorderLayout();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    Vector<CMMUIPanel> pages = new Vector<CMMUIPanel>();
    Timer refreshTimer = null;

    public CMMSessionPanel(LoginPanel cmmLoginPanel, IPMIInterfaceConfig ipmiInterfaceConfig) {
        this.cmmLoginPanel = cmmLoginPanel;
        this.ipmiInterfaceConfig = ipmiInterfaceConfig;
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.add(sessionMessageBarPanel, BorderLayout.NORTH);
        this.add(jTabbedPane1, BorderLayout.CENTER);
        this.add(xMessage, BorderLayout.SOUTH);
    }

    /** Adds a page (already preset) and gives it the session user's privilege. */
    public void addPage(String title, CMMUIPanel page) {
        pages.add(page);
        jTabbedPane1.addTab(title, page);
        if (ipmiInterfaceConfig.getPrivilege() >= 4) {
            page.setAdministratorPrivilege();
        } else if (ipmiInterfaceConfig.getPrivilege() == 3) {
            page.setOperatorPrivilege();
        } else {
            page.setUserPrivilege();
        }
    }

    public void startRefresh() {
        refreshTimer = new Timer(true);
        refreshTimer.schedule(new TimerTask() {
            public void run() {
                refresh();
            }
        }, 0, REFRESH_PERIOD);
    }

    /**
     * Reads the entities from the CMM in one session (their observers hear of it), then runs the
     * message bar's checks on the event thread.
     */
    public synchronized void refresh() {
        IPMICMMOEMCommand command = new IPMICMMOEMCommand(null);
        ISessionController sessionController =
                SessionControllerFactory.createSessionController(ipmiInterfaceConfig, command);
        if (sessionController == null) {
            xMessage.setText(L.t("cmm.session.refresh_failed"));
            return;
        }
        try {
            refreshEntities(command);
        } finally {
            sessionController.closeSession();
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                sessionMessageBarPanel.checkProblems();
            }
        });
    }

    /**
     * The refresh step of each chassis kind, on the open session (a command of another class
     * joins it with new X(command.getIPMIInterface())).
     */
    void refreshEntities(IPMICMMOEMCommand command) {
        if (bladeSystemEntity != null) {
            bladeSystemEntity.setBlades(command.getBladeStatus());
        }
        if (microbladeEntity != null) {
            microbladeEntity.refresh(command.getIPMIInterface());
        }
    }

    /** Stops the refresh and closes the pages. */
    public void closeSession() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        for (CMMUIPanel page : pages) {
            if (page instanceof CMMSOLPanel) {
                ((CMMSOLPanel) page).closeSOLUI();
            }
        }
        if (bladeSystemEntity != null) {
            bladeSystemEntity.deleteObservers();
        }
        if (microbladeEntity != null) {
            microbladeEntity.deleteObservers();
        }
    }
}
