/*
 * Passes each action event of the first check box on to SELPanel.jCheckBox1_actionPerformed,
 * keeping the panel's handler a plain package method.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SEL_JCheckBox1_actionAdapter implements ActionListener {
    private SELPanel adaptee;

    SEL_JCheckBox1_actionAdapter(SELPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jCheckBox1_actionPerformed(e);
    }
}
