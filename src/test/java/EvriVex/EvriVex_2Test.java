/*
 * Checks the main window's layout and two toolbar behaviours on the event thread, because both
 * touch Swing components of the shared EvriVex_2 instance. The toolbar must sit in the NORTH slot
 * of the content pane's BorderLayout. The group and server buttons switch between their panels
 * with only one button selected, and the narrow button toggles the window width.
 */
package EvriVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class EvriVex_2Test {

    @Test
    public void mainWindowHasItsToolbarAndSwitchesCards() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            EvriVex_2 main = EvriVex_2.getInstance();
            MainToolBar toolBar = main.mainToolBar;
            assertSame(toolBar, ((BorderLayout) main.getContentPane().getLayout())
                    .getLayoutComponent(BorderLayout.NORTH));
            // Clicking one card button must hide the other panel and deselect the other button, so
            // the pair behaves like a radio group.
            toolBar.jGroupManagementButton.doClick();
            assertTrue(main.groupPanel.isVisible());
            assertFalse(main.serverPanel.isVisible());
            assertTrue(toolBar.jGroupManagementButton.isSelected());
            assertFalse(toolBar.jServerManagementButton.isSelected());

            toolBar.jServerManagementButton.doClick();
            assertTrue(main.serverPanel.isVisible());
            assertFalse(main.groupPanel.isVisible());
            assertTrue(toolBar.jServerManagementButton.isSelected());
            assertFalse(toolBar.jGroupManagementButton.isSelected());
        });
    }

    @Test
    public void narrowButtonNarrowsAndWidensTheWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            EvriVex_2 main = EvriVex_2.getInstance();
            MainToolBar toolBar = main.mainToolBar;
            assertTrue(Arrays.asList(toolBar.getComponents()).contains(toolBar.jWindowNarrowButton));
            int width = main.getWidth();

            toolBar.jWindowNarrowButton.doClick();
            // When narrowed, the width equals the split pane's divider location plus 10, and the
            // toolbar's preferred width must still fit; the second click restores the width saved
            // before.
            assertEquals(main.jSplitPane1.getDividerLocation() + 10, main.getWidth());
            assertTrue(toolBar.getPreferredSize().width <= main.getWidth());
            toolBar.jWindowNarrowButton.doClick();
            assertEquals(width, main.getWidth());
        });
    }
}
