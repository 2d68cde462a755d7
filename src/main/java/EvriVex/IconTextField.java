package EvriVex;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JTextField;

/**
 * A text field that shows an icon at its right end (for example a magnifier on a search field);
 * the text keeps clear of it.
 */
public class IconTextField extends JTextField {
    private Icon icon;

    public void setIcon(Icon icon) {
        this.icon = icon;
        Insets margin = getMargin();
        setMargin(new Insets(margin.top, margin.left, margin.bottom, icon == null ? 0 : icon.getIconWidth() + 4));
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (icon != null) {
            Insets insets = getInsets();
            int x = getWidth() - insets.right + 2;
            int y = (getHeight() - icon.getIconHeight()) / 2;
            icon.paintIcon(this, g, x, y);
        }
    }
}
