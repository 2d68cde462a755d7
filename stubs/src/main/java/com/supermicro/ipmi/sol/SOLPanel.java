/*
 * Stand-in for the vendor library's SOL (serial over LAN) console panel: address, user and
 * password fields (hideUIForCMM hides them), Start/Stop and a text console. Its session talks to
 * the device stand-in, whose serial console is that of the blade the chassis KVM/SOL switch points
 * to; it echoes what is typed while that blade is present and powered on. Keys of the device file
 * it reads (see IPMICMMOEMCommand): kvm.blade, and the fields <present> and <power> of blade.<n>.
 */
package com.supermicro.ipmi.sol;

import com.supermicro.ipmi.IPMICommand;
import com.supermicro.ipmi.IPMIInterface;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.MessageCenter;
import com.supermicro.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SOLPanel extends JPanel implements Observer {
    public boolean isSOLActivated = false;

    JLabel ipLabel = new JLabel("Address");
    JTextField ipField = new JTextField(12);
    JLabel userLabel = new JLabel("User");
    JTextField userField = new JTextField(10);
    JLabel passwordLabel = new JLabel("Password");
    JPasswordField passwordField = new JPasswordField(10);
    JButton startButton = new JButton("Start");
    JButton stopButton = new JButton("Stop");
    JLabel statusLabel = new JLabel(" ");
    JTextArea console = new JTextArea();
    boolean editable = true;
    ISessionController sessionController;
    SerialConsole serialConsole;

    public SOLPanel() {
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(ipLabel);
        top.add(ipField);
        top.add(userLabel);
        top.add(userField);
        top.add(passwordLabel);
        top.add(passwordField);
        top.add(startButton);
        top.add(stopButton);
        top.add(statusLabel);
        setLayout(new BorderLayout());
        add(top, BorderLayout.NORTH);
        console.setEditable(false);
        add(new JScrollPane(console), BorderLayout.CENTER);
        stopButton.setEnabled(false);
        setFocusable(true);
        startButton.addActionListener(e -> startSOL());
        stopButton.addActionListener(e -> stopSOL());
        KeyAdapter typing = new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                type(e.getKeyChar());
            }
        };
        addKeyListener(typing);
        console.addKeyListener(typing);
        MessageCenter.getInstance().addObserver(this);
    }

    public void setIP(String ip) {
        ipField.setText(ip);
    }

    public void setUsername(String username) {
        userField.setText(username);
    }

    public void setPassword(String password) {
        passwordField.setText(password);
    }

    public void hideUIForCMM() {
        ipLabel.setVisible(false);
        ipField.setVisible(false);
        userLabel.setVisible(false);
        userField.setVisible(false);
        passwordLabel.setVisible(false);
        passwordField.setVisible(false);
    }

    /** false: typed keys no longer reach the serial console. */
    public void setEditableSOL(boolean editable) {
        this.editable = editable;
    }

    public void startSOL() {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ipField.getText());
        config.setUserName(userField.getText());
        config.setPassword(new String(passwordField.getPassword()));
        serialConsole = new SerialConsole(null);
        sessionController = SessionControllerFactory.createSessionController(config, serialConsole);
        if (sessionController == null) {
            statusLabel.setText("Cannot open the SOL session");
            return;
        }
        isSOLActivated = true;
        startButton.setEnabled(false);
        stopButton.setEnabled(true);
        statusLabel.setText("SOL started");
        console.requestFocusInWindow();
    }

    public void stopSOL() {
        if (sessionController != null) {
            sessionController.closeSession();
            sessionController = null;
        }
        isSOLActivated = false;
        startButton.setEnabled(true);
        stopButton.setEnabled(false);
        statusLabel.setText("SOL stopped");
    }

    void type(char c) {
        if (!isSOLActivated || !editable || (c < ' ' && c != '\n' && c != '\r')) {
            return;
        }
        console.append(serialConsole.write(c == '\r' ? "\n" : String.valueOf(c)));
        console.setCaretPosition(console.getDocument().getLength());
    }

    public void update(Observable o, Object arg) {
        if (arg instanceof MessageCenter.ClassMessage) {
            statusLabel.setText(((MessageCenter.ClassMessage) arg).content);
        }
    }

    /** The SOL payload of the session: the chosen blade's serial console echoes what it gets. */
    static class SerialConsole extends IPMICommand {
        SerialConsole(IPMIInterface ipmiInterface) {
            super(ipmiInterface);
        }

        String write(String text) {
            String blade = device().get("blade." + device().getInt("kvm.blade", 0));
            String[] f = blade == null ? new String[0] : blade.split(",");
            boolean on = f.length > 1 && !f[0].trim().equals("0") && f[1].trim().equals("1");
            return on ? text : "";
        }
    }
}
