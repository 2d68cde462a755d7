/*
 * Tests SNMPUserTableView against the user file at UserTableUtils.DEFAULT_FILE_PATH, which is
 * deleted before and after each test, so every view starts with no file. Tests find the table and
 * the "+" and "-" buttons by walking the component tree, edit cells and choose protocols through
 * the table's editor, and then check what a second view reads back from the saved file.
 */
package EvriVex.trap.table;

import static org.junit.Assert.assertEquals;

import com.supermicro.ipmi.trap.usm.UserTable;
import com.supermicro.ipmi.trap.usm.UserTableUtils;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SNMPUserTableViewTest {
    private final File file = new File(UserTableUtils.DEFAULT_FILE_PATH);

    @Before
    @After
    public void removeFile() {
        file.delete();
    }

    /**
     * Depth-first search for the first component of the type; when text is not null, the match is
     * cast to AbstractButton, so a text only works with button types.
     */
    static <T> T find(Container parent, Class<T> type, String text) {
        for (Component child : parent.getComponents()) {
            if (type.isInstance(child)
                    && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Chooses an entry of a protocol column through the table's own cell editor. */
    private void choose(JTable table, int row, int column, int entry) {
        // Editing must start first, because getEditorComponent returns the combo box only while
        // the cell is being edited.
        table.editCellAt(row, column);
        ((JComboBox<?>) table.getEditorComponent()).setSelectedIndex(entry);
    }

    @Test
    public void savedUsersAreShownWhenStartedAgain() {
        SNMPUserTableView view = new SNMPUserTableView();
        JTable table = find(view, JTable.class, null);
        assertEquals("a missing file reads as no users", 0, table.getRowCount());

        find(view, AbstractButton.class, "+").doClick();
        find(view, AbstractButton.class, "+").doClick();
        // Columns used: 1 user name, 2 auth protocol, 3 auth password, 4 privacy protocol; entry 1
        // gives SHA-1 in column 2 and AES128 in column 4.
        table.setValueAt("alice", 0, 1);
        table.setValueAt("alicepass1", 0, 3);
        choose(table, 0, 2, 1);
        table.setValueAt("bob", 1, 1);
        choose(table, 1, 4, 1);
        view.save();

        SNMPUserTableView again = new SNMPUserTableView();
        List<UserTable> users = again.getUserTableList();
        assertEquals(2, users.size());
        assertEquals("alice", users.get(0).getUserName());
        assertEquals("alicepass1", users.get(0).getAuthPassword());
        assertEquals("SHA-1", users.get(0).getAuthProtocol().getProtocol());
        // alice's DES and bob's MD5 were never chosen, so they are what a new row starts with.
        assertEquals("DES", users.get(0).getPrivProtocol().getProtocol());
        assertEquals("bob", users.get(1).getUserName());
        assertEquals("MD5", users.get(1).getAuthProtocol().getProtocol());
        assertEquals("AES128", users.get(1).getPrivProtocol().getProtocol());

        // a protocol read back selects the matching editor entry
        JTable shown = find(again, JTable.class, null);
        // Editing a read-back row selects the saved protocol's entry; the editor is cancelled
        // before the next cell is edited.
        shown.editCellAt(0, 2);
        assertEquals(1, ((JComboBox<?>) shown.getEditorComponent()).getSelectedIndex());
        shown.getCellEditor().cancelCellEditing();
        shown.editCellAt(1, 4);
        assertEquals(1, ((JComboBox<?>) shown.getEditorComponent()).getSelectedIndex());
    }

    @Test
    public void deleteRemovesOnlyTheSelectedRow() {
        SNMPUserTableView view = new SNMPUserTableView();
        JTable table = find(view, JTable.class, null);
        AbstractButton delete = find(view, AbstractButton.class, "-");
        find(view, AbstractButton.class, "+").doClick();
        find(view, AbstractButton.class, "+").doClick();
        table.setValueAt("second", 1, 1);

        // With no row selected, "-" deletes nothing.
        delete.doClick();
        assertEquals("nothing selected: nothing deleted", 2, table.getRowCount());

        // Selecting row 0 and deleting leaves only the row named "second".
        table.setRowSelectionInterval(0, 0);
        delete.doClick();
        assertEquals(1, table.getRowCount());
        assertEquals("second", table.getValueAt(0, 1));
    }
}
