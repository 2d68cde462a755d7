package EvriVex;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer that marks every occurrence of the filter keyword (ignoring case, as the
 * group filter matches it) on a yellow background.
 */
public class TableCellFilterRenderer extends DefaultTableCellRenderer {
    private String keyword = null;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void clearKeyword() {
        keyword = null;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        String text = value == null ? "" : value.toString();
        if (keyword != null && keyword.length() > 0 && text.toLowerCase().contains(keyword.toLowerCase())) {
            setText(mark(text));
        }
        return this;
    }

    /** The text as HTML, each keyword occurrence on a yellow background. */
    String mark(String text) {
        StringBuilder html = new StringBuilder("<html><nobr>");
        String lower = text.toLowerCase();
        String key = keyword.toLowerCase();
        int from = 0;
        int at;
        while ((at = lower.indexOf(key, from)) >= 0) {
            html.append(escape(text.substring(from, at)));
            html.append("<span style=\"background-color:#ffff00\">");
            html.append(escape(text.substring(at, at + key.length()))).append("</span>");
            from = at + key.length();
        }
        html.append(escape(text.substring(from))).append("</nobr></html>");
        return html.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
