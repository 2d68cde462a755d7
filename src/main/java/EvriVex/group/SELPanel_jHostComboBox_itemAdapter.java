/*
 * Passes each item event of the host combo box on to SELPanel.jHostComboBox_itemStateChanged,
 * keeping the panel's handler a plain package method.
 */
package EvriVex.group;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SELPanel_jHostComboBox_itemAdapter implements ItemListener {
    private SELPanel adaptee;

    SELPanel_jHostComboBox_itemAdapter(SELPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.jHostComboBox_itemStateChanged(e);
    }
}
