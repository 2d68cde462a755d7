/*
 * Swing panel that shows one of several sub-panels at a time, chosen from a combo box, each with
 * its own toolbar of icon buttons. A toolbar button calls toolbarAction with its BUTTON_ code on
 * the owning sub-panel. Selecting an entry swaps the toolbar and the scroll-pane view together and
 * sends TAB_CHANGE to the new sub-panel. toolbarStatus shows the loading icon or enables and
 * disables the current toolbar's buttons. subTabList, toolbarList and the combo box entries are
 * filled in the same order, so one index addresses all three.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;

public class ComboTab extends JPanel implements ComboTabListener {

    private static final long serialVersionUID = 1L;

    /**
     * Status codes for toolbarStatus. They combine over several calls, because LOADING and LOCKED
     * each change only one thing.
     */
    public static final int TOOLBAR_RESET = 0;
    public static final int TOOLBAR_LOADING = 1;
    public static final int TOOLBAR_LOCKED = 2;

    /**
     * Button codes are passed to addSubTab and forwarded unchanged to toolbarAction. TAB_CHANGE
     * shares this numbering but is sent only by the combo box listener.
     */
    public static final int BUTTON_GET = 0;
    public static final int BUTTON_SAVE = 1;
    public static final int BUTTON_ADD_USER = 2;
    public static final int BUTTON_DEL = 3;
    public static final int BUTTON_REFRESH = 4;
    public static final int TAB_CHANGE = 5;

    private static final String ICON_PATH_GET = "/images/toolbar_list.png";
    private static final String ICON_PATH_SAVE = "/images/toolbar_save.png";
    private static final String ICON_PATH_ADD = "/images/toolbar_new_user.png";
    private static final String ICON_PATH_DEL = "/images/toolbar_delete.png";
    private static final String ICON_PATH_REFRESH = "/images/toolbar_refresh.png";
    private static final String ICON_PATH_LOADING = "/images/loading.gif";

    private static final Dimension COMBOBOX_DIMENSION = new Dimension(150, 27);

    private Icon getIcon = new ImageIcon(getClass().getResource(ICON_PATH_GET));
    private Icon saveIcon = new ImageIcon(getClass().getResource(ICON_PATH_SAVE));
    private Icon addIcon = new ImageIcon(getClass().getResource(ICON_PATH_ADD));
    private Icon deleteIcon = new ImageIcon(getClass().getResource(ICON_PATH_DEL));
    private Icon refreshIcon = new ImageIcon(getClass().getResource(ICON_PATH_REFRESH));
    private Icon loadingIcon = new ImageIcon(getClass().getResource(ICON_PATH_LOADING));

    private List<JPanel> subTabList;
    private List<JToolBar> toolbarList;
    private JComboBox<String> tabsCombobox;
    private JPanel toolbarPanel;
    private JPanel comboboxGroupPanel;
    private JLabel loadingLabel;
    private JScrollPane scrollPane;

    /**
     * Index of the sub-tab whose toolbar sits in toolbarPanel; the listener needs it to remove
     * that toolbar before adding the next one.
     */
    private int currentSubTabIndex;

    public ComboTab() {
        currentSubTabIndex = 0;

        subTabList = new ArrayList<>();
        toolbarList = new ArrayList<>();
        tabsCombobox = new JComboBox<>();
        toolbarPanel = new JPanel();
        comboboxGroupPanel = new JPanel();
        loadingLabel = new JLabel();
        scrollPane = new JScrollPane();

        setLayout(new BorderLayout());
        toolbarPanel.setLayout(new BorderLayout());
        tabsCombobox.setMaximumSize(COMBOBOX_DIMENSION);
        tabsCombobox.setPreferredSize(COMBOBOX_DIMENSION);
        tabsCombobox.setMinimumSize(COMBOBOX_DIMENSION);
        tabsCombobox.setFont(new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.BOLD, 12));
        tabsCombobox.setForeground(Color.BLUE);
        loadingLabel.setIcon(loadingIcon);
        loadingLabel.setVisible(false);
        comboboxGroupPanel.setLayout(new BoxLayout(comboboxGroupPanel, BoxLayout.X_AXIS));

        tabsCombobox.addActionListener((ActionEvent e) -> {
            int index = tabsCombobox.getSelectedIndex();
            // Adding the first item to an empty combo box selects it and fires this listener.
            // addSubTab appends to subTabList only after addItem, so this size check skips that
            // call.
            if (index < subTabList.size()) {
                // Remove old toolbar on subTabPane
                toolbarPanel.remove(toolbarList.get(currentSubTabIndex));
                // Add new toolbar and repaint parent panel
                toolbarPanel.add(toolbarList.get(index), BorderLayout.WEST);
                // The toolbar is swapped inside a container that may already be showing, so layout
                // and painting are redone here rather than left to the next layout pass.
                toolbarPanel.revalidate();
                toolbarPanel.repaint();

                // Set panel on scroll pane
                scrollPane.setViewportView(subTabList.get(index));

                // Update sub tab index
                currentSubTabIndex = index;

                // Sub Panel init
                if (subTabList.get(index) instanceof ComboTabListener) {
                    ((ComboTabListener) subTabList.get(index)).toolbarAction(TAB_CHANGE);
                }
            }
            // Focus moves to the group panel after every selection event, whether or not the tab
            // changed.
            comboboxGroupPanel.requestFocusInWindow();
        });
    }

    public int getCurrentTabIndex() {
        // Returns -1 when the combo box has no entries.
        return tabsCombobox.getSelectedIndex();
    }

    public void resetDefaultTab() {
        // JComboBox throws IllegalArgumentException for index 0 when no sub-tab has been added.
        tabsCombobox.setSelectedIndex(0);
    }

    public void addSubTab(JPanel subPanel, String subTabName) {
        // The null varargs array makes the other overload build a toolbar with no buttons.
        addSubTab(subPanel, subTabName, null);
    }

    /**
     * Each code in buttonType adds one button, in order; an unknown code still gets a button with
     * no text or icon. When any code is given, subPanel must implement ComboTabListener, because
     * the button's listener casts it on every click.
     */
    public void addSubTab(JPanel subPanel, String subTabName, int... buttonType) {
        JToolBar toolbar = new JToolBar();

        // A right margin of 10 pixels and no other margin gives each button space before the next
        // one.
        Insets toolBtnMargin = new Insets(0, 0, 0, 10);
        if (null != buttonType) {
            for (int btnType : buttonType) {
                JButton button = new JButton();
                switch (btnType) {
                    case BUTTON_GET:
                        button.setText("Get");
                        button.setIcon(getIcon);
                        break;
                    case BUTTON_SAVE:
                        button.setText("Save");
                        button.setIcon(saveIcon);
                        break;
                    case BUTTON_ADD_USER:
                        button.setText("Add User");
                        button.setIcon(addIcon);
                        break;
                    case BUTTON_DEL:
                        button.setText("Delete");
                        button.setIcon(deleteIcon);
                        break;
                    case BUTTON_REFRESH:
                        button.setText("Refresh");
                        button.setIcon(refreshIcon);
                        break;
                    default:
                        break;
                }
                button.setMargin(toolBtnMargin);
                button.addActionListener(e -> {
                    ((ComboTabListener) subPanel).toolbarAction(btnType);
                });
                toolbar.add(button);
            }
        }
        toolbar.setFloatable(false);

        toolbarList.add(toolbar);
        tabsCombobox.addItem(subTabName);
        subTabList.add(subPanel);

        // The first tab added is selected and shown; a later one is only listed in the combo box,
        // so currentSubTabIndex stays on the selected tab. The header and the scroll pane are
        // attached to this panel only from the second tab on.
        if (subTabList.size() == 1) {
            // For the first tab, toolbarPanel holds nothing yet, so the remove has no effect and
            // this toolbar becomes the one shown.
            toolbarPanel.remove(toolbarList.get(0));
            toolbarPanel.add(toolbar, BorderLayout.WEST);
        } else {
            JSeparator separator = new JSeparator(JSeparator.VERTICAL);
            // Caps the separator's size so the BoxLayout row does not stretch it.
            separator.setMaximumSize(new Dimension(3, 22));

            // A component has one parent, so on later calls re-adding loadingLabel and
            // tabsCombobox moves them to the end of comboboxGroupPanel rather than copying them.
            comboboxGroupPanel.add(loadingLabel);
            comboboxGroupPanel.add(Box.createHorizontalStrut(7));
            comboboxGroupPanel.add(separator);
            comboboxGroupPanel.add(Box.createHorizontalStrut(7));
            comboboxGroupPanel.add(tabsCombobox);
            toolbarPanel.add(comboboxGroupPanel, BorderLayout.EAST);

            add(toolbarPanel, BorderLayout.NORTH);
            add(scrollPane, BorderLayout.CENTER);
        }
        // The view stays on the selected tab, not on the one just added: after a second tab is
        // added with tab 0 selected, tab 0 is still shown.
        scrollPane.setViewportView(subTabList.get(currentSubTabIndex));
        // Each added sub-panel gets its own listener and is repainted on every viewport change,
        // such as scrolling, even while another tab is shown.
        scrollPane.getViewport().addChangeListener((ChangeEvent e) -> {
            subPanel.repaint();
        });
    }

    private void setLoadingIconVisible(boolean visible) {
        loadingLabel.setVisible(visible);
    }

    private void setToolbarButtonEnable(boolean enable) {
        int index = tabsCombobox.getSelectedIndex();
        // An index of -1 means nothing is selected, and then no button changes.
        if (index >= 0) {
            for (Component comp : toolbarList.get(index).getComponents()) {
                comp.setEnabled(enable);
            }
        }
    }

    @Override
    public void toolbarStatus(int status) {
        // RESET undoes both LOADING and LOCKED. LOADING leaves the buttons as they are, and LOCKED
        // leaves the icon as it is.
        switch (status) {
            case TOOLBAR_RESET:
                setLoadingIconVisible(false);
                setToolbarButtonEnable(true);
                break;
            case TOOLBAR_LOADING:
                setLoadingIconVisible(true);
                break;
            case TOOLBAR_LOCKED:
                setToolbarButtonEnable(false);
                break;
            default:
                break;
        }
    }
}
