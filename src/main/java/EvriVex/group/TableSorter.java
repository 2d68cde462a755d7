package EvriVex.group;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * The group event log table's view: sorted as the trap tables are (click a column header to sort),
 * with a filter: filter() shows only the rows that pass filterConditions (all of them when
 * matchAll, else any one; no condition passes every row) until cancelFilter(). The rows are
 * read-only.
 */
public class TableSorter extends EvriVex.trap.TableSorter {
    public boolean matchAll = true;
    public List<FilterCondition> filterConditions = new ArrayList<FilterCondition>();
    private boolean filtering = false;

    public TableSorter(TableModel tableModel) {
        super(tableModel);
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
        reallocateIndexes();
    }

    /** Shows every row again. */
    public void cancelFilter() {
        filtering = false;
        reallocateIndexes();
    }

    protected boolean include(int modelRow) {
        if (!filtering || filterConditions.isEmpty()) {
            return true;
        }
        for (FilterCondition condition : filterConditions) {
            boolean pass = condition.accept(tableModel.getValueAt(modelRow, condition.filterColumnIndex));
            if (pass != matchAll) {
                return pass;
            }
        }
        return matchAll;
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
