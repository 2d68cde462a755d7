/*
 * Wraps the table header's default renderer, captured at construction, and centres each title when
 * the component it returns is a JLabel. Any other component is returned unchanged. If this were
 * made the header's default renderer before being built, it would capture itself.
 */
package EvriVex.trap.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * The user table's header: the table header's own renderer, with every title centred.
 */
public class HeaderRenderer implements TableCellRenderer {
    private TableCellRenderer renderer;

    public HeaderRenderer(JTable table) {
        renderer = table.getTableHeader().getDefaultRenderer();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The delegate keeps the header's look; only the alignment is changed.
        Component component = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (component instanceof JLabel) {
            ((JLabel) component).setHorizontalAlignment(SwingConstants.CENTER);
        }
        return component;
    }
}
