/*
 * Controls the blades of a chassis: each blade slot has a toggle in one ButtonGroup that points
 * the KVM switch at it, and a power button. preset adds only the slots of the chosen size, and
 * showBlades copies each blade's presence, KVM and power state into those buttons. A click opens
 * one session, sends one OEM command, reports the result in the status label, and asks the session
 * panel to refresh. That refresh notifies update, which redraws the buttons on the event thread.
 * closePanel detaches the panel from the blade system.
 */
package EvriVex;

import com.supermicro.ipmi.IPMICMMOEMCommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.blade.BladeEntity;
import com.supermicro.ipmi.blade.BladeSystemEntity;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * The KVM switch of a SuperBlade chassis: per blade a button that points the chassis KVM/SOL
 * switch to it and, below, a power button that turns it on or off through the CMM. setBladeType
 * picks the chassis size (0: 10, 1: 14, 2: 20 blades) before preset builds the buttons; the
 * buttons follow the blade system's refreshes.
 */
public class CMMKVMSwitchSubPanel extends JPanel implements Observer {
    /**
     * The arrays are sized for the largest chassis, and jbInit creates all 20 pairs; preset adds
     * only as many as the chassis has.
     */
    static final int MAX_BLADES = 20;
    Icon powerOnIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOn.gif"));
    Icon powerOffIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOff.gif"));
    TitledBorder titledBorder1 = new TitledBorder("");
    ButtonGroup kvmButtonGroup = new ButtonGroup();
    /**
     * Array slots are 0-based, while blade numbers in the adapters and commands are 1-based (slot
     * i is blade i + 1).
     */
    JToggleButton[] kvmButtons = new JToggleButton[MAX_BLADES];
    JButton[] powerButtons = new JButton[MAX_BLADES];
    int bladeType = 0;
    BladeEntity[] blades = new BladeEntity[0];
    CMMSessionPanel cmmSessionPanel;
    JLabel xMessage;

    public CMMKVMSwitchSubPanel() {
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder(L.t("cmm.kvm.title"));
        this.setBorder(titledBorder1);
        for (int i = 0; i < MAX_BLADES; i++) {
            kvmButtons[i] = new JToggleButton(String.valueOf(i + 1));
            kvmButtons[i].setToolTipText(L.t("cmm.kvm.switch_tip") + " " + (i + 1));
            kvmButtons[i].addActionListener(new CMMKVMSwitchSubPanel_kvmButton_actionAdapter(this, i + 1));
            kvmButtonGroup.add(kvmButtons[i]);
            powerButtons[i] = new JButton(L.t("cmm.kvm.power_off"), powerOffIcon);
            powerButtons[i].setToolTipText(L.t("cmm.kvm.power_tip"));
            powerButtons[i].addActionListener(new CMMKVMSwitchSubPanel_powerButton_actionAdapter(this, i + 1));
        }
    }

    /** Power button n, 1-based. */
    public JButton getPowerButton(int n) {
        // An n outside 1..20 throws ArrayIndexOutOfBoundsException.
        return powerButtons[n - 1];
    }

    public void setBladeType(int type) {
        bladeType = type;
    }

