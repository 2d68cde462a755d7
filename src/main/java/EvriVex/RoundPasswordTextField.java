/*
 * A password field drawn with a rounded background and a rounded outline whose color reports its
 * state. Focus events and setValid each update one flag and repaint. paintBorder then uses the
 * focus color while focused, and otherwise the lost or failure color depending on validity;
 * setPasswordVisible shows or masks the text.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class RoundPasswordTextField extends JPasswordField {
	private static final Color COLOR_GAINED = new Color(138, 210, 234);
	private static final Color COLOR_LOST = new Color(228, 231, 234); 
	private static final Color COLOR_FAILURE = new Color(255,148,148);
	private static final long serialVersionUID = 1L;
	private static final int ARC = 5;
	/**
	 * Captured at construction, so masking the text again restores the look-and-feel's echo char.
	 */
	private char defaultCharacter = this.getEchoChar();
	
	private Color currentColor;
	/**
	 * Starts false, so an unfocused field shows the failure color until setValid(true); the
	 * isValid method below replaces Component.isValid with this flag.
	 */
	private boolean isValid;
	private boolean isFocusGained;
	
	public RoundPasswordTextField(){
		super();
		// Non-opaque, so Swing paints no square background; paintComponent fills the rounded shape
		// itself.
		setOpaque(false);
		
		this.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				isFocusGained = true;
				((JTextField)e.getSource()).invalidate();
				((JTextField)e.getSource()).repaint();
			}
			
			@Override
			public void focusLost(FocusEvent e) {
				isFocusGained = false;
				((JTextField)e.getSource()).invalidate();
				((JTextField)e.getSource()).repaint();
			}
		});
	}
	
	public void setPasswordVisible(boolean isVisible){
		// An echo char of 0 makes JPasswordField show the typed text.
		setEchoChar( isVisible ? (char)0 : defaultCharacter );
	}
	
	public void setValid(boolean isValid){
		this.isValid = isValid;
		super.invalidate();
		super.repaint();
	}
	
	public boolean isValid(){
		return isValid;
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
		super.paintComponent(g);
	}
	

	@Override
	protected void paintBorder(Graphics g) {
		if(isFocusGained)
			currentColor = COLOR_GAINED;
		else if( !isFocusGained && isValid )
			currentColor = COLOR_LOST;
		else if( !isFocusGained && !isValid)
			currentColor = COLOR_FAILURE;
		g.setColor(currentColor);
		g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
	}
	
}
