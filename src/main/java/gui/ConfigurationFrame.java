/*
 * Lets the user edit the game configuration in a modal dialog. The constructor builds the form
 * with initComponents, fills each control from the model's current configuration and then shows
 * the dialog, so it returns only once the dialog is closed. OK checks the name with
 * gameplay.Helper.checkInput, builds a new Configuration from every control, installs it in the
 * model and then tries to save it. Cancel and the close box dispose of the dialog without touching
 * the model. The model is the only state this dialog shares with the rest of the program.
 */
package gui;

import java.io.IOException;

import javax.swing.JOptionPane;

import model.MainModel;

import org.apache.log4j.Logger;

import other.Configuration;
import other.Messages;

/**
 * Modal window that shows the configuration in force and, on OK, puts the edited one into the
 * model and saves it. The constructor shows it and returns when it is closed.
 */
public class ConfigurationFrame extends javax.swing.JDialog {

	/**
	 * Class-wide logger. The constructor logs whether this is the first start, and OK logs a
	 * failed save with its stack trace.
	 */
	private static Logger logger = Logger.getLogger(ConfigurationFrame.class);

	/**
	 * Supplies the configuration shown at construction and receives the new one on OK.
	 */
	private MainModel mainModel;

	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonOK;
	private javax.swing.JCheckBox jCheckBoxAllow2for3Raise;
	private javax.swing.JCheckBox jCheckBoxAllowBlindRaise;
	private javax.swing.JCheckBox jCheckBoxCount7to0;
	/**
	 * Its entries come from Configuration.KI_BEVHAVIOUR, and the constructor selects the
	 * configured behaviour by value.
	 */
	private javax.swing.JComboBox jComboBoxKiBehaviour;
	private javax.swing.JComboBox jComboBoxLanguage;
	/**
	 * OK casts the selected entry to String and parses it, so the entries of
	 * Configuration.LINES_MAX are used as decimal text.
	 */
	private javax.swing.JComboBox jComboBoxLinesMax;
	private javax.swing.JLabel jLabelKiBehaviour;
	private javax.swing.JLabel jLabelKiDelay;
	private javax.swing.JLabel jLabelLanguage;
	private javax.swing.JLabel jLabelLanguageHint;
	private javax.swing.JLabel jLabelLinesMax;
	private javax.swing.JLabel jLabelName;
	/**
	 * The model set in initComponents holds whole numbers from 0 upward in steps of 1, and OK
	 * casts its value to Integer.
	 */
	private javax.swing.JSpinner jSpinnerKiDelay;
	private javax.swing.JTextField textFieldName;

