/*
 * Shows the chassis management module as a fixed-size image label with power, UID, hover border
 * and selection overlays. The constructor places each icon at fixed coordinates and starts with
 * the power icon visible. Observer updates run the UID query on a new thread: setUIDLED opens an
 * IPMI session, reads whether the UID LED is lit, sets the UID flag and closes the session, then
 * the label repaints. A mouse release selects this label and flips the status panel to one of two
 * cards, depending on the connected flag.
 */
package EvriVex.micro;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIOEMCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.microblade.MicroBladeEntity;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.ImageIcon;

public class LabelMicroCMM extends LabelMicroBladeComponent {
	IPMIInterfaceConfig ipmiInterfaceConfig;

	ImageIcon labelCMM = new ImageIcon(getClass().getResource(
			"/images/labelMicrobladeCMM.jpg"));
	ImageIcon connectedCMM = new ImageIcon(getClass().getResource(
			"/images/labelBladeComponentConnected.gif"));

	/**
	 * connected picks the status card on click; isAlive alone decides the on or off power icon
	 * during paint.
	 */
	boolean connected = false;
	boolean isAlive = false;

	int connectedIconX, connectedIconY;

	/**
	 * The icon coordinates set at the end are fixed, because this paint has no centring step like
	 * the sibling labels; the label is sized to the module image.
	 */
	public LabelMicroCMM(IPMIInterfaceConfig ipmiInterfaceConfig) {
		super();
		this.ipmiInterfaceConfig = ipmiInterfaceConfig;
		this.setIcon(labelCMM);
		this.setSize(labelCMM.getIconWidth(), labelCMM.getIconHeight());
		this.uidVisible = false;

		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				if (isExist == false)
					return;
				LabelMicroCMM.this
						.setCursor(new Cursor(Cursor.HAND_CURSOR));
				LabelMicroCMM.this.setBorderVisible(true);
			}

			public void mouseExited(MouseEvent e) {
				LabelMicroCMM.this.setCursor(new Cursor(
						Cursor.DEFAULT_CURSOR));
				LabelMicroCMM.this.setBorderVisible(false);
			}

			public void mouseClicked(MouseEvent e) {

			}

			public void mouseReleased(MouseEvent e) {
				if (isExist == false)
					return;
				LabelMicroCMM.this.setGroupUnSellect();
				LabelMicroCMM.this.isSelected = true;
				// "Cm" is shown when connected and "Cr" otherwise; connected is also reset to
				// false by paint when the module is absent.
				if (LabelMicroCMM.this.connected)
					LabelMicroCMM.this.nodestatusPanel.flipcards("Cm");
				else
					LabelMicroCMM.this.nodestatusPanel.flipcards("Cr");

				LabelMicroCMM.this.repaint();
			}
		});
		
		// The inherited power status is set to off, but the drawn icon comes from isAlive, which
		// starts false, so the off icon shows until setAlive(true).
		this.setPowerStatus(POWER_OFF_STATUS);
		this.setPowerVisible(true);

		powerIconX = 15;
		powerIconY = 4;
		alertIconX = 39;
		alertIconY = 4;
		uidIconX = 27;
		uidIconY = 4;
	}

	/**
	 * The alert flag is forced off on every paint, so setAlertVisible has no visible effect on
	 * this label.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		setEnabled(isExist);
		
		showAlertVisisble = false;

		if (isExist == false) {
			this.numberVisible = false;
			this.connected = false;
			this.powerVisible = false;
		}

		setOpaque(false);
		
		if (borderVisible) {
			Color backupColor = g.getColor();
			g.setColor(borderColor);
			g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
			g.setColor(backupColor);
		}
		
		if (powerVisible) {
			ImageIcon icon = null;
			if (isAlive == true)
				icon = powerOnIcon;
			else
				icon = powerOffIcon;
			g.drawImage(icon.getImage(), powerIconX, powerIconY,  
					icon.getIconWidth(), icon.getIconHeight(), null);
		}

		if (isSelected == true) {
			Color backupColor = g.getColor();
			g.setColor(Color.MAGENTA);
			g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
			g.setColor(backupColor);
		}
		
		// Drawn last, so the UID icon sits over the magenta outline.
		if (uidVisible)
			g.drawImage(uidIcon.getImage(), uidIconX, uidIconY, 
					uidIcon.getIconWidth(), uidIcon.getIconHeight(), null);
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public boolean isAlive() {
		return isAlive;
	}

	public void setAlive(boolean isAlive) {
		this.isAlive = isAlive;
	}

	/**
	 * Failures to open the session are rethrown to the caller. When no controller is returned the
	 * method exits without touching the UID flag; otherwise the OEM command's isUIDLit result sets
	 * it and the session is closed.
	 */
	public void setUIDLED(IPMIInterfaceConfig ipmiInterfaceConfig) throws Exception{
		ISessionController sessionController = null;
		IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
		try {
			sessionController = SessionControllerFactory
					.createSessionControllerWithAutomaticllyCheckPrivilegeEx(
							ipmiInterfaceConfig, ipmiOEMCommand);
		}
		catch (Exception ex) {
			throw ex;
		}
		if (sessionController == null) {
			return;
		}

		if (ipmiOEMCommand.isUIDLit())
			setUidVisible(true);
		else
			setUidVisible(false);

		if(sessionController!=null)
		{
        	sessionController.closeSession();
		}	
	}

	/**
	 * Only the entity reference is kept. Drawing state comes from the UID query in helpUpdate,
	 * which runs on a thread of its own, so the event thread never waits for the session.
	 */
	public void update(Observable o) {
		microbladeEntity = (MicroBladeEntity) o;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					helpUpdate();
				} catch (NullPointerException ex) {
				}
			}
		}).start();
	}

	/**
	 * Any exception from the query is dropped, so the UID flag keeps its last value, and the label
	 * repaints either way.
	 */
	private void helpUpdate() {
		try
		{
			setUIDLED(this.ipmiInterfaceConfig);
		}
		catch(Exception ex)
		{
			
		}
		
		repaint();
	}
}
