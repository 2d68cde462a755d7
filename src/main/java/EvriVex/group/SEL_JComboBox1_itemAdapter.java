/*
 * Passes each item event of the first combo box on to SELPanel.jComboBox1_itemStateChanged,
 * keeping the panel's handler a plain package method.
 */
package EvriVex.group;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SEL_JComboBox1_itemAdapter implements ItemListener {
    private SELPanel adaptee;

    SEL_JComboBox1_itemAdapter(SELPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.jComboBox1_itemStateChanged(e);
    }
}
