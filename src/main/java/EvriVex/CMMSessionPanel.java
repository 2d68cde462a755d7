package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.blade.BladeSystemEntity;
import com.supermicro.ipmi.microblade.MicroBladeEntity;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * SKELETON (issue 7 completes it): the session to a chassis management module.
 */
public class CMMSessionPanel extends JPanel {
    public IPMIInterfaceConfig ipmiInterfaceConfig;
    public BladeSystemEntity bladeSystemEntity;
    public MicroBladeEntity microbladeEntity;
    public JLabel xMessage = new JLabel();
}
