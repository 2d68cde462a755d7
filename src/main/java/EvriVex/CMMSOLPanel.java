/*
 * Serial-over-LAN page for a chassis management module. A vertical split shows a blade switch
 * panel on top and the SOL console below, with a hidden warning line above the console. preset
 * must run first: it registers this panel as an observer of the session's blade system, picks the
 * switch layout from the blade count and gives the console the session's IP, user name and
 * password. Each blade-system notification is replayed on the Swing event thread, where the blade
 * flags decide whether the console stays editable. closeSOLUI stops the console, closes the switch
 * panel and drops the session reference.
 */
package EvriVex;

import com.supermicro.ipmi.MessageCenter;
import com.supermicro.ipmi.blade.BladeEntity;
import com.supermicro.ipmi.blade.BladeSystemEntity;
import com.supermicro.ipmi.sol.SOLPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Observable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class CMMSOLPanel extends CMMUIPanel {
    Icon warningYellowIcon = new ImageIcon(getClass().getResource("/images/warning_yellow.gif"));
    CMMKVMSwitchSubPanel cmmKVMSwitchSubPanel = new CMMKVMSwitchSubPanel();
    SOLPanel solPanel = new SOLPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane jSplitPane1 = new JSplitPane();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    TitledBorder titledBorder1 = new TitledBorder("");
    JPanel jNorthPanel = new JPanel();
    JLabel jInfoLabel = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();

    public CMMSOLPanel() {
        try {
            // jbInit must run before myInit because it gives jPanel1 the BorderLayout that
            // myInit's CENTER constraint for the console relies on.
            jbInit();
            myInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void myInit() {
        jSplitPane1.resetToPreferredSizes();
        jPanel1.add(solPanel, BorderLayout.CENTER);
        // Whenever the console is placed into a showing hierarchy, it requests keyboard focus, so
        // typed keys reach it without a click first.
        solPanel.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
                solPanel.requestFocusInWindow();
            }

            public void ancestorMoved(AncestorEvent event) {
            }

            public void ancestorRemoved(AncestorEvent event) {
            }
        });
        // The warning stays hidden until helpUpdate finds a blade whose SIM card detect pin calls
        // for it.
        jInfoLabel.setVisible(false);
        MessageCenter.getInstance().deleteObserver(solPanel);
    }

    /**
     * Power buttons are numbered from 1, hence i + 1; each setter covers every power button of
     * the switch, up to the 20 of the largest layout, so all are disabled for plain users.
     */
    public void setUserPrivilege() {
        for (int i = 0; i < CMMKVMSwitchSubPanel.MAX_BLADES; i++) {
            cmmKVMSwitchSubPanel.getPowerButton(i + 1).setEnabled(false);
        }
    }

    /**
     * Operators and administrators get the same result: every power button is enabled again, which
     * undoes setUserPrivilege.
     */
    public void setOperatorPrivilege() {
        for (int i = 0; i < CMMKVMSwitchSubPanel.MAX_BLADES; i++) {
            cmmKVMSwitchSubPanel.getPowerButton(i + 1).setEnabled(true);
        }
    }

    public void setAdministratorPrivilege() {
        for (int i = 0; i < CMMKVMSwitchSubPanel.MAX_BLADES; i++) {
            cmmKVMSwitchSubPanel.getPowerButton(i + 1).setEnabled(true);
        }
    }

    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("Text Console");
        this.setLayout(borderLayout1);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Disabling the split pane stops the divider from being dragged, so the split keeps the
        // sizes set by resetToPreferredSizes.
        jSplitPane1.setEnabled(false);
        jPanel1.setLayout(borderLayout2);
        jPanel1.setBorder(null);
        jInfoLabel.setForeground(Color.blue);
        jInfoLabel.setToolTipText("");
        jInfoLabel.setHorizontalAlignment(SwingConstants.LEFT);
        jInfoLabel.setIcon(warningYellowIcon);
        jInfoLabel.setText("");
        jNorthPanel.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        this.add(jSplitPane1, BorderLayout.CENTER);
        // The bottom half holds jPanel1, with the warning row in its north; myInit adds the
        // console to its center later.
        jSplitPane1.add(jPanel1, JSplitPane.BOTTOM);
        jPanel1.add(jNorthPanel, BorderLayout.NORTH);
        jNorthPanel.add(jInfoLabel);
        jSplitPane1.add(cmmKVMSwitchSubPanel, JSplitPane.TOP);
    }

    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        super.preset(cmmSessionPanel, xMessage);
        // register self as observer
        cmmSessionPanel.bladeSystemEntity.addObserver(this);

        // Only the counts 10, 14 and 20 map to layout types 0, 1 and 2; any other count leaves the
        // switch panel's type unchanged before its own preset runs.
        if (cmmSessionPanel.bladeSystemEntity.getBlades().length == 10) {
            cmmKVMSwitchSubPanel.setBladeType(0);
        } else if (cmmSessionPanel.bladeSystemEntity.getBlades().length == 14) {
            cmmKVMSwitchSubPanel.setBladeType(1);
        } else if (cmmSessionPanel.bladeSystemEntity.getBlades().length == 20) {
            cmmKVMSwitchSubPanel.setBladeType(2);
        }
        cmmKVMSwitchSubPanel.preset(cmmSessionPanel, xMessage);
        // The console reuses the address and credentials from the session's IPMI interface config.
        solPanel.setIP(cmmSessionPanel.ipmiInterfaceConfig.getIp());
        solPanel.setUsername(cmmSessionPanel.ipmiInterfaceConfig.getUserName());
        solPanel.setPassword(cmmSessionPanel.ipmiInterfaceConfig.getPassword());
        solPanel.hideUIForCMM();
    }

    public void closeSOLUI() {
        // The SOL stream is stopped only while it is active. The switch panel is closed next, and
        // then cmmSessionPanel is cleared, so this panel keeps no reference to the closed session.
        if (solPanel.isSOLActivated) {
            solPanel.stopSOL();
        }
        if (cmmKVMSwitchSubPanel != null) {
            cmmKVMSwitchSubPanel.closePanel();
        }
        cmmSessionPanel = null;
    }

    public void present() {
    }

    BladeSystemEntity bladeSystemEntity = null;

    public void update(Observable o, Object arg) {
        if (CMMDebug.notifyDebug) {
            Logger.printLog("[CMMSOLPanel] [Notify]");
        }
        // The observed object is kept in a field because helpUpdate reads it later, on the event
        // thread. If two notifications arrive before their queued runs execute, both runs read the
        // newer entity.
        bladeSystemEntity = (BladeSystemEntity) o;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A NullPointerException from helpUpdate is dropped, which leaves the label and
                // the console as they were.
                try {
                    helpUpdate();
                } catch (NullPointerException e) {
                }
            }
        });
    }

    /**
     * Only blades that are present and have getKvmEnable() == 1 are checked. Each one overwrites
     * the label and the editability, so the last such blade in the array decides. Example: if
     * blade 2 has the SIM pin set and blade 5 does not, the warning ends hidden and the console
     * editable. If no blade qualifies, nothing changes.
     */
    private void helpUpdate() {
        BladeEntity[] blades = bladeSystemEntity.getBlades();
        for (int i = 0; i < blades.length; i++) {
            if (blades[i].getPresent() != 0 && blades[i].getKvmEnable() == 1) {
                if (blades[i].isSimCardDetectPin()) {
                    jInfoLabel.setText(L.t("cmm.SOL.feature_not_supported_access_the_blade_directly"));
                    jInfoLabel.setVisible(true);
                    solPanel.setEditableSOL(false);
                } else {
                    jInfoLabel.setVisible(false);
                    solPanel.setEditableSOL(true);
                }
            }
        }
    }
}
