/*
 * Passes each action event of the clear button on to SELPanel.jClearButton_actionPerformed,
 * keeping the panel's handler a plain package method.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SELPanel_jClearButton_actionAdapter implements ActionListener {
    private SELPanel adaptee;

    SELPanel_jClearButton_actionAdapter(SELPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jClearButton_actionPerformed(e);
    }
}
