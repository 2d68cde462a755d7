/*
 * Edits a privacy-protocol cell with a combo box. For each edit, getTableCellEditorComponent
 * builds a fresh combo from the constructor's list and preselects the cell's value. Picking an
 * item runs actionPerformed, which stores the pick and stops editing, so the table then reads it
 * through getCellEditorValue.
 */
package EvriVex.trap.table;

import com.supermicro.ipmi.trap.usm.PrivProtocol;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class PrivProtocolCellEditor extends AbstractCellEditor
        implements TableCellEditor, ActionListener {
    private PrivProtocol protocol;
    private List<PrivProtocol> listProtocol;

    public PrivProtocolCellEditor(List<PrivProtocol> listPtcl) {
        this.listProtocol = listPtcl;
    }

    @Override
    public Object getCellEditorValue() {
        return protocol;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        protocol = (PrivProtocol) value;
        JComboBox<PrivProtocol> comboProtocol = new JComboBox<PrivProtocol>();

        for (PrivProtocol ptcl : listProtocol) {
            comboProtocol.addItem(ptcl);
        }

        comboProtocol.setSelectedItem(protocol);
        // The index found by text match overrides the item set just above, and -1 leaves nothing
        // selected. The listener is added only afterwards, so this preselection does not fire
        // actionPerformed and end the edit at once.
        comboProtocol.setSelectedIndex(getSelectedListIndex(listProtocol, protocol));
        comboProtocol.addActionListener(this);

        if (isSelected) // Make combobox follow selection color
            comboProtocol.setBackground(table.getSelectionBackground());
        else
            comboProtocol.setBackground(table.getBackground());

        return comboProtocol;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void actionPerformed(ActionEvent event) {
        JComboBox<PrivProtocol> comboProtocol = (JComboBox<PrivProtocol>) event.getSource();
        protocol = (PrivProtocol) comboProtocol.getSelectedItem();
        super.stopCellEditing();// Force Table Update
    }

    /**
     * Returns the first index whose getProtocol text equals protocol.toString(), or -1 if none
     * match; protocol must be non-null because toString is called on it.
     */
    private int getSelectedListIndex(List<PrivProtocol> listProtocol, PrivProtocol protocol) {

        for (int index = 0; index < listProtocol.size(); index++) {
            if (listProtocol.get(index).getProtocol().contentEquals(protocol.toString()))
                return index;
        }

        return -1;
    }

}
