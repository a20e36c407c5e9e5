package gui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The panel of one seat. setBackgroundInYellow marks the seat whose turn it is,
 * setBackgroundInPicture gives it back its normal background colour.
 */
public class BackGroundPanelPlayer extends JPanel {

	private boolean yellow = false;

	public void setBackgroundInYellow() {
		yellow = true;
		repaint();
	}

	public void setBackgroundInPicture() {
		yellow = false;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The yellow is filled after super has painted the normal background, so it covers the
		// whole panel until setBackgroundInPicture clears the flag.
		if (yellow) {
			g.setColor(Color.YELLOW);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
	}
}
