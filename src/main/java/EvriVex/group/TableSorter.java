package EvriVex.group;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A view of a table model whose rows can be sorted (click a column header: ascending, click again:
 * descending) and filtered. filter() shows only the rows that pass filterConditions (all of them
 * when matchAll, else any one; no condition passes every row) until cancelFilter(). The view
 * follows every change of the model.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {
    public boolean matchAll = true;
    public List<FilterCondition> filterConditions = new ArrayList<FilterCondition>();

    private TableModel tableModel;
    private List<Integer> viewToModel = new ArrayList<Integer>();
    private boolean filtering = false;
    private int sortColumn = -1;
    private boolean ascending = true;
    private JTableHeader tableHeader;
    private MouseAdapter headerListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            int column = tableHeader.columnAtPoint(e.getPoint());
            if (column >= 0) {
                sortByColumn(tableHeader.getTable().convertColumnIndexToModel(column));
            }
        }
    };

    public TableSorter(TableModel tableModel) {
        this.tableModel = tableModel;
        tableModel.addTableModelListener(this);
        reindex();
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    /** Clicking this header's columns sorts the rows. */
    public void setTableHeader(JTableHeader header) {
        if (tableHeader != null) {
            tableHeader.removeMouseListener(headerListener);
        }
        tableHeader = header;
        if (header != null) {
            header.addMouseListener(headerListener);
        }
    }

    /** Sorts by this model column, ascending first, descending on the next call for it. */
    public void sortByColumn(int column) {
        ascending = column != sortColumn || !ascending;
        sortColumn = column;
        reindex();
        fireTableDataChanged();
    }

    public void addFilterCondition(FilterCondition condition) {
        filterConditions.add(condition);
    }

    public void removeAllFilterCondition() {
        filterConditions.clear();
    }

    /** Shows only the rows that pass the conditions. */
    public void filter() {
        filtering = true;
        reindex();
        fireTableDataChanged();
    }

    /** Shows every row again. */
    public void cancelFilter() {
        filtering = false;
        reindex();
        fireTableDataChanged();
    }

    private boolean accept(int row) {
        if (!filtering || filterConditions.isEmpty()) {
            return true;
        }
        for (FilterCondition condition : filterConditions) {
            boolean pass = condition.accept(tableModel.getValueAt(row, condition.filterColumnIndex));
            if (pass != matchAll) {
                return pass;
            }
        }
        return matchAll;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private int compare(int row1, int row2) {
        Object a = tableModel.getValueAt(row1, sortColumn);
        Object b = tableModel.getValueAt(row2, sortColumn);
        int result;
        if (a == null || b == null) {
            result = a == b ? 0 : (a == null ? -1 : 1);
        } else if (a instanceof Comparable && a.getClass() == b.getClass()) {
            result = ((Comparable) a).compareTo(b);
        } else {
            result = a.toString().compareTo(b.toString());
        }
        return ascending ? result : -result;
    }

    private synchronized void reindex() {
        List<Integer> rows = new ArrayList<Integer>();
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            if (accept(row)) {
                rows.add(row);
            }
        }
        if (sortColumn >= 0 && sortColumn < tableModel.getColumnCount()) {
            Collections.sort(rows, (r1, r2) -> compare(r1, r2));
        }
        viewToModel = rows;
    }

    public void tableChanged(TableModelEvent e) {
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            sortColumn = -1;
        }
        reindex();
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }

    public int getRowCount() {
        return viewToModel.size();
    }

    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(viewToModel.get(row), column);
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
