package EvriVex.micro;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * Label for one node slot of the front view. It shows the node's number within its blade, its
 * power (also as the background: green on, grey off, red failure), UID and alert; releasing the
 * mouse on an existing node selects it and shows card "N" plus its flat index.
 */
public class LabelMicroBladeNode extends LabelMicroBladeComponent {

	public LabelMicroBladeNode() {
		setPreferredSize(new Dimension(24, 24));
		addMouseListener(new LabelMicroBladeNode_mouseAdapter(this));
	}

	void this_mouseEntered(MouseEvent e) {
		if (!isExist)
			return;
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		setBorderVisible(true);
	}

	void this_mouseExited(MouseEvent e) {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setBorderVisible(false);
	}

	void this_mouseReleased(MouseEvent e) {
		if (!isExist)
			return;
		setGroupUnSellect();
		isSelected = true;
		nodestatusPanel.flipcards("N" + number);
		repaint();
	}

	public void paintComponent(Graphics g) {
		setEnabled(isExist);
		Color backupColor = g.getColor();
		if (!isExist)
			g.setColor(Color.lightGray);
		else if (powerStatus == POWER_ON_STATUS)
			g.setColor(new Color(0, 128, 0));
		else if (powerStatus == POWER_FAILURE_STATUS)
			g.setColor(Color.red);
		else
			g.setColor(Color.darkGray);
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);

		if (isExist) {
			ImageIcon icon = powerStatus == POWER_ON_STATUS ? powerOnIcon
					: powerStatus == POWER_FAILURE_STATUS ? powerFailureIcon : powerOffIcon;
			g.drawImage(icon.getImage(), 0, getHeight() - icon.getIconHeight(), null);
			if (uidVisible)
				g.drawImage(uidIcon.getImage(), getWidth() - uidIcon.getIconWidth(), 0, null);
			if (alertVisible && showAlertVisisble)
				g.drawImage(alertIcon.getImage(), getWidth() - alertIcon.getIconWidth(), getHeight() - alertIcon.getIconHeight(), null);
			// the node's number within its blade, 1 to 4
			g.setColor(Color.white);
			g.drawString("" + (number % 4 + 1), numberX, numberY);
		}
		if (borderVisible) {
			g.setColor(borderColor);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
		if (isSelected) {
			g.setColor(Color.MAGENTA);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
		g.setColor(backupColor);
	}
}

class LabelMicroBladeNode_mouseAdapter extends MouseAdapter {
	LabelMicroBladeNode adaptee;

	LabelMicroBladeNode_mouseAdapter(LabelMicroBladeNode adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseEntered(MouseEvent e) {
		adaptee.this_mouseEntered(e);
	}

	public void mouseExited(MouseEvent e) {
		adaptee.this_mouseExited(e);
	}

	public void mouseReleased(MouseEvent e) {
		adaptee.this_mouseReleased(e);
	}
}
