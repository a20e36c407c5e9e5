/*
 * Opens a separate, non-modal window with the translated rules text in a read-only, word-wrapped
 * text area inside a scroll pane. The constructor builds, centres and shows the window at once.
 * Closing it disposes of only this window.
 */
package gui;

import org.apache.log4j.Logger;

import other.Messages;

/**
 * The window of the "Explanation" menu item: the rules of the game.
 */
public class InstructionsFrame extends javax.swing.JFrame {

	private static Logger logger = Logger.getLogger(InstructionsFrame.class);

	private javax.swing.JScrollPane jScrollPaneRules;
	private javax.swing.JTextArea jTextAreaRules;

	/** Creates new form InstructionsFrame and shows it */
	public InstructionsFrame() {
		initComponents();
		// A null reference centres the window on the screen.
		this.setLocationRelativeTo(null);
		logger.debug("InstructionsFrame shown");
		this.setVisible(true);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		jScrollPaneRules = new javax.swing.JScrollPane();
		jTextAreaRules = new javax.swing.JTextArea();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages.getStringInternational("Explanation"));

		// The text is read-only, 60 columns by 25 rows, and wraps at word boundaries, so long
		// rules need only vertical scrolling.
		jTextAreaRules.setEditable(false);
		jTextAreaRules.setColumns(60);
		jTextAreaRules.setRows(25);
		jTextAreaRules.setLineWrap(true);
		jTextAreaRules.setWrapStyleWord(true);
		jTextAreaRules.setText(Messages.getStringInternational("InstructionsText"));
		// Moves the caret back to 0 after setText, so the scroll pane opens at the start of the
		// rules.
		jTextAreaRules.setCaretPosition(0);
		jScrollPaneRules.setViewportView(jTextAreaRules);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The scroll pane prefers 560 by 420 pixels and stretches with the window in both
		// directions.
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPaneRules, javax.swing.GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPaneRules, javax.swing.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
				.addContainerGap())
		);

		pack();
	}
}
