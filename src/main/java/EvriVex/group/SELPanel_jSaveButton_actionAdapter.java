/*
 * Passes each action event of the save button on to SELPanel.jSaveButton_actionPerformed, keeping
 * the panel's handler a plain package method.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SELPanel_jSaveButton_actionAdapter implements ActionListener {
    private SELPanel adaptee;

    SELPanel_jSaveButton_actionAdapter(SELPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jSaveButton_actionPerformed(e);
    }
}
