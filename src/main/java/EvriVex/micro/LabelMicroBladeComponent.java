/*
 * Base label for one slot graphic in the chassis view, holding the display state that subclasses
 * such as LabelMicroBladeFan paint: existence, selection, hover border, slot number, UID, power
 * status and two blinking markers. Most setters store the value and call repaint so the next paint
 * reflects it. Alert and flashing each run their own java.util.Timer, which toggles a show flag
 * every 500 ms and repaints from the timer thread. Components share a componentGroup list, so
 * selecting one can clear the selection on the others.
 */
package EvriVex.micro;

import com.supermicro.ipmi.microblade.MicroBladeEntity;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class LabelMicroBladeComponent extends JLabel {



	/**
	 * Set directly by subclasses and cleared by setGroupUnSellect; it has no setter.
	 */
	boolean isSelected;
	boolean isExist = true;
	boolean isUpperPart; //whether this component belongs to the upper part
	/**
	 * Shared list of sibling components; it must be set before setGroupUnSellect runs, because
	 * that method iterates it.
	 */
	LinkedList<LabelMicroBladeComponent> componentGroup;
	NodeStatusPanel nodestatusPanel;
	//border and number
	boolean borderVisible = false;
	Color borderColor = Color.white;
	boolean numberVisible = true;
	/**
	 * Zero-based slot index; the fan subclass displays number + 1.
	 */
	int number;

	//alert
	boolean showAlertVisisble = true;
	/**
	 * alertVisible says whether the alert is on; showAlertVisisble is the blink phase that
	 * alertFlashTimer flips.
	 */
	boolean alertVisible = false;
	ImageIcon alertIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentAlert.gif"));
	Timer alertFlashTimer;

	//flashing
	boolean showFlashingVisisble = true;
	boolean flashingVisisble = false;
	ImageIcon flashIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentFlashing.gif"));
	Timer flashingFlashTimer;
	boolean showRedrectangular=false;

	//uid
	boolean uidVisible = true;
	ImageIcon uidIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentUID.gif"));



	//power
	public static final int POWER_OFF_STATUS = 0;
	public static final int POWER_ON_STATUS = 1;
	public static final int POWER_FAILURE_STATUS = 2;
	boolean powerVisible = true;
	int powerStatus = POWER_OFF_STATUS;
	ImageIcon powerOnIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOn.gif"));
	ImageIcon powerOffIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOff.gif"));
	ImageIcon powerFailureIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerFailure.gif"));

	//all icon position
	int alertIconX = 0;
	int alertIconY = 0;
	int flashIconX = 0;
	int flashIconY = 0;
	int uidIconX = 0;
	int uidIconY = 0;
	int powerIconX = 0;
	int powerIconY = 0;
	int numberX = 4;
	int numberY = 10;

	MicroBladeEntity microbladeEntity=null;

	public Color getBorderColor() {
		return borderColor;
	}
	public boolean isBorderVisible() {
		return borderVisible;
	}
	public int getNumber() {
		return number;
	}
	public boolean isNumberVisible() {
		return numberVisible;
	}
	public boolean isAlertVisible() {
		return alertVisible;
	}
	public boolean isUidVisible() {
		return uidVisible;
	}
	public int getPowerStatus() {
		return powerStatus;
	}
	public boolean isPowerVisible() {
		return powerVisible;
	}
	public boolean isUpperPart() {
		return isUpperPart;
	}
	public void setUpperPart(boolean isUpperPart) {
		this.isUpperPart = isUpperPart;
	}
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}
	public void setBorderVisible(boolean borderVisible) {
		this.borderVisible = borderVisible;
		repaint();
	}

	public void setNumber(int number) {
		this.number = number;
	}
	public void setNumberVisible(boolean numberVisible) {
		this.numberVisible = numberVisible;
		repaint();
	}


	public void setAlertVisible(boolean alertVisible) {
		// Turning on an alert that is already on returns here, so a second timer never starts
		// beside the running one.
		if ( this.alertVisible  &&   alertVisible ){
			//if originally show the icon,  this time setvisible again, do nothing.
			return ;
		}

		this.alertVisible = alertVisible;

		if ( alertVisible ){
			TimerTask tt = new TimerTask()
			{
				@Override
				public void run() {
					if( showAlertVisisble ){
						showAlertVisisble = false;
					}else{
						showAlertVisisble = true;
					}
					repaint();
				}
			};
			alertFlashTimer=new Timer();
			// The first toggle runs at once and then every 500 ms, so the marker changes phase
			// each half second.
			alertFlashTimer.schedule(tt, 0, 500);

		}else{

			if ( alertFlashTimer != null ){
				alertFlashTimer.cancel();
				alertFlashTimer = null;
			}
			// Reset the phase so the stopped timer does not leave the marker in its visible phase.
			showAlertVisisble = false;
			this.alertVisible = alertVisible;
			repaint();
		}
	}

	public void setFlashingVisible(boolean visible) {
		// Same pattern as setAlertVisible, with its own timer and phase flag.
		if ( flashingVisisble &&  visible ){
			return ;
		}
		flashingVisisble = visible;

		if ( flashingVisisble ){
			TimerTask tt = new TimerTask()
			{
				@Override
				public void run() {
					if( showFlashingVisisble ){
						showFlashingVisisble = false;
					}else{
						showFlashingVisisble = true;
					}
					repaint();
				}
			};
			flashingFlashTimer=new Timer();
			flashingFlashTimer.schedule(tt, 0, 500);

		}else{

			if ( flashingFlashTimer != null ){
				flashingFlashTimer.cancel();
				flashingFlashTimer = null;
			}
			showFlashingVisisble = false;
			flashingVisisble = visible;
			repaint();
		}
	}

	public void setUidVisible(boolean uidVisible) {
		this.uidVisible = uidVisible;
		repaint();
	}
	public void setPowerStatus(int powerStatus) {
		this.powerStatus = powerStatus;
		// While power is hidden, the new status is only stored and appears on a later repaint.
		if (powerVisible) {
			repaint();
		}
	}

	public void setPowerVisible(boolean powerVisible) {
		this.powerVisible = powerVisible;
		repaint();
	}

	public boolean isExist() {
		return isExist;
	}
	public void setExist(boolean isExist) {
		this.isExist = isExist;
		repaint();
	}
	public LinkedList<LabelMicroBladeComponent> getComponentGroup() {
		return componentGroup;
	}
	public void setComponentGroup(LinkedList<LabelMicroBladeComponent> componentGroup) {
		this.componentGroup = componentGroup;
	}
	public NodeStatusPanel getNodestatusPanel() {
		return nodestatusPanel;
	}
	public void setNodestatusPanel(NodeStatusPanel nodestatusPanel) {
		this.nodestatusPanel = nodestatusPanel;
	}

	/**
	 * Clears selection on every member of componentGroup, this component included if it is in the
	 * list, and repaints only those that were selected; a null group throws NullPointerException.
	 */
	public void setGroupUnSellect(){

		Iterator it = componentGroup.iterator();



		while ( it.hasNext() ){
			LabelMicroBladeComponent c = (LabelMicroBladeComponent ) it.next();
			if ( c.isSelected  ){
				c.isSelected = false;
				c.repaint();
			}

		}
	}


}
