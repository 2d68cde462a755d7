/*
 * Draws one switch bay of a blade chassis as an image label, with overlays for UID, alert, slot
 * number, hover border, power state and selection. setIcon picks the bay image from the switch
 * type and position. Observer updates store the entity and then, on the Swing event thread, copy
 * this switch's power, UID and error fields into the inherited flags that paintComponent reads. A
 * mouse release marks this label as the only selected one in its group and asks the status panel
 * to show the card for this switch.
 */
package EvriVex.micro;

import com.supermicro.ipmi.microblade.MicroBladeEntity;
import com.supermicro.ipmi.microblade.SwitchInfo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LabelMicroBladeSwitch extends LabelMicroBladeComponent {
	/**
	 * Power state used only by this class's paint, separate from the inherited powerStatus; true
	 * selects the on icon, false the off icon.
	 */
	boolean powerStatusForSwitch;

	public LabelMicroBladeSwitch() {
		super();
		// Hover feedback applies only to an existing switch, but exit always clears the cursor and
		// border so they cannot stay on if isExist changes while the pointer is inside.
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				if (isExist == false)
					return;
				LabelMicroBladeSwitch.this.setCursor(new Cursor(
						Cursor.HAND_CURSOR));
				LabelMicroBladeSwitch.this.setBorderVisible(true);
			}

			public void mouseExited(MouseEvent e) {
				LabelMicroBladeSwitch.this.setCursor(new Cursor(
						Cursor.DEFAULT_CURSOR));
				LabelMicroBladeSwitch.this.setBorderVisible(false);
			}

			public void mouseClicked(MouseEvent e) {

			}

			// Clearing the group first keeps one magenta outline at a time; the card key is
			// zero-based, so number 2 gives "S2" while the drawn label reads 3.
			public void mouseReleased(MouseEvent e) {
				if (isExist == false)
					return;
				LabelMicroBladeSwitch.this.setGroupUnSellect();
				LabelMicroBladeSwitch.this.isSelected = true;
				LabelMicroBladeSwitch.this.nodestatusPanel.flipcards("S"
						+ LabelMicroBladeSwitch.this.number);
				LabelMicroBladeSwitch.this.repaint();
			}
		});

	}

	/**
	 * An absent switch falls back to type 5 for a short unit and 7 otherwise, e.g. absent with
	 * isShortUnit true shows the case 5 image, chosen by isUp. Cases 0 and 7 ignore isUp, and any
	 * unlisted type, such as 3 or 8, gets the same images as case 5.
	 */
	public void setIcon(SwitchInfo info, boolean isUp, boolean isShortUnit) {
		int displayType;
		if (info.isPresent())
			displayType = info.switchType;
		else
			displayType = (isShortUnit) ? 5 : 7;
		switch (displayType) {
		case 0:
			setIcon(new ImageIcon(getClass().getResource(
					"/images/labelMicrobladeSwitchSBMIBSE3616Up.jpg")));
			break;
		case 1:
			setIcon(new ImageIcon(getClass().getResource(
					(isUp) ? "/images/labelMicrobladeSwitchGEM001Up.jpg"
							: "/images/labelMicrobladeSwitchGEM001Below.jpg")));
			break;
		case 2:
			setIcon(new ImageIcon(getClass().getResource(
					(isUp) ? "/images/labelMicrobladeSwitchXEM002Up.jpg"
							: "/images/labelMicrobladeSwitchXEM002Below.jpg")));
			break;
		case 4:
			setIcon(new ImageIcon(getClass().getResource(
					(isUp) ? "/images/labelMicrobladeSwitchXEM001Up.jpg"
							: "/images/labelMicrobladeSwitchXEM001Below.jpg")));
			break;
		case 5:
			setIcon(new ImageIcon(getClass().getResource(
					(isUp) ? "/images/labelMicrobladeSwitchGEM004Up.jpg"
							: "/images/labelMicrobladeSwitchGEM004Below.jpg")));
			break;
		case 7:
			setIcon(new ImageIcon(getClass().getResource(
					"/images/labelMicrobladeSwitchSBMOPAC4020Up.jpg")));
			break;
		case 10:
			setIcon(new ImageIcon(getClass().getResource(
					(isUp) ? "/images/labelMicrobladeSwitchXEM100Up.jpg"
							: "/images/labelMicrobladeSwitchXEM100Below.jpg")));
			break;
		default:
			setIcon(new ImageIcon(getClass().getResource(
					(isUp) ? "/images/labelMicrobladeSwitchGEM004Up.jpg"
							: "/images/labelMicrobladeSwitchGEM004Below.jpg")));
			break;
		}
	}

	/**
	 * When the switch is absent the overlay flags are cleared here, so every overlay block below
	 * is skipped; they stay cleared until an update sets them again.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		setEnabled(isExist);
		if (isExist == false) {
			numberVisible = false;
			showAlertVisisble = false;
			uidVisible = false;
			this.powerVisible = false;
		}
		
		setOpaque(false);

		if (uidVisible) {
			// The position is computed once, while both coordinates are still 0, as centred plus
			// 15 pixels right: width 100 and icon width 16 give x = 84 / 2 + 15 = 57. Later size
			// changes do not move it.
			if (uidIconX == 0 && uidIconY == 0) {
				uidIconX = (this.getWidth() - uidIcon.getIconWidth()) / 2 + 15;
				uidIconY = (this.getHeight() - uidIcon.getIconHeight()) / 2;
			}
			g.drawImage(uidIcon.getImage(), uidIconX, uidIconY,
					uidIcon.getIconWidth(), uidIcon.getIconHeight(), null);
		}

		if (showAlertVisisble) {
			if (alertIconX == 0 && alertIconY == 0) {
				alertIconX = (this.getWidth() - alertIcon.getIconWidth()) / 2;
				alertIconY = (this.getHeight() - alertIcon.getIconHeight()) / 2;
			}
			g.drawImage(alertIcon.getImage(), alertIconX, alertIconY,
					alertIcon.getIconWidth(), alertIcon.getIconHeight(), null);
		}

		if (numberVisible) {
			// The one-based number is drawn twice, black offset by one pixel and then white,
			// giving a shadow; the saved colour is restored for the blocks after it.
			Color backupColor = g.getColor();
			g.setColor(Color.black);
			g.drawString("" + (this.number + 1), numberX + 1, numberY + 1);
			g.setColor(Color.white);
			g.drawString("" + (this.number + 1), numberX, numberY);
			g.setColor(backupColor);
		}
		
		if (this.borderVisible) {
			Color backupColor = g.getColor();
			g.setColor(this.borderColor);
			g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
			g.setColor(backupColor);
		}
		
		if (powerVisible) {
			// Placed 15 pixels left of centre, computed once like the UID icon, using the alert
			// icon's size.
			if (powerIconX == 0 && powerIconY == 0) {
				powerIconX = (this.getWidth() - alertIcon.getIconWidth()) / 2 - 15;
				powerIconY = (this.getHeight() - alertIcon.getIconHeight()) / 2;
			}
			ImageIcon icon = null;
			
			if (powerStatusForSwitch == true)
				icon = powerOnIcon;
			else
				icon = powerOffIcon;
			
			g.drawImage(icon.getImage(), powerIconX, powerIconY,  
					icon.getIconWidth(), icon.getIconHeight(), null);
		}
		
		// Drawn after the hover border on the same rectangle, so a selected label stays magenta
		// while hovered.
		if (isSelected == true) {
			Color backupColor = g.getColor();
			g.setColor(Color.MAGENTA);
			g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
			g.setColor(backupColor);
		}
	}

	public boolean getPowerStatusForSwitch() {
		return powerStatusForSwitch;
	}

	/**
	 * Repaints only when the power icon is showing; otherwise the new value waits for the next
	 * paint.
	 */
	public void setPowerStatus(boolean powerStatus) {
		this.powerStatusForSwitch = powerStatus;
		if (this.powerVisible == true)
			repaint();
	}

	/**
	 * The entity is stored at once, but reading it is deferred to the event thread; a
	 * NullPointerException there, such as from missing info arrays, is swallowed and leaves the
	 * label as it was.
	 */
	public void update(Observable o) {
		microbladeEntity = (MicroBladeEntity) o;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					helpUpdate();
				} catch (NullPointerException ex) {
				}
			}
		});
	}

	private void helpUpdate() {
		if (isExist == false) {
			setEnabled(false);
			return;
		} else {
			setEnabled(true);
		}
		// number indexes the entity's switch array directly, so it must be a valid switch slot.
		SwitchInfo switchinfo = microbladeEntity.getSwitchInfos()[this.number];

		// set power status
		setPowerStatus(switchinfo.getPowerStatus());

		// set uid
		if (switchinfo.getUid() == true)
			setUidVisible(true);
		else
			setUidVisible(false);

		// set alert
		if (switchinfo.error == 0)
			setAlertVisible(false);
		else
			setAlertVisible(true);

		// Runs after all three setters so the changes appear in one repaint.
		repaint();
	}

}
