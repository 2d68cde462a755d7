package EvriVex.trap;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A sorting view of a table model: a click on a column header sorts the rows by that column,
 * ascending; a second click on the same column sorts them descending. The wrapped model keeps its
 * order; every change of it is shown at once, sorted the same way.
 *
 * A subclass can leave rows out of the view by overriding include(int).
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {
    protected TableModel tableModel;
    /** The model row of each view row. */
    protected List<Integer> viewToModel = new ArrayList<Integer>();
    protected int sortColumn = -1;
    protected boolean ascending = true;

    public TableSorter(TableModel tableModel) {
        this.tableModel = tableModel;
        tableModel.addTableModelListener(this);
        // all rows, unsorted (overridable methods are not called before a subclass is built)
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            viewToModel.add(row);
        }
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    /**
     * Clicks on this header sort the TableSorter its table shows. A table may get a new sorter
     * and the header set again (the group event log does so for each query), so the header gets
     * one such listener only.
     */
    public void setTableHeader(JTableHeader tableHeader) {
        for (MouseListener listener : tableHeader.getMouseListeners()) {
            if (listener instanceof HeaderListener) {
                return;
            }
        }
        tableHeader.addMouseListener(new HeaderListener(tableHeader));
    }

    static class HeaderListener extends MouseAdapter {
        private final JTableHeader tableHeader;

        HeaderListener(JTableHeader tableHeader) {
            this.tableHeader = tableHeader;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            int viewColumn = tableHeader.columnAtPoint(e.getPoint());
            if (viewColumn >= 0 && tableHeader.getTable().getModel() instanceof TableSorter) {
                ((TableSorter) tableHeader.getTable().getModel())
                        .sortByColumn(tableHeader.getColumnModel().getColumn(viewColumn).getModelIndex());
            }
        }
    }

    /** Sorts by this model column: ascending, or descending when it is sorted ascending already. */
    public void sortByColumn(int column) {
        ascending = column != sortColumn || !ascending;
        sortColumn = column;
        reallocateIndexes();
    }

    /** Whether a model row is shown; all are. */
    protected boolean include(int modelRow) {
        return true;
    }

    /** Rebuilds the view rows from the model: the included ones, sorted. */
    protected void reallocateIndexes() {
        List<Integer> rows = new ArrayList<Integer>();
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            if (include(row)) {
                rows.add(row);
            }
        }
        if (sortColumn >= 0 && sortColumn < tableModel.getColumnCount()) {
            Comparator<Integer> order = (a, b) -> compare(tableModel.getValueAt(a, sortColumn),
                    tableModel.getValueAt(b, sortColumn));
            Collections.sort(rows, ascending ? order : order.reversed());
        }
        viewToModel = rows;
        fireTableDataChanged();
    }

    /** Values of one comparable class by their order, others by their text; nulls first. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    /** The model row shown in this view row. */
    public int modelIndex(int viewRow) {
        return viewToModel.get(viewRow);
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        reallocateIndexes();
    }

    @Override
    public int getRowCount() {
        return viewToModel.size();
    }

    @Override
    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
    }
}
