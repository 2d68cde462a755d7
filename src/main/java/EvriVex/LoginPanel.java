/*
 * Takes a user name and password for one system, logs in on a worker thread, then hands the new
 * session to the main window. jLoginButton_actionPerformed checks the fields, disables the button
 * and starts login. login builds an IPMIInterfaceConfig, probes the address, opens a session
 * controller and reads the device kind, then posts the outcome to the event thread. There,
 * sessionOpened routes the two chassis kinds to openCMMSession and builds a CSession with an SOL
 * socket for any other kind. config and sessionController are written on the worker thread and
 * read later on the event thread; closeSession ends the controller.
 */
package EvriVex;

import com.supermicro.ipmi.DeviceInfo;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIGlobalCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The login to one system (a BMC or a CMM). A session that opens is kept here (config,
 * sessionController); the device's kind decides what follows: a BMC gets the server session
 * panel, a CMM or MicroBlade chassis goes to EvriVex_2.openCMMSession. A failed login says why
 * and stays here.
 */
public class LoginPanel extends JPanel {
    /**
     * Both are fixed at construction and shown in the title; ip is the address that every login
     * attempt targets.
     */
    public String systemName;
    public String ip;
    /**
     * Set only after a login succeeds; sessionOpened reads the user name and password back from
     * it.
     */
    public IPMIInterfaceConfig config;
    /**
     * Controller of the open session; null before a successful login and after closeSession.
     */
    public ISessionController sessionController;

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jTitleLabel = new JLabel();
    JLabel jUserLabel = new JLabel(L.t("login.User_name"));
    RoundTextField jUserTextField = new RoundTextField();
    JLabel jPasswordLabel = new JLabel(L.t("login.Password"));
    RoundPasswordTextField jPasswordTextField = new RoundPasswordTextField();
    JCheckBox jShowPasswordCheckBox = new JCheckBox(L.t("login.Show_password"));
    JButton jLoginButton = new JButton(L.t("login.Login"));
    JLabel jMessageLabel = new JLabel(" ");

    public LoginPanel(String systemName, String ip) {
        this.systemName = systemName;
        this.ip = ip;
        // If building the form fails, the exception is printed and the panel is still returned.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setLayout(gridBagLayout1);
        jTitleLabel.setText(systemName + " (" + ip + ")");
        jTitleLabel.setFont(new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.BOLD, 16));
        // MyDocument replaces the user field's document, so it must be set before the validity
        // listener is added to getDocument() below; a listener added earlier would sit on the
        // discarded document.
        jUserTextField.setDocument(new MyDocument(jUserTextField));
        jUserTextField.setColumns(15);
        jPasswordTextField.setColumns(15);
        jMessageLabel.setForeground(Color.RED);
        DocumentListener validity = new LoginPanel_validity_documentAdapter(this);
        jUserTextField.getDocument().addDocumentListener(validity);
        jPasswordTextField.getDocument().addDocumentListener(validity);
        jShowPasswordCheckBox.addActionListener(new LoginPanel_jShowPasswordCheckBox_actionAdapter(this));
        jLoginButton.addActionListener(new LoginPanel_jLoginButton_actionAdapter(this));
        // Pressing Enter in the password field logs in the same way as the button.
        jPasswordTextField.addActionListener(new LoginPanel_jLoginButton_actionAdapter(this));

