/*
 * A plain text field with the same rounded drawing and state colors as RoundPasswordTextField. The
 * focus listener and setValid each set a flag and repaint, and paintBorder turns the two flags
 * into one of three outline colors.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

public class RoundTextField extends JTextField{
	private static final Color COLOR_GAINED = new Color(138, 210, 234);
	private static final Color COLOR_LOST = new Color(228, 231, 234); 
	private static final Color COLOR_FAILURE = new Color(255,148,148);
	private static final long serialVersionUID = 1L;
	private static final int ARC = 5;
	
	private Color currentColor;
	/**
	 * False until setValid(true), so a new field is outlined in the failure color while unfocused;
	 * isValid overrides Component.isValid.
	 */
	private boolean isValid;
	private boolean isFocusGained;
	
	public RoundTextField(){
		super();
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
		// Filling before super.paintComponent puts the text on top; the -1 keeps the shape inside
		// the bounds.
		g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
		super.paintComponent(g);
	}
	

	@Override
	protected void paintBorder(Graphics g) {
		// Focus wins over validity; once the first two tests fail, the third always holds.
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