	/** Creates new form ConfigurationFrame */
	public ConfigurationFrame(TableGUI owner, MainModel mainModel, boolean firstStart) {
		// Modal, so at the first start gui.Main waits here until the configuration is chosen.
		super(owner, true);
		this.mainModel = mainModel;
		// The controls must exist before the lines below fill them.
		initComponents();
		logger.debug("ConfigurationFrame created, first start: " + firstStart);

		// Each control below is set from this configuration. The edits live only in the controls,
		// and OK builds a new object, so Cancel leaves this one untouched.
		Configuration configuration = mainModel.getConfiguration();
		textFieldName.setText(configuration.getName());
		// A fresh configuration has no language; the first entry (English) is what is in force then.
		if (configuration.getLanguage() != null) {
			jComboBoxLanguage.setSelectedItem(configuration.getLanguage());
		}
		// setSelectedItem matches by equals. A value that is not in the list leaves the previous
		// selection, which is the list's first entry.
		jComboBoxKiBehaviour.setSelectedItem(configuration.getKiBehaviour());
		jSpinnerKiDelay.setValue(Integer.valueOf(configuration.getKiDelay()));
		// The number is turned into decimal text before matching the string entries. For example,
		// a value of 20 selects the entry "20" if the list holds it.
		jComboBoxLinesMax.setSelectedItem(String.valueOf(configuration.getLinesMax()));
		jCheckBoxCount7to0.setSelected(configuration.isCount7to0());
		jCheckBoxAllowBlindRaise.setSelected(configuration.isAllowBlindRaise());
		jCheckBoxAllow2for3Raise.setSelected(configuration.isAllow2for3Raise());

		// Positioned before setVisible so that the dialog opens centred over the table.
		this.setLocationRelativeTo(owner);
		// Because the dialog is modal, this blocks until OK, Cancel or the close box disposes of
		// the dialog.
		this.setVisible(true);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		jLabelName = new javax.swing.JLabel();
		textFieldName = new javax.swing.JTextField();
		jLabelLanguage = new javax.swing.JLabel();
		// The list is Configuration.DISPLAY_LANGUAGES, so a configured language outside it leaves
		// the first entry selected.
		jComboBoxLanguage = new javax.swing.JComboBox<>(Configuration.DISPLAY_LANGUAGES);
		jLabelLanguageHint = new javax.swing.JLabel();
		jLabelKiBehaviour = new javax.swing.JLabel();
		jComboBoxKiBehaviour = new javax.swing.JComboBox<>(Configuration.KI_BEVHAVIOUR);
		jLabelKiDelay = new javax.swing.JLabel();
		jSpinnerKiDelay = new javax.swing.JSpinner();
		jLabelLinesMax = new javax.swing.JLabel();
		jComboBoxLinesMax = new javax.swing.JComboBox<>(Configuration.LINES_MAX);
		jCheckBoxCount7to0 = new javax.swing.JCheckBox();
		jCheckBoxAllowBlindRaise = new javax.swing.JCheckBox();
		jCheckBoxAllow2for3Raise = new javax.swing.JCheckBox();
		jButtonOK = new javax.swing.JButton();
		jButtonCancel = new javax.swing.JButton();

		// Closing the window is the same as Cancel: nothing is changed.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages.getStringInternational("configuration"));

		jLabelName.setText(Messages.getStringInternational("ConfigurationFrameName"));

		jLabelLanguage.setText(Messages.getStringInternational("ConfigurationFrameLanguage"));

		// Style 2 is Font.ITALIC, which sets the hint apart from the plain labels.
		jLabelLanguageHint.setFont(new java.awt.Font("Tahoma", 2, 12)); // NOI18N
		jLabelLanguageHint.setText(Messages.getStringInternational("ConfigurationFrameLanguageHint"));

		jLabelKiBehaviour.setText(Messages.getStringInternational("ConfigurationFrameKiBehaviour"));

		jLabelKiDelay.setText(Messages.getStringInternational("ConfigurationFrameKiDelay"));

		// Thread.sleep refuses a negative delay, so the spinner starts at 0 seconds.
		jSpinnerKiDelay.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));

		jLabelLinesMax.setText(Messages.getStringInternational("ConfigurationFrameLinesMax"));

		jCheckBoxCount7to0.setText(Messages.getStringInternational("ConfigurationFrameCount7to0"));

		jCheckBoxAllowBlindRaise.setText(Messages.getStringInternational("ConfigurationFrameAllowBlindRaise"));

		jCheckBoxAllow2for3Raise.setText(Messages.getStringInternational("ConfigurationFrameAllow2for3Raise"));

		jButtonOK.setText(Messages.getStringInternational("ConfigurationFrameOK"));
		// Forwards to jButtonOKActionPerformed, which may keep the dialog open.
		jButtonOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOKActionPerformed(evt);
			}
		});

		jButtonCancel.setText(Messages.getStringInternational("ConfigurationFrameCancel"));
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});

		// Horizontally, the labels form one column and their controls a second one that shares a
		// width of at least 135. The hint, the three check boxes and the button row each start at
		// the left margin of 28.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(28, 28, 28)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jLabelName)
							.addComponent(jLabelLanguage)
							.addComponent(jLabelKiBehaviour)
							.addComponent(jLabelKiDelay)
							.addComponent(jLabelLinesMax))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
							.addComponent(textFieldName, javax.swing.GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
							.addComponent(jComboBoxLanguage, 0, 135, Short.MAX_VALUE)
							.addComponent(jComboBoxKiBehaviour, 0, 135, Short.MAX_VALUE)
							.addComponent(jSpinnerKiDelay)
							.addComponent(jComboBoxLinesMax, 0, 135, Short.MAX_VALUE)))
					.addComponent(jLabelLanguageHint)
					.addComponent(jCheckBoxCount7to0)
					.addComponent(jCheckBoxAllowBlindRaise)
					.addComponent(jCheckBoxAllow2for3Raise)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jButtonOK)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jButtonCancel)))
				.addContainerGap(28, Short.MAX_VALUE))
		);
		// Vertically, each label shares a baseline with its control, in the order name, language,
		// hint, KI behaviour, KI delay, lines, the check boxes and the buttons. The final gap of
		// 20 may grow.
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(25, 25, 25)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelName)
					.addComponent(textFieldName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelLanguage)
					.addComponent(jComboBoxLanguage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jLabelLanguageHint)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelKiBehaviour)
					.addComponent(jComboBoxKiBehaviour, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelKiDelay)
					.addComponent(jSpinnerKiDelay, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelLinesMax)
					.addComponent(jComboBoxLinesMax, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jCheckBoxCount7to0)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jCheckBoxAllowBlindRaise)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jCheckBoxAllow2for3Raise)
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jButtonOK)
					.addComponent(jButtonCancel))
				.addContainerGap(20, Short.MAX_VALUE))
		);

		// Sizes the dialog to the layout's preferred sizes. This must happen before the
		// constructor's setLocationRelativeTo, which centres the final size.
		pack();
	}

	/**
	 * Button "OK" pressed: a name the network login would refuse keeps the window open and
	 * changes nothing.
	 * 
	 * @param evt
	 */
	private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
		// The name is taken exactly as typed, untrimmed.
		String name = textFieldName.getText();
		if (!gameplay.Helper.checkInput(name)) {
			// The allowed characters are the message text, and the refusal is the dialog title.
			// The early return leaves every control as it was, so the user can correct the name.
			JOptionPane.showMessageDialog(this,
					Messages.getStringInternational("AllowedCharacters"),
					Messages.getStringInternational("NameContainsBadCharacters"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// A fresh object is filled from every control. Any field of Configuration that is not set
		// below keeps the value a new Configuration starts with, not the previous one.
		Configuration configuration = new Configuration();
		configuration.setName(name);
		configuration.setLanguage((String) jComboBoxLanguage.getSelectedItem());
		configuration.setKiBehaviour((String) jComboBoxKiBehaviour.getSelectedItem());
		// The spinner's model holds Integers, so the cast matches, and intValue unboxes it.
		configuration.setKiDelay(((Integer) jSpinnerKiDelay.getValue()).intValue());
		// Reverses the String.valueOf in the constructor, for example turning "20" back into 20.
		configuration.setLinesMax(Integer.parseInt((String) jComboBoxLinesMax.getSelectedItem()));
		configuration.setCount7to0(jCheckBoxCount7to0.isSelected());
		configuration.setAllowBlindRaise(jCheckBoxAllowBlindRaise.isSelected());
		configuration.setAllow2for3Raise(jCheckBoxAllow2for3Raise.isSelected());
		// The old configuration object is replaced, not edited.
		mainModel.setConfiguration(configuration);

		// The configuration stays in force for this run even if it cannot be saved.
		try {
			// An IOException is logged and shown with its message, and the dialog then closes as
			// usual.
			mainModel.saveConfiguration(configuration);
		} catch (IOException ex) {
			logger.error(ex, ex);
			JOptionPane.showMessageDialog(this,
					Messages.getStringInternational("ConfigurationFrameSaveFailed") + " " + ex.getMessage(),
					Messages.getStringInternational("Error"),
					JOptionPane.ERROR_MESSAGE);
		}
		// Hiding and disposing ends the modal wait, so the constructor that showed the dialog
		// returns.
		setVisible(false);
		dispose();
	}

	/**
	 * Discards the edits: the model keeps the configuration it had.
	 */
	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		setVisible(false);
		dispose();
	}
}
