/*
 * Passes each action event of the query button on to SELPanel.jQueryButton_actionPerformed,
 * keeping the panel's handler a plain package method.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SEL_JQueryButton_actionAdapter implements ActionListener {
    private SELPanel adaptee;

    SEL_JQueryButton_actionAdapter(SELPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jQueryButton_actionPerformed(e);
    }
}