        add(jTitleLabel, cell(0, 0, 2));
        add(jUserLabel, cell(0, 1, 1));
        add(jUserTextField, cell(1, 1, 1));
        add(jPasswordLabel, cell(0, 2, 1));
        add(jPasswordTextField, cell(1, 2, 1));
        add(jShowPasswordCheckBox, cell(1, 3, 1));
        add(jLoginButton, cell(1, 4, 1));
        add(jMessageLabel, cell(0, 5, 2));
        // Runs once so both fields show as invalid while they are still empty.
        checkValidity();
    }

    private static GridBagConstraints cell(int x, int y, int width) {
        // Each cell anchors west, fills horizontally, has weight 0 and keeps a 4-pixel margin on
        // every side.
        return new GridBagConstraints(x, y, width, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0);
    }

    /** An empty user name or password is not valid. */
    boolean checkValidity() {
        // The user name is not trimmed, so a single space counts as entered. Example: user "admin"
        // with an empty password marks only the password field invalid and returns false.
        jUserTextField.setValid(!jUserTextField.getText().isEmpty());
        jPasswordTextField.setValid(jPasswordTextField.getPassword().length > 0);
        return jUserTextField.isValid() && jPasswordTextField.isValid();
    }

    /** The window that holds the console. */
    public JFrame findParentFrame() {
        Window window = SwingUtilities.getWindowAncestor(this);
        // Before the panel sits in a frame, this falls back to the main console window.
        return window instanceof JFrame ? (JFrame) window : EvriVex_2.getInstance();
    }

    public void setMessage(String message) {
        jMessageLabel.setText(message);
    }

    public void jShowPasswordCheckBox_actionPerformed(ActionEvent e) {
        jPasswordTextField.setPasswordVisible(jShowPasswordCheckBox.isSelected());
    }

    /** The login runs on its own thread; its answer comes back to the event thread. */
    public void jLoginButton_actionPerformed(ActionEvent e) {
        // Invalid fields stop here with a message, and no thread starts.
        if (!checkValidity()) {
            setMessage(L.t("login.Enter_user_and_password"));
            return;
        }
        // The button stays disabled until login posts its answer back.
        jLoginButton.setEnabled(false);
        setMessage(L.t("login.Logging_in"));
        // The values are read here on the event thread, so the worker thread never touches the
        // widgets.
        final String user = jUserTextField.getText();
        final String password = new String(jPasswordTextField.getPassword());
        new Thread(() -> login(user, password)).start();
    }

    void login(String user, String password) {
        IPMIInterfaceConfig loginConfig = new IPMIInterfaceConfig();
        loginConfig.setIp(ip);
        loginConfig.setUserName(user);
        loginConfig.setPassword(password);
        String failure = null;
        DeviceInfo device = null;
        // A null result from the version probe ends the attempt with the unreachable message,
        // before any login is tried.
        if (IPMIVersion.getSessionController(loginConfig) == null) {
            failure = L.t("login.Cannot_reach");
        } else {
            // The command is passed into the factory and afterwards yields the device info read
            // during the login.
            IPMIGlobalCommand command = new IPMIGlobalCommand(null);
            try {
                sessionController = SessionControllerFactory
                        .createSessionControllerWithAutomaticllyCheckPrivilegeEx(loginConfig, command);
                device = command.getDevice();
                // Assigned only after the factory returns, so a refused login leaves config and
                // sessionController as they were.
                config = loginConfig;
            } catch (IPMIException ex) {
                failure = L.t("login.Login_failed");
            }
        }
        // Copied into final locals for the lambda: a non-null message means failure; otherwise the
        // device info decides what opens.
        final String message = failure;
        final DeviceInfo deviceInfo = device;
        // The button, the message and the main window are changed only on the event thread.
        SwingUtilities.invokeLater(() -> {
            jLoginButton.setEnabled(true);
            if (message != null) {
                setMessage(message);
            } else {
                setMessage(" ");
                sessionOpened(deviceInfo.type);
            }
        });
    }

    void sessionOpened(String deviceType) {
        // The two chassis kinds go to the main window together with this panel and the config;
        // every other kind is treated as a BMC.
        if ("CMM".equals(deviceType) || "MICROBLADE".equals(deviceType)) {
            EvriVex_2.getInstance().openCMMSession(this, config, deviceType);
            return;
        }
        CSession session = new CSession();
        session.SIP = ip;
        session.hostName = systemName;
        session.userID = config.getUserName();
        // The password becomes bytes in the platform default charset and is cut to the size of
        // UserPassword. If that buffer held 20 bytes, a 25-byte password would keep its first 20
        // and PasswordLength would be 20.
        byte[] password = config.getPassword().getBytes();
        session.PasswordLength = Math.min(password.length, session.UserPassword.length);
        System.arraycopy(password, 0, session.UserPassword, 0, session.PasswordLength);
        session.TopMost = EvriVex_2.getInstance();
        // The SOL socket is initialised with the session before the server session panel takes
        // both.
        SOLUDPSocket20 socket = new SOLUDPSocket20();
        socket.initSession(session);
        EvriVex_2.getInstance().showServerSession(new ServerSessionPanel(this, session, socket));
    }

    /** Ends the session that this login opened. */
    public void closeSession() {
        // A second call does nothing, since the controller is cleared after it is closed.
        if (sessionController != null) {
            sessionController.closeSession();
            sessionController = null;
        }
    }
}

/**
 * Used for both the Login button and Enter in the password field.
 */
class LoginPanel_jLoginButton_actionAdapter implements ActionListener {
    LoginPanel adaptee;

    LoginPanel_jLoginButton_actionAdapter(LoginPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jLoginButton_actionPerformed(e);
    }
}

class LoginPanel_jShowPasswordCheckBox_actionAdapter implements ActionListener {
    LoginPanel adaptee;

    LoginPanel_jShowPasswordCheckBox_actionAdapter(LoginPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jShowPasswordCheckBox_actionPerformed(e);
    }
}

/**
 * Rechecks both fields on every insert, removal or attribute change in either document.
 */
class LoginPanel_validity_documentAdapter implements DocumentListener {
    LoginPanel adaptee;

    LoginPanel_validity_documentAdapter(LoginPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void insertUpdate(DocumentEvent e) {
        adaptee.checkValidity();
    }

    public void removeUpdate(DocumentEvent e) {
        adaptee.checkValidity();
    }

    public void changedUpdate(DocumentEvent e) {
        adaptee.checkValidity();
    }
}
