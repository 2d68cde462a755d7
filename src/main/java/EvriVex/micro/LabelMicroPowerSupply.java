/*
 * Draws one power supply bay as an image label with alert, slot number, hover border, three-state
 * power and selection overlays. setIcon picks the upper or lower bay image. Observer updates defer
 * to the event thread, where the supply's power status and error code are read from the entity by
 * slot number and copied into the inherited flags that paintComponent draws. A mouse release
 * selects this label alone in its group and flips the status panel to this supply's card.
 */
package EvriVex.micro;

import com.supermicro.ipmi.microblade.MicroBladeEntity;
import com.supermicro.ipmi.microblade.PowerSupplyInfo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LabelMicroPowerSupply extends LabelMicroBladeComponent {
	/**
	 * Both images load once per instance; setIcon(boolean) only switches between them.
	 */
	ImageIcon labelPowerSupplyUp = new ImageIcon(getClass().getResource(
			"/images/labelMicrobladePower(up).jpg"));
	ImageIcon labelPowerSupplyDown = new ImageIcon(getClass().getResource(
			"/images/labelMicrobladePower(below).jpg"));
	
	
	public LabelMicroPowerSupply() {
		super();
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				if (isExist == false)
					return;
				LabelMicroPowerSupply.this.setCursor(new Cursor(
						Cursor.HAND_CURSOR));
				LabelMicroPowerSupply.this.setBorderVisible(true);
			}

			public void mouseExited(MouseEvent e) {
				LabelMicroPowerSupply.this.setCursor(new Cursor(
						Cursor.DEFAULT_CURSOR));
				LabelMicroPowerSupply.this.setBorderVisible(false);
			}

			public void mouseClicked(MouseEvent e) {

			}

			public void mouseReleased(MouseEvent e) {
				if (isExist == false)
					return;
				LabelMicroPowerSupply.this.setGroupUnSellect();
				LabelMicroPowerSupply.this.isSelected = true;
				// The key uses the zero-based slot, so slot 0 opens card "P0".
				LabelMicroPowerSupply.this.nodestatusPanel.flipcards("P"
						+ LabelMicroPowerSupply.this.number);
				LabelMicroPowerSupply.this.repaint();
			}
		});
	}

	public void setIcon(boolean upper) {
		this.setIcon((upper) ? labelPowerSupplyUp : labelPowerSupplyDown);
	}
	
	/**
	 * Unlike the switch label, an absent supply also loses its selection here, so a selected bay
	 * that disappears stops showing the magenta outline.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		setEnabled(isExist);

		if (isExist == false) {
			this.isSelected = false;
			this.numberVisible = false;
			this.showAlertVisisble = false;
			this.powerVisible = false;
		}

		setOpaque(false);
		
		if (showAlertVisisble) {
			// Computed once, while both are 0, as the centre of the label; a later resize does not
			// move it.
			if (alertIconX == 0 && alertIconY == 0) {
				alertIconX = (this.getWidth() - alertIcon.getIconWidth()) / 2;
				alertIconY = (this.getHeight() - alertIcon.getIconHeight()) / 2;
			}
			g.drawImage(alertIcon.getImage(), alertIconX, alertIconY, 
					alertIcon.getIconWidth(), alertIcon.getIconHeight(), null);
		}

		if (numberVisible) {
			Color backupColor = g.getColor();
			g.setColor(Color.black);
			g.drawString("" + (this.number + 1), numberX + 1, numberY + 1);
			g.setColor(Color.white);
			g.drawString("" + (this.number + 1), numberX, numberY);
			g.setColor(backupColor);
		}

		if (borderVisible) {
			Color backupColor = g.getColor();
			g.setColor(borderColor);
			g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
			g.setColor(backupColor);
		}

		if (powerVisible) {
			// Centred and shifted 15 pixels down, using the alert icon's size, and computed only
			// once.
			if (powerIconX == 0 && powerIconY == 0) {
				powerIconX = (this.getWidth() - alertIcon.getIconWidth()) / 2;
				powerIconY = (this.getHeight() - alertIcon.getIconHeight()) / 2 + 15;
			}
			ImageIcon icon = null;
			
			// powerStatus is expected to be one of the three status constants.
			switch (powerStatus) {
			case POWER_OFF_STATUS:
				icon = powerOffIcon;
				break;
			case POWER_ON_STATUS:
				icon = powerOnIcon;
				break;
			case POWER_FAILURE_STATUS:
				icon = powerFailureIcon;
				break;
			}
			g.drawImage(icon.getImage(), powerIconX, powerIconY,  
					icon.getIconWidth(), icon.getIconHeight(), null);
		}
		
		if (isSelected == true) {
			Color backupColor = g.getColor();
			g.setColor(Color.MAGENTA);
			g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
			g.setColor(backupColor);
		}
		
	}
	
	/**
	 * The entity is stored immediately and read later on the event thread; a NullPointerException
	 * there is swallowed and the label keeps its previous state.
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
		// number indexes the power supply array directly, so it must be a valid supply slot.
		PowerSupplyInfo pws = microbladeEntity.getPowerSupplyInfos()[number];

		// set power status
		setPowerStatus(pws.powerStatus);

		// set alert
		if (pws.error == 0)
			setAlertVisible(false);
		else
			setAlertVisible(true);

		repaint();
	}
}
