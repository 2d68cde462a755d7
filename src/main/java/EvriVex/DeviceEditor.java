/*
 * Dialog for entering a device's system name, address and description. The no-argument constructor
 * starts with empty fields. The three-argument constructor pre-fills them and keeps the given
 * values in the old_ fields alongside the edited ones. Pressing OK, by clicking it or by pressing
 * Enter through the default button, copies the field text into the public result fields, which
 * stay null until then. Closing the window runs no handler code, so the result fields keep
 * whatever they held.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class DeviceEditor extends javax.swing.JDialog {

    public DeviceEditor() {
        initComponents();
        // Makes Enter in any field trigger OK.
        getRootPane().setDefaultButton(jButtonOK);
    }

    /**
     * This is used for edit device
     *
     * @param devicename
     * @param IP
     * @param description
     */
    public DeviceEditor(String devicename, String IP, String description) {
        initComponents();

        jTFdevicename.setText(devicename);
        // The old_ values are set only here; the OK handler updates just devicename, IP and
        // description.
        old_devicename = devicename;

        jTFIP.setText(IP);
        old_IP = IP;

        jTFdescription.setText(description);
        old_description = description;

        getRootPane().setDefaultButton(jButtonOK);
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        jTFdevicename = new JTextField();
        jLabel4 = new JLabel();
        jTFIP = new JTextField();
        jLabel5 = new JLabel();
        jTFdescription = new JTextField();
        jButtonOK = new JButton();

        ImageIcon informationIcon = new ImageIcon(getClass().getResource("/images/information.png"));
        JLabel jInfoIcon = new JLabel(informationIcon);
        jInfoIcon.setToolTipText("Could provide IP or hostname here. (Hostname will be change to corresponding IP automatically.)");

        // AbsoluteLayout places each child at the given x and y; a height of -1 means the child's
        // preferred height.
        getContentPane().setLayout(new AbsoluteLayout());

        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                // exitForm is empty, so closing the window applies only JDialog's default close
                // operation, which hides it, and the result fields keep whatever they held.
                exitForm(evt);
            }
        });

        jPanel1.setLayout(new AbsoluteLayout());

        jLabel3.setText(L.t("device.editor.System_Name_colon"));
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel1.add(jLabel3, new AbsoluteConstraints(6, 22, 90, -1));

        jTFdevicename.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTFdevicenameFocusGained(evt);
            }
        });
        jPanel1.add(jTFdevicename, new AbsoluteConstraints(104, 20, 190, -1));

        jLabel4.setText(L.t("device.editor.IP_address_colon"));
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel1.add(jLabel4, new AbsoluteConstraints(5, 51, 90, -1));
        jPanel1.add(jTFIP, new AbsoluteConstraints(104, 49, 190, -1));
        jPanel1.add(jInfoIcon, new AbsoluteConstraints(300, 49, 20, -1));

        jLabel5.setText(L.t("device.editor.Description_colon"));
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel1.add(jLabel5, new AbsoluteConstraints(4, 80, 90, -1));
        jPanel1.add(jTFdescription, new AbsoluteConstraints(104, 78, 190, -1));

        jButtonOK.setText(L.t("device.editor.OK"));
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonOK, new AbsoluteConstraints(120, 110, 110, -1));

        // The inner panel is fixed at 340 by 160 pixels, and pack sizes the dialog around it.
        getContentPane().add(jPanel1, new AbsoluteConstraints(0, 0, 340, 160));

        pack();
    }

    private void jTFdevicenameFocusGained(FocusEvent evt) {
        // Selecting the whole name on focus lets typing replace it at once.
        jTFdevicename.selectAll();
    }

    /**
     * Copies the typed name, IP text and description into the result fields when OK is clicked
     * or Enter hits the default button.
     */
    private void jButtonOKActionPerformed(ActionEvent evt) {
        // The handler does not hide or dispose the dialog, it only fills the fields. An empty text
        // field yields an empty string, not null.
        devicename = jTFdevicename.getText();
        IP = jTFIP.getText();
        description = jTFdescription.getText();

    }

    private void exitForm(WindowEvent evt) {
    }

    /**
     * Protected, so subclasses can read or set the inputs directly.
     */
    protected JTextField jTFdevicename;
    protected JTextField jTFIP;
    protected JTextField jTFdescription;
    protected JButton jButtonOK;

    private JPanel jPanel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;

    /**
     * Null means OK has not been pressed since this dialog was built.
     */
    public String devicename = null;
    public String IP = null;
    public String description = null;
    public String old_devicename = null;
    public String old_IP = null;
    public String old_description = null;
}
