/*
 * Swing panel for BMC firmware flashing. It adds four option checkboxes (preserve configuration,
 * preserve SDR, preserve SSL, back up the image) to the base view's layout and keeps a Boolean
 * flag in step with each checkbox. Version lookups and flashing are delegated to a
 * FlashFirmwareRedFishControl built with this view as its listener. The overridden setup hooks
 * call their super versions first and then add this view's parts. Pressing flash hands the current
 * flags and file path to the controller before calling doFlashing.
 */
package EvriVex;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class FlashFirmwareRedFishView extends FlashRedFishBaseView
{
    // options
    private JCheckBox preserveCFGCheckbox;
    private JCheckBox preserveSDRCheckbox;
    private JCheckBox preserveSSLCheckbox;
    private JCheckBox preserveImgCheckbox;

    /**
     * Flashing reads these flags, not the checkboxes; after setup they change only through
     * optionsCheckBoxEvent.
     */
    private Boolean preserveCFG;  // true（默认预留）/false（擦除）
    private Boolean preserveSDR; // true（默认预留）/false
    private Boolean preserveSSL; // true（默认预留）/false
    private Boolean backupImage; // true/false（默认不备分）

    /**
     * Created in newComponents; every delegating method below needs it to be set.
     */
    private FlashFirmwareRedFishControl controller;

    public FlashFirmwareRedFishView() {
        init();
        initComponents();
    }

    @Override
    protected void init() {
        super.init();

        // Every flag starts false here. setComponetsMisc sets the three preserve flags true
        // together with their checkboxes, which leaves backup off by default.
        preserveCFG = false;
        preserveSDR = false;
        preserveSSL = false;
        backupImage = false;
    }

    @Override
    protected void newComponents() {
        super.newComponents();

        preserveCFGCheckbox = new JCheckBox();
        preserveSDRCheckbox = new JCheckBox();
        preserveSSLCheckbox = new JCheckBox();
        preserveImgCheckbox = new JCheckBox();

        // Passing this as the listener sends the controller's progress, messages and state codes
        // back to this view.
        controller = new FlashFirmwareRedFishControl(this);
    }

    @Override
    protected void setComponetsMisc() {
        super.setComponetsMisc();

        // Selection and flags are set together because setSelected fires no ActionEvent, so
        // optionsCheckBoxEvent would not bring them into step.
        preserveCFGCheckbox.setSelected(true);
        preserveSDRCheckbox.setSelected(true);
        preserveSSLCheckbox.setSelected(true);

        preserveCFG = true;
        preserveSDR = true;
        preserveSSL = true;
    }

    @Override
    protected void setComponentsText() {
        super.setComponentsText();

        preserveCFGCheckbox.setText("Preserve CFG");
        preserveSDRCheckbox.setText("Preserve SDR");
        preserveSSLCheckbox.setText("Preserve SSL");
        preserveImgCheckbox.setText("Backup image");

        currentLabel.setText("Current Firmware version:");
        newLabel.setText("Firmware image version:");
    }

    @Override
    protected void setComponentsSize() {
        super.setComponentsSize();

        // Using the same 150x25 for preferred, minimum and maximum size keeps each checkbox from
        // stretching in its panel.
        final int checkBoxW = 150;
        final int checkBoxH = 25;

        preserveCFGCheckbox.setPreferredSize(new Dimension(checkBoxW, checkBoxH));
        preserveCFGCheckbox.setMaximumSize(new Dimension(checkBoxW, checkBoxH));
        preserveCFGCheckbox.setMinimumSize(new Dimension(checkBoxW, checkBoxH));

        preserveSDRCheckbox.setPreferredSize(new Dimension(checkBoxW, checkBoxH));
        preserveSDRCheckbox.setMaximumSize(new Dimension(checkBoxW, checkBoxH));
        preserveSDRCheckbox.setMinimumSize(new Dimension(checkBoxW, checkBoxH));

        preserveSSLCheckbox.setPreferredSize(new Dimension(checkBoxW, checkBoxH));
        preserveSSLCheckbox.setMaximumSize(new Dimension(checkBoxW, checkBoxH));
        preserveSSLCheckbox.setMinimumSize(new Dimension(checkBoxW, checkBoxH));

        preserveImgCheckbox.setPreferredSize(new Dimension(checkBoxW, checkBoxH));
        preserveImgCheckbox.setMaximumSize(new Dimension(checkBoxW, checkBoxH));
        preserveImgCheckbox.setMinimumSize(new Dimension(checkBoxW, checkBoxH));
    }

    @Override
    protected void setComponentsLayout() {
        super.setComponentsLayout();

        // Each option goes into its own options panel, which the base view provides.
        optionsFirstPanel.add(preserveCFGCheckbox);
        optionsSecondPanel.add(preserveSDRCheckbox);
        optionsThirdPanel.add(preserveSSLCheckbox);
        optionsFourPanel.add(preserveImgCheckbox);
    }

    @Override
    protected void setComponentsListenser() {
        super.setComponentsListenser();

        preserveCFGCheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
        preserveSDRCheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
        preserveSSLCheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
        preserveImgCheckbox.addActionListener(e -> optionsCheckBoxEvent(e));

        browserButton.addActionListener(e -> broswerButtonActionEvent(e, true));
    }

    @Override
    protected void flashButtonActionEvent(ActionEvent e) {
        // Order matters: the configuration builds the request body and the file path sets the
        // image before doFlashing checks both. The call returns after those checks, and the upload
        // continues on its own thread.
        controller.setConfiguration(preserveCFG, preserveSDR, preserveSSL, backupImage);
        controller.setFirmwareFile(filePath);
        controller.doFlashing();
    }

    @Override
    protected void setEnableComponents(boolean enable, boolean enableFlash) {
        super.setEnableComponents(enable, enableFlash);

        // The options follow only the general enable flag, not enableFlash.
        preserveCFGCheckbox.setEnabled(enable);
        preserveSDRCheckbox.setEnabled(enable);
        preserveSSLCheckbox.setEnabled(enable);
        preserveImgCheckbox.setEnabled(enable);
    }

    @Override
    protected String getImageVersion(String ip, String imagePath) throws Exception {
        return controller.getImageVersion(ip, imagePath);
    }

    @Override
    protected String getTargetVersion(String ip, String id, String password) {
        return controller.getTargetVersion(ip, id, password);
    }

    /**
     * Compares the event source with each checkbox and copies only that box's state into its flag;
     * any other source changes nothing.
     */
    private void optionsCheckBoxEvent(ActionEvent e){
        if (e.getSource().equals(preserveCFGCheckbox)){
            preserveCFG = preserveCFGCheckbox.isSelected();
        } else if (e.getSource().equals(preserveSDRCheckbox)){
            preserveSDR = preserveSDRCheckbox.isSelected();
        } else if (e.getSource().equals(preserveSSLCheckbox)){
            preserveSSL = preserveSSLCheckbox.isSelected();
        } else if (e.getSource().equals(preserveImgCheckbox)){
            backupImage = preserveImgCheckbox.isSelected();
        }
    }

}
