package EvriVex.group;

/**
 * One condition of a TableSorter filter: the cell of column filterColumnIndex against filterValue.
 * Operator 0: the cell equals the value ("*" matches any cell); 4: the cell contains the value,
 * ignoring case.
 */
public class FilterCondition {
    public static final int EQUALS = 0;
    public static final int CONTAINS = 4;

    public int filterOperator = EQUALS;
    public int filterColumnIndex = 0;
    public String filterValue = "*";

    /** Whether this cell value passes the condition. */
    public boolean accept(Object cell) {
        String text = cell == null ? "" : cell.toString();
        if (filterOperator == CONTAINS) {
            return text.toLowerCase().contains(filterValue.toLowerCase());
        }
        return "*".equals(filterValue) || text.equals(filterValue);
    }
}
