package EvriVex.trap;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class TableSorterTest {

    private static void clickHeader(JTableHeader header, int column) {
        Rectangle cell = header.getHeaderRect(column);
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 1, false));
    }

    private static String column1(JTable table) {
        StringBuilder values = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++) {
            values.append(table.getValueAt(row, 1));
        }
        return values.toString();
    }

    @Test
    public void headerClicksSortAscendingThenDescending() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] { { 10, "c" }, { 9, "a" }, { 100, "b" } },
                new Object[] { "Num", "Name" });
        TableSorter sorter = new TableSorter(model);
        JTable table = new JTable(sorter);
        table.setSize(200, 100);
        table.getTableHeader().setSize(200, 20);
        sorter.setTableHeader(table.getTableHeader());
        assertEquals("cab", column1(table));

        clickHeader(table.getTableHeader(), 0);
        assertEquals("numbers by value", "acb", column1(table));
        clickHeader(table.getTableHeader(), 0);
        assertEquals("bca", column1(table));
        clickHeader(table.getTableHeader(), 1);
        assertEquals("abc", column1(table));

        model.addRow(new Object[] { 1, "aa" });
        assertEquals("a new row is sorted in", "aaabc", column1(table));
        table.setValueAt("z", 0, 1);
        assertEquals(9, model.getValueAt(1, 0));
        assertEquals("z", model.getValueAt(1, 1));
    }
}
