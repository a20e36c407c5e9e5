package gui;

import javax.swing.JPanel;

/**
 * The table's panel; TableGUI places the seats on it with an AbsoluteLayout.
 */
public class BackGroundPane extends JPanel {
}
