/*
 * Builds a firmware-update form for a controller reached over Redfish, and opens or closes its
 * widgets as the flash code reports back. A subclass supplies the three abstract steps: reading
 * the running version, reading an image's version, and flashing. This class wires Get Version,
 * Browse's version check and Flash to those steps, passing the trimmed address and user name and
 * the password as typed. Reports through updateState, updateMessage and updateProgress may come
 * from any thread, so each one posts its work to the Swing event thread, where state, imageReady
 * and the widgets are read and changed. The widgets exist only after initComponents, so
 * setLoginInfo and the update methods need it to have run first.
 */
package EvriVex;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * The page of a Redfish firmware update: the controller's address and login, Get Version for the
 * running firmware, Browse for an image and its version, four option panels that a subclass
 * fills, Flash, and a progress bar with a message area that follow the controller's reports.
 * A subclass calls init() and initComponents() from its constructor and adds its own listener
 * to browserButton.
 */
public abstract class FlashRedFishBaseView extends JPanel implements FlashRedFishInterface {

    /** Message keys of the states, by state code (IDLE shows none). */
    private static final String[] STATE_TEXTS = { null, "flash.Flashing", "flash.Login_failed",
            "flash.Power_off_first", "flash.No_file", "flash.Short_wait", "flash.Long_wait", "flash.Complete" };

    /**
     * Path of the image last approved in the file chooser; null until then.
     */
    protected String filePath;
    /**
     * True once the chosen image may be flashed. The browse handler sets it, and updateState reads
     * it to decide whether Flash reopens after a run.
     */
    protected boolean imageReady;
    /**
     * Last state code given to updateState; it is compared with the next code to tell that a run
     * has just ended.
     */
    protected int state;

    protected JLabel ipLabel;
    protected JLabel userLabel;
    protected JLabel passwordLabel;
    protected JTextField ipField;
    protected JTextField userField;
    protected JPasswordField passwordField;
    protected JLabel currentLabel;
    protected JTextField currentVersionField;
    protected JButton getVersionButton;
    protected JLabel newLabel;
    protected JTextField newVersionField;
    protected JTextField fileField;
    protected JButton browserButton;
    protected JFileChooser fileChooser;
    protected JPanel optionsFirstPanel;
    protected JPanel optionsSecondPanel;
    protected JPanel optionsThirdPanel;
    protected JPanel optionsFourPanel;
    protected JButton flashButton;
    protected JProgressBar progressBar;
    protected JTextArea messageArea;

    /**
     * Resets to no image and the IDLE state; a subclass calls it before initComponents.
     */
    protected void init() {
        filePath = null;
        imageReady = false;
        state = IDLE;
    }

    /**
     * The order matters: every later step uses fields that newComponents creates, and
     * setComponetsMisc already calls setEnableComponents, so no step can move ahead of
     * newComponents.
     */
    protected void initComponents() {
        newComponents();
        setComponetsMisc();
        setComponentsText();
        setComponentsSize();
        setComponentsLayout();
        setComponentsListenser();
    }

    protected void newComponents() {
        ipLabel = new JLabel();
        userLabel = new JLabel();
        passwordLabel = new JLabel();
        ipField = new JTextField();
        userField = new JTextField();
        passwordField = new JPasswordField();
        currentLabel = new JLabel();
        currentVersionField = new JTextField();
        getVersionButton = new JButton();
        newLabel = new JLabel();
        newVersionField = new JTextField();
        fileField = new JTextField();
        browserButton = new JButton();
        fileChooser = new JFileChooser();
        optionsFirstPanel = new JPanel();
        optionsSecondPanel = new JPanel();
        optionsThirdPanel = new JPanel();
        optionsFourPanel = new JPanel();
        flashButton = new JButton();
        // The bar runs from 0 to 100 and updateProgress passes values straight in, so a report of
        // 50 shows the bar half full.
        progressBar = new JProgressBar(0, 100);
        messageArea = new JTextArea();
    }

    protected void setComponetsMisc() {
        currentVersionField.setEditable(false);
        newVersionField.setEditable(false);
        fileField.setEditable(false);
        messageArea.setEditable(false);
        progressBar.setStringPainted(true);
        // Everything starts editable but Flash starts closed, since no image has been chosen yet.
        setEnableComponents(true, false);
    }

    protected void setComponentsText() {
        ipLabel.setText(L.t("flash.Address"));
        userLabel.setText(L.t("flash.User"));
        passwordLabel.setText(L.t("flash.Password"));
        getVersionButton.setText(L.t("flash.Get_Version"));
        browserButton.setText(L.t("flash.Browse"));
        flashButton.setText(L.t("flash.Flash"));
    }

    protected void setComponentsSize() {
        ipField.setPreferredSize(new Dimension(130, 25));
        userField.setPreferredSize(new Dimension(110, 25));
        passwordField.setPreferredSize(new Dimension(110, 25));
        currentVersionField.setPreferredSize(new Dimension(110, 25));
        newVersionField.setPreferredSize(new Dimension(110, 25));
        messageArea.setRows(8);
    }

