/*
 * Fan slot label in the chassis view: it shows a fixed fan image and highlights itself on hover.
 * On mouse release it becomes the only selected member of its group and asks NodeStatusPanel to
 * show the card for this fan. paintComponent draws the slot number, hover border, power icon and
 * magenta selection frame over the image, in that order. A slot marked as not existing ignores
 * hover-in and release and is painted disabled without overlays.
 */
package EvriVex.micro;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class LabelMicroBladeFan  extends LabelMicroBladeComponent{


	private ImageIcon labelFanUp = new ImageIcon(getClass().getResource("/images/fan2u.png"));



	public LabelMicroBladeFan(){


		setIcon(labelFanUp);
		// The label takes the image's size, so the border and icon positions computed in paint
		// match the image.
		setSize(labelFanUp.getIconWidth(), labelFanUp.getIconHeight());


		addMouseListener(new MouseAdapter(){

			public void mouseEntered(MouseEvent e) {
				if ( ! isExist ) {
					return ;
				}
				setCursor(new Cursor(Cursor.HAND_CURSOR));

				setBorderVisible(true);

			}
			public void mouseExited(MouseEvent e) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				setBorderVisible(false);
			}

			public void mouseReleased(MouseEvent e) {

				if ( ! isExist ) {
					return ;
				}
				setGroupUnSellect();
				isSelected = true;
				// The card name uses the zero-based number, so number 2 selects card F2 while the
				// slot shows 3; nodestatusPanel must be set first.
				nodestatusPanel.flipcards("F" + number);

				repaint();
			}
			public void mouseClicked(MouseEvent e){}

		});

	}



	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// For a slot that does not exist, the flags below are also cleared; a later setExist(true)
		// does not restore numberVisible or powerVisible.
		setEnabled(isExist);

		if(  ! isExist  ){

			isSelected = false;
			numberVisible = false;
			showAlertVisisble = false;
			powerVisible = false;
		}

		setOpaque(false);



		//number
		if (numberVisible) {
			Color backupColor = g.getColor();
			g.setColor(Color.black);
			// The number is drawn twice, first in black offset by one pixel and then in white,
			// which gives the text a shadow.
			g.drawString("" + (number + 1), numberX + 1, numberY + 1);
			g.setColor(Color.white);
			g.drawString("" + (number + 1), numberX, numberY);
			g.setColor(backupColor);

		}


		//border
		if (borderVisible) {
			Color backupColor = g.getColor();
			g.setColor(borderColor);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
			g.setColor(backupColor);
		}



		//power status
		if (powerVisible) {
			//only calculate location once
			if ( powerIconX == 0 && powerIconY == 0 ) {
				// Position comes from the alert icon's size, centred and then shifted 4 px; for
				// example, a 60×30 label with a 16×16 icon gives x 26 and y 11. If the result is
				// 0,0 it is recalculated on each paint.
				powerIconX = (getWidth() - alertIcon.getIconWidth()) / 2 + 4;
				powerIconY = (getHeight() - alertIcon.getIconHeight()) / 2 + 4;
			}

			ImageIcon icon = null;
			switch(powerStatus) {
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

			g.drawImage(icon.getImage(), powerIconX, powerIconY, icon.getIconWidth(), icon.getIconHeight(), null);
		}


		//isSelected
		if (isSelected) {
			// Drawn last, so on the same rectangle the magenta frame covers the hover border.
			Color backupColor = g.getColor();
			g.setColor(Color.MAGENTA);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
			g.setColor(backupColor);
		}

	}
}