    /**
     * Lays out the buttons of the chosen chassis size (14 blades in two rows of 7, 20 in two rows
     * of 10), shows the blades and follows the blade system's refreshes.
     */
    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        this.cmmSessionPanel = cmmSessionPanel;
        this.xMessage = xMessage;
        // For example, type 1 gives count 14 and columns 7, so the rows start at 0 and 7: KVM 1-7,
        // power 1-7, KVM 8-14, power 8-14. Type 0 puts all 10 in one pair of rows, and any other
        // type value acts like 0.
        int count = bladeType == 2 ? 20 : bladeType == 1 ? 14 : 10;
        int columns = bladeType == 0 ? count : count / 2;
        // Clearing first keeps a repeated preset from adding the buttons twice.
        this.removeAll();
        this.setLayout(new GridLayout(0, columns, 2, 2));
        for (int row = 0; row < count; row += columns) {
            for (int i = row; i < row + columns; i++) {
                this.add(kvmButtons[i]);
            }
            for (int i = row; i < row + columns; i++) {
                this.add(powerButtons[i]);
            }
        }
        // The current state is shown before registering, so the buttons are filled before the
        // first refresh arrives.
        showBlades(cmmSessionPanel.bladeSystemEntity.getBlades());
        cmmSessionPanel.bladeSystemEntity.addObserver(this);
    }

    public void closePanel() {
        if (cmmSessionPanel != null) {
            cmmSessionPanel.bladeSystemEntity.deleteObserver(this);
        }
        this.removeAll();
        cmmSessionPanel = null;
    }

    public void update(Observable o, Object arg) {
        // The blades are read on the notifying thread, and only showBlades runs on the event
        // thread.
        final BladeEntity[] refreshed = ((BladeSystemEntity) o).getBlades();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showBlades(refreshed);
            }
        });
    }

    /** Power buttons keep their enabled state: the session's privilege decides it. */
    void showBlades(BladeEntity[] blades) {
        this.blades = blades;
        // Clearing first means no toggle stays selected when no blade has KVM enabled; when
        // several do, the group keeps only the last one set.
        kvmButtonGroup.clearSelection();
        // The loop is bounded by both lengths; slots past blades.length keep their earlier state.
        for (int i = 0; i < blades.length && i < MAX_BLADES; i++) {
            kvmButtons[i].setEnabled(blades[i].getPresent() != 0);
            kvmButtons[i].setSelected(blades[i].getKvmEnable() == 1);
            boolean on = blades[i].getPower() == 1;
            powerButtons[i].setText(L.t(on ? "cmm.kvm.power_on" : "cmm.kvm.power_off"));
            powerButtons[i].setIcon(on ? powerOnIcon : powerOffIcon);
        }
    }

    void kvmButton_actionPerformed(ActionEvent e, int blade) {
        // refresh is synchronized and runs right here on the event thread, so the click returns
        // only after a full refresh session.
        boolean sent = sendCommand(blade, true, false);
        xMessage.setText(L.t(sent ? "cmm.kvm.switched" : "cmm.kvm.switch_failed") + " " + blade);
        cmmSessionPanel.refresh();
    }

    /** Turns a powered-on blade off, any other on. */
    void powerButton_actionPerformed(ActionEvent e, int blade) {
        // A blade number past the known blades counts as off, so the click asks to power it on;
        // for example, with 10 known blades, blade 12 gives on = true.
        boolean on = blade > blades.length || blades[blade - 1].getPower() != 1;
        boolean sent = sendCommand(blade, false, on);
        xMessage.setText(L.t(sent ? "cmm.kvm.power_sent" : "cmm.kvm.power_failed") + " " + blade);
        cmmSessionPanel.refresh();
    }

    /** One session for one command: the KVM switch, or the blade's power. */
    private boolean sendCommand(int blade, boolean kvm, boolean on) {
        IPMICMMOEMCommand command = new IPMICMMOEMCommand(null);
        ISessionController sessionController =
                SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, command);
        // No session gives false, which the callers report as a failed command.
        if (sessionController == null) {
            return false;
        }
        try {
            // Any IPMIException also gives false, and the finally block closes the session in
            // every case.
            return kvm ? command.setKVMSwitch(blade) : command.setBladePower(blade, on);
        } catch (IPMIException ex) {
            return false;
        } finally {
            sessionController.closeSession();
        }
    }
}

/**
 * Carries the fixed 1-based blade number of its toggle into kvmButton_actionPerformed.
 */
class CMMKVMSwitchSubPanel_kvmButton_actionAdapter implements ActionListener {
    CMMKVMSwitchSubPanel adaptee;
    int blade;

    CMMKVMSwitchSubPanel_kvmButton_actionAdapter(CMMKVMSwitchSubPanel adaptee, int blade) {
        this.adaptee = adaptee;
        this.blade = blade;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.kvmButton_actionPerformed(e, blade);
    }
}

/**
 * Carries the fixed 1-based blade number of its power button into powerButton_actionPerformed.
 */
class CMMKVMSwitchSubPanel_powerButton_actionAdapter implements ActionListener {
    CMMKVMSwitchSubPanel adaptee;
    int blade;

    CMMKVMSwitchSubPanel_powerButton_actionAdapter(CMMKVMSwitchSubPanel adaptee, int blade) {
        this.adaptee = adaptee;
        this.blade = blade;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.powerButton_actionPerformed(e, blade);
    }
}
