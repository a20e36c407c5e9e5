package gui;

import gameplay.ActionPlay;
import gameplay.Cards;
import gameplay.GameException;
import gameplay.Player;
import gameplay.PlayerSettingsNewGame;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import model.MainModel;

import org.apache.log4j.Logger;

import other.Messages;

/**
 * GUI to start a new local game against the computer: the name of the local player and, for the
 * seats 2 to 4, a computer player or nobody.
 */
public class NewGameDialog extends javax.swing.JDialog {

	private static Logger logger = Logger.getLogger(NewGameDialog.class);

	private TableGUI tableGUI;

	private MainModel mainModel;

	private javax.swing.JButton jButtonStart;
	private javax.swing.JCheckBox jCheckBoxPlayer2;
	private javax.swing.JCheckBox jCheckBoxPlayer3;
	private javax.swing.JCheckBox jCheckBoxPlayer4;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JTextField textFieldSpielerName;

	/** Creates new form NewGameDialog */
	public NewGameDialog(TableGUI tableGUI, MainModel mainModel) {
		// Modal to the table window, so setVisible(true) at the end of the constructor blocks
		// until the dialog closes.
		super(tableGUI, true);
		this.mainModel = mainModel;
		this.tableGUI = tableGUI;
		initComponents();

		// the configured name is the default
		textFieldSpielerName.setText(mainModel.getConfiguration().getName());

		// A null component centres the dialog on the screen, not over the table window.
		this.setLocationRelativeTo(null);
		// Must stay last: with a modal dialog this call does not return until the dialog is
		// closed.
		this.setVisible(true);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
private void initComponents() {

	jLabel7 = new javax.swing.JLabel();
	jLabel1 = new javax.swing.JLabel();
	textFieldSpielerName = new javax.swing.JTextField();
	jLabel2 = new javax.swing.JLabel();
	jCheckBoxPlayer2 = new javax.swing.JCheckBox();
	jCheckBoxPlayer3 = new javax.swing.JCheckBox();
	jCheckBoxPlayer4 = new javax.swing.JCheckBox();
	jButtonStart = new javax.swing.JButton();

	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	setTitle(Messages.getStringInternational("NewGame"));

	jLabel7.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
	jLabel7.setText(Messages.getStringInternational("NewGameDialogTitle"));

	jLabel1.setText(Messages.getStringInternational("NewGameDialogName"));

	jLabel2.setText(Messages.getStringInternational("NewGameDialogComputerPlayers"));

	// A checked box seats that computer player, an unchecked one leaves the seat empty.
	jCheckBoxPlayer2.setSelected(true);
	// computerNamen starts at seat 2: index 0 is player 2, index 2 is player 4, as in the settings
	// built below.
	jCheckBoxPlayer2.setText(Player.computerNamen[0]);

	jCheckBoxPlayer3.setSelected(true);
	jCheckBoxPlayer3.setText(Player.computerNamen[1]);

	jCheckBoxPlayer4.setSelected(true);
	jCheckBoxPlayer4.setText(Player.computerNamen[2]);

	jButtonStart.setText(Messages.getStringInternational("NewGameDialogStart"));
	jButtonStart.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			jButtonStartActionPerformed(evt);
		}
	});

	javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
	getContentPane().setLayout(layout);
	layout.setHorizontalGroup(
		layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(layout.createSequentialGroup()
			.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addGap(40, 40, 40)
					.addComponent(jLabel7))
				.addGroup(layout.createSequentialGroup()
					.addGap(28, 28, 28)
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
						.addComponent(jLabel1)
						.addComponent(jLabel2))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(textFieldSpielerName, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(jCheckBoxPlayer2)
						.addComponent(jCheckBoxPlayer3)
						.addComponent(jCheckBoxPlayer4)))
				.addGroup(layout.createSequentialGroup()
					.addGap(110, 110, 110)
					.addComponent(jButtonStart)))
			.addContainerGap(40, Short.MAX_VALUE))
	);
	layout.setVerticalGroup(
		layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(layout.createSequentialGroup()
			.addGap(25, 25, 25)
			.addComponent(jLabel7)
			.addGap(28, 28, 28)
			.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel1)
				.addComponent(textFieldSpielerName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel2)
				.addComponent(jCheckBoxPlayer2))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(jCheckBoxPlayer3)
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(jCheckBoxPlayer4)
			.addGap(18, 18, 18)
			.addComponent(jButtonStart)
			.addContainerGap(25, Short.MAX_VALUE))
	);

	pack();
}

	/**
	 * Button "Start game" pressed
	 * 
	 * @param evt
	 */
	private void jButtonStartActionPerformed(java.awt.event.ActionEvent evt) {
		// Trimmed, so a name made only of spaces counts as empty.
		String name = textFieldSpielerName.getText().trim();

		// The text "null" hides a seat at the table, so it can't be a name.
		if (name.length() == 0 || name.equals("null")) {
			JOptionPane.showMessageDialog(this,
					Messages.getStringInternational("NewGameDialogNameNeeded"),
					Messages.getStringInternational("Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// At least one computer seat is needed; the local player alone cannot start a game.
		if (!jCheckBoxPlayer2.isSelected() && !jCheckBoxPlayer3.isSelected()
				&& !jCheckBoxPlayer4.isSelected()) {
			JOptionPane.showMessageDialog(this,
					Messages.getStringInternational("NewGameDialogNoComputerPlayer"),
					Messages.getStringInternational("Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// An empty seat keeps the computer name, so no name is ever null.
		final PlayerSettingsNewGame playerSettingsNewGame = new PlayerSettingsNewGame(name,
				Player.computerNamen[0], seatType(jCheckBoxPlayer2),
				Player.computerNamen[1], seatType(jCheckBoxPlayer3),
				Player.computerNamen[2], seatType(jCheckBoxPlayer4));

		// A running game is aborted first. The abort queues its work on the Swing thread, so the
		// new game is queued behind it and never plays beside the old one.
		if (mainModel.isGameRunning()) {
			tableGUI.abortCurrentGame(false);
		}
		// Disposing ends the modal wait, so the constructor returns before the queued start runs.
		dispose();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				startLocalGame(playerSettingsNewGame);
			}
		});
	}

	/**
	 * A local game knows only computer players and empty seats, never network players.
	 */
	private int seatType(javax.swing.JCheckBox jCheckBoxPlayer) {
		if (jCheckBoxPlayer.isSelected()) {
			return PlayerSettingsNewGame.KI_PLAYER;
		}
		return PlayerSettingsNewGame.NO_PLAYER;
	}

	/**
	 * Starts the local game at the table.
	 */
	private void startLocalGame(PlayerSettingsNewGame playerSettingsNewGame) {
		// A client that left a network game keeps networkGame set.
		mainModel.setNetworkGame(false);
		// The server flag is cleared too, so the game starts with neither network role left over.
		mainModel.setServerVersion(false);
		try {
			ActionPlay actionPlay = new ActionPlay(new Cards(), playerSettingsNewGame, mainModel, tableGUI);
			// The local player is subtracted from getNumberPlayers to count the computer players.
			logger.info("Start a local game against " + (actionPlay.getNumberPlayers() - 1) + " computer players");
			tableGUI.startActionPlay(actionPlay);
		} catch (GameException ex) {
			// A failed start is only logged. The dialog is gone by then and no message is shown.
			logger.error(ex, ex);
		}
	}
}
