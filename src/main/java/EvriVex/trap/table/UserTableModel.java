/*
 * Holds the SNMPv3 trap users as a list of UserTable objects and maps columns to their fields.
 * Column 0 is the one-based row number, computed rather than stored, and columns 1 to 5 read and
 * write the name, protocols and passwords. Each change fires the matching table event so views
 * repaint. getUserTableList returns the live list, which the trap controller copies before
 * decoding.
 */
package EvriVex.trap.table;

import EvriVex.L;

import com.supermicro.ipmi.trap.usm.AuthProtocol;
import com.supermicro.ipmi.trap.usm.PrivProtocol;
import com.supermicro.ipmi.trap.usm.UserTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The SNMPv3 trap users as table rows: number, user name, auth protocol, auth password, priv
 * protocol, priv password. The protocol columns have the protocol classes, so the table's
 * AuthProtocol/PrivProtocol editors apply to them.
 */
public class UserTableModel extends AbstractTableModel {
    private String[] columnNames = { L.t("trap.table.No"), L.t("trap.table.User_Name"),
            L.t("trap.table.Auth_Protocol"), L.t("trap.table.Auth_Password"), L.t("trap.table.Priv_Protocol"),
            L.t("trap.table.Priv_Password") };
    private Class<?>[] columnClasses = { Integer.class, String.class, AuthProtocol.class, String.class,
            PrivProtocol.class, String.class };
    private List<UserTable> userTableList = new ArrayList<UserTable>();

    public void addUserTable(List<UserTable> userTable) {
        // Adds the given objects themselves, unlike the single-user overload, and fires a full
        // data change.
        userTableList.addAll(userTable);
        fireTableDataChanged();
    }

    /** Adds a copy, so the same default user can be added more than once. */
    public void addUserTable(UserTable user) {
        // Copies the fields into a new UserTable, so later edits to this row do not reach the
        // object passed in.
        userTableList.add(new UserTable(user.getUserName(), user.getAuthProtocol(), user.getAuthPassword(),
                user.getPrivProtocol(), user.getPrivPassword()));
        // Reports only the new last row: after the add makes 3 rows, rows 2 to 2.
        fireTableRowsInserted(userTableList.size() - 1, userTableList.size() - 1);
    }

    /** Replaces all rows. */
    public void updateUserTable(List<UserTable> userTable) {
        userTableList.clear();
        addUserTable(userTable);
    }

    /** An index outside the rows (-1: none selected) changes nothing. */
    public void deleteUserTable(int index) {
        if (index >= 0 && index < userTableList.size()) {
            userTableList.remove(index);
            fireTableRowsDeleted(index, index);
        }
    }

    public List<UserTable> getUserTableList() {
        return userTableList;
    }

    @Override
    public int getRowCount() {
        return userTableList.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return columnClasses[column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Column 0 is derived from the row position, so it cannot be edited.
        return column > 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        UserTable user = userTableList.get(row);
        switch (column) {
        case 0:
            // Row 0 shows 1. After a delete, the later rows renumber on their own.
            return row + 1;
        case 1:
            return user.getUserName();
        case 2:
            return user.getAuthProtocol();
        case 3:
            return user.getAuthPassword();
        case 4:
            return user.getPrivProtocol();
        default:
            // Also covers column 5 and any index past it.
            return user.getPrivPassword();
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        UserTable user = userTableList.get(row);
        switch (column) {
        case 1:
            // These casts expect values of the column classes. A value of another type throws
            // ClassCastException, and no event is fired.
            user.setUserName((String) value);
            break;
        case 2:
            user.setAuthProtocol((AuthProtocol) value);
            break;
        case 3:
            user.setAuthPassword((String) value);
            break;
        case 4:
            user.setPrivProtocol((PrivProtocol) value);
            break;
        case 5:
            user.setPrivPassword((String) value);
            break;
        default:
            // Column 0 is ignored and fires no update.
            return;
        }
        fireTableCellUpdated(row, column);
    }
}
