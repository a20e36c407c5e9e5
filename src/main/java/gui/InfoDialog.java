/*
 * Shows a small dialog with the program's title and the version from MainModel.PROGRAM_VERSION,
 * closed by its OK button or the close box. The constructor builds the dialog and centres it over
 * the parent but does not show it. The caller chooses modality and calls setVisible.
 */
package gui;

import model.MainModel;

import org.apache.log4j.Logger;

import other.Messages;

/**
 * The about dialog: the program's name and version. The caller shows it.
 */
public class InfoDialog extends javax.swing.JDialog {

	private static Logger logger = Logger.getLogger(InfoDialog.class);

	private javax.swing.JButton jButtonOK;
	private javax.swing.JLabel jLabelTitle;
	private javax.swing.JLabel jLabelVersion;

	/** Creates new form InfoDialog */
	public InfoDialog(java.awt.Frame parent, boolean modal) {
		// modal decides whether the caller's setVisible(true) blocks until OK or the close box.
		super(parent, modal);
		initComponents();
		// Centres over the parent, or on the screen when the parent is null.
		this.setLocationRelativeTo(parent);
		logger.debug("InfoDialog created");
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		jLabelTitle = new javax.swing.JLabel();
		jLabelVersion = new javax.swing.JLabel();
		jButtonOK = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages.getStringInternational("InfoLicense"));

		// Style 1 is Font.BOLD, giving an 18-point bold title.
		jLabelTitle.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
		jLabelTitle.setText(Messages.getStringInternational("TableGUITitle"));

		// The version follows the translated label after a space, so only the label depends on the
		// locale.
		jLabelVersion.setText(Messages.getStringInternational("InfoDialogVersion") + " " + MainModel.PROGRAM_VERSION);

		jButtonOK.setText(Messages.getStringInternational("OK"));
		jButtonOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOKActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// All three components are centred horizontally between margins of 30 pixels.
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
			.addGroup(layout.createSequentialGroup()
				.addGap(30, 30, 30)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
					.addComponent(jLabelTitle)
					.addComponent(jLabelVersion)
					.addComponent(jButtonOK))
				.addGap(30, 30, 30))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(25, 25, 25)
				.addComponent(jLabelTitle)
				.addGap(18, 18, 18)
				.addComponent(jLabelVersion)
				.addGap(25, 25, 25)
				.addComponent(jButtonOK)
				.addContainerGap(20, Short.MAX_VALUE))
		);

		pack();
	}

	/**
	 * Hides and disposes of the dialog, which ends a modal wait in the caller.
	 */
	private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
		setVisible(false);
		dispose();
	}
}
