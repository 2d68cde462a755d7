/*
 * Shows the SNMP user table with + and - buttons and a clickable label naming the current
 * properties file, all wired to an SNMPUserTableControl that owns the model, protocol lists and
 * file path. The constructor's order matters. The layout needs the controller to show the path,
 * the buttons must exist before listeners attach, and the model and editors come last. Clicking
 * the label can switch files and reload, while load and save let an outer dialog refresh the table
 * or persist edits.
 */
package EvriVex.trap.table;

import EvriVex.L;

import com.supermicro.ipmi.trap.usm.AuthProtocol;
import com.supermicro.ipmi.trap.usm.PrivProtocol;
import com.supermicro.ipmi.trap.usm.UserTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class SNMPUserTableView extends JPanel {
    /**
     * Indexed by model column rather than view position, so tooltips stay with their columns if
     * they are reordered; the null first entry gives that column no tooltip.
     */
    private String columnToolTips[] = { null, "The username", "Algorithm to be used for authentication",
            "The password used for authentication packets for this entry", "Algorithm to be used for privacy",
            "The password used for encrypting packets for this entry" };
    private SNMPUserTableControl controller;
    private JTable userTable = new JTable() {

        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
            // Centres every cell's text; because of the cast, any renderer the table uses must
            // return a JLabel.
            JLabel label = (JLabel) super.prepareRenderer(renderer, row, col);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            return label;
        }

        @Override
        protected JTableHeader createDefaultTableHeader() {

            return new JTableHeader(columnModel) {

                @Override
                public String getToolTipText(MouseEvent e) {
                    Point p = e.getPoint();
                    int index = columnModel.getColumnIndexAtX(p.x);
                    // Maps the view column under the mouse to its model index before looking up
                    // the tooltip.
                    int realIndex = columnModel.getColumn(index).getModelIndex();
                    return columnToolTips[realIndex];
                }
            };
        }
    };

    private JButton addBtn;
    private JButton deleteBtn;
    private JButton saveBtn;
    private JLabel fileUrlLabel;
    private JPanel bottomPanel;

    public SNMPUserTableView() {
        controller = new SNMPUserTableControl();
        setComponentsLayout();
        setComponentsListenser();
        setUserTableProperties();
    }

    /**
     * Loads the table model and sets the cell editors and the header renderer.
     */
    private void setUserTableProperties() {
        // The file is read first so the model already holds rows when attached. Columns whose
        // class the model reports as AuthProtocol or PrivProtocol then get combo editors built
        // from the controller's lists.
        controller.updateUserTable();
        userTable.setModel(controller.getUserTableModel());

        userTable.setDefaultEditor(AuthProtocol.class, new AuthProtocolCellEditor(controller.getAuthProtocolList()));
        userTable.setDefaultEditor(PrivProtocol.class, new PrivProtocolCellEditor(controller.getPrivProtocolList()));
        userTable.getTableHeader().setDefaultRenderer(new HeaderRenderer(userTable));
    }

    private void setComponentsLayout() {
        addBtn = new JButton("+");
        deleteBtn = new JButton("-");
        saveBtn = new JButton("Save");
        fileUrlLabel = new JLabel();
        bottomPanel = new JPanel();

        fileUrlLabel.setText(controller.getFilePath());
        fileUrlLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        fileUrlLabel.setForeground(Color.BLUE.darker());
        Font font = fileUrlLabel.getFont();
        int style = font.getStyle();
        // XOR toggles italic rather than forcing it: a plain font (0) becomes italic (2), and an
        // italic one would turn plain.
        style ^= Font.ITALIC;
        font = font.deriveFont(style);
        fileUrlLabel.setFont(font);

        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
        JScrollPane scrollpane = new JScrollPane(userTable);
        scrollpane.setPreferredSize(new Dimension(640, 278));
        setLayout(new BorderLayout());
        add(scrollpane, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);
        bottomPanel.add(addBtn);
        bottomPanel.add(deleteBtn);
        bottomPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(fileUrlLabel);
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 5));
        userTable.setRowHeight(25);
    }

    private void setComponentsListenser() {
        fileUrlLabel.addMouseListener(new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // The label is refreshed either way: on cancel getFilePath is unchanged, and on
                // approval it shows the newly chosen file.
                if (controller.openFileBrower() == JFileChooser.APPROVE_OPTION) {
                    load();
                }

                fileUrlLabel.setText(controller.getFilePath());
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });

        addBtn.addActionListener(e -> {
            // Stopping any active edit first commits the typed value into the model, so it is not
            // lost or applied to the wrong row once rows change.
            TableCellEditor cellEditor = userTable.getCellEditor();

            if (null != cellEditor) {
                cellEditor.stopCellEditing();
            }

            controller.addDefaultUserTable();
        });

        deleteBtn.addActionListener(e -> {
            TableCellEditor cellEditor = userTable.getCellEditor();

            if (null != cellEditor) {
                cellEditor.stopCellEditing();
            }

            // getSelectedRow gives -1 when nothing is selected, and that value is passed on
            // unchanged.
            int selectedIndex = userTable.getSelectedRow();
            controller.deleteUserTable(selectedIndex);
            userTable.clearSelection();

        });

        saveBtn.addActionListener(e -> {
            TableCellEditor cellEditor = userTable.getCellEditor();

            if (null != cellEditor) {
                cellEditor.stopCellEditing();
            }

            controller.writePropertyFile(userTable.getModel());
        });

    }

    public List<UserTable> getUserTableList() {
        return controller.getUserTableList();
    }

    /**
     * Re-reads the current file into the model and redraws the table.
     */
    public void load() {
        controller.updateUserTable();
        userTable.setModel(controller.getUserTableModel());
        userTable.invalidate();
        userTable.repaint();
    }

    /**
     * Uses the same commit-then-write steps as the button listeners, for callers such as the
     * dialog in main.
     */
    public void save() {
        TableCellEditor cellEditor = userTable.getCellEditor();

        if (null != cellEditor) {
            cellEditor.stopCellEditing();
        }

        controller.writePropertyFile(userTable.getModel());
    }

    public static void main(String[] args) {
        try {
            // If the system look and feel cannot be set, the trace is printed and Swing's default
            // stays in use.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Building and showing the panel inside invokeLater keeps this Swing work on the event
        // dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                SNMPUserTableView userTableView = new SNMPUserTableView();
                String[] options = { "OK", "Cancel" };
                // Returns the chosen option's index, 0 for OK or 1 for Cancel, or -1 if the dialog
                // is closed; only OK saves.
                int result = JOptionPane.showOptionDialog(null, userTableView, L.t("toolbar.Traps"),
                        JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, null);
                System.out.println(result);

                if (result == 0) {
                    userTableView.save();
                }
            }
        });

    }
}