    protected void setComponentsLayout() {
        // Six columns hold label/field pairs, and the field columns grow. In the second row, span
        // 2 gives the label, the version field and the button two cells each, so each later span 6
        // fills a whole row.
        setLayout(new MigLayout("wrap 6", "[][grow,fill][][grow,fill][][grow,fill]"));
        add(ipLabel);
        add(ipField);
        add(userLabel);
        add(userField);
        add(passwordLabel);
        add(passwordField);
        add(currentLabel, "span 2");
        add(currentVersionField, "span 2");
        add(getVersionButton, "span 2");
        add(newLabel, "span 2");
        add(newVersionField, "span 2");
        add(browserButton, "span 2");
        add(fileField, "span 6, growx");
        // The four option panels sit side by side in one titled row; they are empty here and the
        // subclass fills them.
        JPanel optionsPanel = new JPanel(new MigLayout("wrap 4"));
        optionsPanel.setBorder(BorderFactory.createTitledBorder(L.t("flash.Options")));
        optionsPanel.add(optionsFirstPanel);
        optionsPanel.add(optionsSecondPanel);
        optionsPanel.add(optionsThirdPanel);
        optionsPanel.add(optionsFourPanel);
        add(optionsPanel, "span 6, growx");
        add(flashButton, "span 6");
        add(progressBar, "span 6, growx");
        add(new JScrollPane(messageArea), "span 6, growx");
    }

    protected void setComponentsListenser() {
        getVersionButton.addActionListener(e -> getVersionButtonActionEvent(e));
        // Flash logs in with the fields' values: Get Version hands them to the controller first.
        flashButton.addActionListener(e -> {
            getVersionButtonActionEvent(e);
            flashButtonActionEvent(e);
        });
    }

    /** Fills the address and login, as the session holds them. */
    public void setLoginInfo(String ip, String username, String password) {
        ipField.setText(ip);
        userField.setText(username);
        passwordField.setText(password);
    }

    /**
     * Runs on the event thread directly after getVersionButtonActionEvent has passed the current
     * field values to the controller.
     */
    protected abstract void flashButtonActionEvent(ActionEvent e);

    /**
     * A thrown exception's message goes to the message area; when the version is checked, Flash
     * then stays closed.
     */
    protected abstract String getImageVersion(String ip, String imagePath) throws Exception;

    /**
     * Returns the running version or null; null shows as an empty field plus a failure message.
     */
    protected abstract String getTargetVersion(String ip, String id, String password);

    /** enable: the fields and buttons; enableFlash: the Flash button. */
    protected void setEnableComponents(boolean enable, boolean enableFlash) {
        // The two flags are independent: updateState passes (false, false) during a run and (true,
        // imageReady) otherwise.
        ipField.setEnabled(enable);
        userField.setEnabled(enable);
        passwordField.setEnabled(enable);
        getVersionButton.setEnabled(enable);
        browserButton.setEnabled(enable);
        flashButton.setEnabled(enableFlash);
    }

    /** Shows the controller's running firmware version. */
    protected void getVersionButtonActionEvent(ActionEvent e) {
        // The address and user name are trimmed; the password is passed as typed.
        String version = getTargetVersion(ipField.getText().trim(), userField.getText().trim(),
                new String(passwordField.getPassword()));
        currentVersionField.setText(version == null ? "" : version);
        if (version == null) {
            updateMessage(L.t("flash.Version_failed"));
        }
    }

    /**
     * Chooses an image; with checkVersion it reads the image's version, and Flash opens only for
     * an image whose version was read.
     */
    protected void broswerButtonActionEvent(ActionEvent e, boolean checkVersion) {
        // A cancelled dialog leaves the earlier path, versions and Flash state untouched.
        if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        filePath = fileChooser.getSelectedFile().getPath();
        fileField.setText(filePath);
        String version = null;
        if (checkVersion) {
            try {
                version = getImageVersion(ipField.getText().trim(), filePath);
            } catch (Exception ex) {
                updateMessage(ex.getMessage());
            }
            // The new-version field changes only when checkVersion is true; otherwise it keeps
            // what an earlier image showed.
            newVersionField.setText(version == null ? "" : version);
        }
        // Without checkVersion, any chosen file counts as ready. With it, only a non-null version
        // does, so an image whose read threw leaves Flash closed.
        imageReady = !checkVersion || version != null;
        setEnableComponents(true, imageReady);
    }

    @Override
    public void updateState(final int msg) {
        // State changes run on the event thread, so state and imageReady are read and written only
        // there.
        SwingUtilities.invokeLater(() -> {
            int before = state;
            state = msg;
            // A code outside the table, or one with a null key, appends nothing, but still updates
            // the buttons below.
            if (msg >= 0 && msg < STATE_TEXTS.length && STATE_TEXTS[msg] != null) {
                appendMessage(L.t(STATE_TEXTS[msg]));
            }
            // Each FLASH report resets the bar to 0 before the progress reports arrive.
            if (msg == FLASH) {
                progressBar.setValue(0);
            }
            // While busy, every field and button is closed; leaving a busy state reopens them, and
            // reopens Flash only if imageReady. Example: SHORT_WAIT closes everything, and a later
            // IDLE with imageReady true reopens Flash.
            boolean busy = msg == FLASH || msg == SHORT_WAIT || msg == LONG_WAIT;
            setEnableComponents(!busy, !busy && imageReady);
            // A flash that has run shows the version the controller runs now.
            if (msg == IDLE && before != IDLE) {
                getVersionButtonActionEvent(null);
            }
        });
    }

    @Override
    public void updateMessage(final String msg) {
        // Messages may come from any thread, so the append is posted to the event thread.
        SwingUtilities.invokeLater(() -> appendMessage(msg));
    }

    @Override
    public void updateProgress(final int progress) {
        SwingUtilities.invokeLater(() -> progressBar.setValue(progress));
    }

    private void appendMessage(String msg) {
        // Each message gets its own line, and the caret moves to the end so the area scrolls to
        // the newest line.
        messageArea.append(msg + "\n");
        messageArea.setCaretPosition(messageArea.getDocument().getLength());
    }
}
