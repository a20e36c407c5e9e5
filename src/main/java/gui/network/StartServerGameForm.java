/*
 * Runs the lobby before a network game, in one of two modes chosen by isServer. As host, it resets
 * the model's seat list, starts a ServerParallel and logs its own Client in through 127.0.0.1. It
 * then places joining and leaving players, lets the host set each other seat to open, closed or
 * computer, and sends every seat change to the clients. Start game builds an ActionPlay from the
 * seats and hands it to the table. As client, it disables the seat controls and only mirrors the
 * seats and settings the server reports. Both modes chat through the client's message handler, and
 * callbacks from network threads reach Swing through invokeLater. Every write to the shared seat
 * list here happens inside a synchronized block on that list.
 */
package gui.network;

import gameplay.ActionPlay;
import gameplay.Cards;
import gameplay.Player;
import gameplay.PlayerSettingsNewGame;
import gui.TableGUI;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import model.MainModel;
import model.NetworkPlayer;
import model.UIInterfaceError;
import model.UIInterfaceNetworkChat;
import model.UIInterfaceNetworkCurrentPlayers;
import model.UIInterfaceNetworkCurrentPlayersOnClientSide;

import network.AppendMessageTextAreaRunnable;
import network.Client;
import network.NetworkGamePlayServerSide;
import network.NetworkGameplayNotifier;
import network.SendingNetworkMessagesHandler;
import network.ServerParallel;

import org.apache.log4j.Logger;

import other.Configuration;
import other.Messages;

/**
 * Lobby of a network game: the host starts the server here, sets the four seats and starts the
 * game; a client sees the seats and game settings the server sends. Both can chat.
 */
public class StartServerGameForm extends javax.swing.JDialog
implements UIInterfaceNetworkChat, UIInterfaceError, UIInterfaceNetworkCurrentPlayers,
UIInterfaceNetworkCurrentPlayersOnClientSide, WindowListener {

	/**
	 * Class-wide logger for start failures, send errors and each reported error message.
	 */
	private static Logger logger = Logger.getLogger(StartServerGameForm.class);

	/**
	 * Entries of the seat combo boxes, in this order.
	 */
	private static final int SLOT_OPEN = 0;
	/**
	 * These values must match the positions of the texts in slotChoices, because slotTypeChanged
	 * compares getSelectedIndex with them and setPlayerOnClient selects by them.
	 */
	private static final int SLOT_CLOSED = 1;
	private static final int SLOT_COMPUTER = 2;

	/**
	 * Owner of the modal lobby, and the table that receives a started game or an abort.
	 */
	private TableGUI tableGUI;

	/**
	 * Holds the seat list, the client, the server and the message handlers that this lobby reads
	 * and replaces.
	 */
	private MainModel mainModel;

	/**
	 * Fixed for the lobby's life. It selects host or client behaviour in the constructor,
	 * slotTypeChanged, leave and errorMessage.
	 */
	private boolean isServer;

	private javax.swing.JButton jButtonKick2;
	private javax.swing.JButton jButtonKick3;
	private javax.swing.JButton jButtonKick4;
	private javax.swing.JButton jButtonLeave;
	private javax.swing.JButton jButtonSend;
	private javax.swing.JButton jButtonStartGame;
	private javax.swing.JCheckBox jCheckBoxAllow2for3Raise;
	private javax.swing.JCheckBox jCheckBoxAllowBlindRaise;
	private javax.swing.JCheckBox jCheckBoxCount7to0;
	/**
	 * The selected index is one of the SLOT_ constants. On a client these boxes are disabled and
	 * only mirror the server.
	 */
	private javax.swing.JComboBox jComboBoxPlayer2;
	private javax.swing.JComboBox jComboBoxPlayer3;
	private javax.swing.JComboBox jComboBoxPlayer4;
	private javax.swing.JLabel jLabelChat;
	private javax.swing.JLabel jLabelGameSettings;
	private javax.swing.JLabel jLabelHint;
	private javax.swing.JLabel jLabelKiBehaviour;
	private javax.swing.JLabel jLabelKiBehaviourValue;
	private javax.swing.JLabel jLabelKiDelay;
	private javax.swing.JLabel jLabelKiDelayValue;
	private javax.swing.JLabel jLabelPlayer1;
	private javax.swing.JLabel jLabelPlayer2;
	private javax.swing.JLabel jLabelPlayer3;
	private javax.swing.JLabel jLabelPlayer4;
	private javax.swing.JLabel jLabelTitle;
	private javax.swing.JScrollPane jScrollPaneChat;
	private javax.swing.JTextArea jTextAreaChat;
	private javax.swing.JTextField jTextFieldChatInput;
	private javax.swing.JTextField jTextFieldPlayer1;
	private javax.swing.JTextField jTextFieldPlayer2;
	private javax.swing.JTextField jTextFieldPlayer3;
	private javax.swing.JTextField jTextFieldPlayer4;

	/**
	 * The seat components by slot number; slot 0 (the host) has no combo box and no kick button.
	 */
	private javax.swing.JTextField[] slotNames;
	/**
	 * Index 0 is null in slotTypes and slotKicks, so loops over them start at 1 or check i > 0.
	 */
	private javax.swing.JComboBox[] slotTypes;
	private javax.swing.JButton[] slotKicks;

	/**
	 * Creates the lobby. As host (isServer) it starts the server and connects the host's own
	 * client to it; as client the connection exists already and the seats and settings are asked
	 * for. Modal like JoinGameForm, so the constructor returns when the lobby closes.
	 */
	public StartServerGameForm(TableGUI tableGUI, MainModel mainModel, boolean isServer) {
		// Modal, with the table as owner.
		super(tableGUI, true);
		this.tableGUI = tableGUI;
		this.mainModel = mainModel;
		this.isServer = isServer;
		initComponents();
		// Filled after initComponents, which creates the components they hold. Slot index i
		// belongs to player i + 1.
		slotNames = new javax.swing.JTextField[] { jTextFieldPlayer1, jTextFieldPlayer2, jTextFieldPlayer3, jTextFieldPlayer4 };
		slotTypes = new javax.swing.JComboBox[] { null, jComboBoxPlayer2, jComboBoxPlayer3, jComboBoxPlayer4 };
		slotKicks = new javax.swing.JButton[] { null, jButtonKick2, jButtonKick3, jButtonKick4 };

		// Registered before anything connects, so no login or chat line is missed.
		mainModel.getModelUINetworkChat().addListener(this);
		// The error listener is registered in both modes, and a critical error closes a client's
		// lobby.
		mainModel.getModelUIError().addListener(this);

		if (isServer) {
			setTitle(Messages.getStringInternational("StartServerGameFormTitleServer"));
			jLabelTitle.setText(Messages.getStringInternational("StartServerGameFormTitleServer"));
			// Only clients see the hint label.
			jLabelHint.setVisible(false);
			// Only the host listens for players joining and leaving. It registers before the
			// server starts, so the host's own login reaches playerAdded.
			mainModel.getModelUINetworkCurrentPlayers().addListener(this);
			// On failure, startServer has already undone the setup. The constructor then returns
			// without adding the window listener or showing the dialog.
			if (!startServer()) {
				return;
			}
			// The host shows its own configured settings, while clients receive them from the
			// server.
			Configuration configuration = mainModel.getConfiguration();
			showGameSettings(configuration.getKiBehaviour(), configuration.getKiDelay(), configuration.isCount7to0(),
					configuration.isAllow2for3Raise(), configuration.isAllowBlindRaise());
			// Fills the seat rows from the seat list as it stands now. Later changes arrive
			// through playerAdded and playerRemoved.
			showSlots();
		} else {
			setTitle(Messages.getStringInternational("StartServerGameFormTitleClient"));
			jLabelTitle.setText(Messages.getStringInternational("StartServerGameFormTitleClient"));
			// A client can neither start the game nor change or kick seats.
			jButtonStartGame.setVisible(false);
			// Starts at 1 because slot 0 has no combo box and no kick button.
			for (int i = 1; i < Player.MAX_PLAYER_PER_TABLE; i++) {
				slotTypes[i].setEnabled(false);
				slotKicks[i].setVisible(false);
			}
			mainModel.getModelUINetworkCurrentPlayersOnClientSide().addListener(this);
			// The server sent the seats and settings at the login already, before this lobby
			// listened, so they are asked for again.
			try {
				// A failed request is only logged, and the lobby still opens without the server's
				// seats and settings.
				mainModel.getSendingNetworkMessagesHandlerFromClient().sendUserRequestToServer();
				mainModel.getSendingNetworkMessagesHandlerFromClient().sendGameSettingsRequestToServer();
			} catch (IOException ex) {
				logger.error(ex, ex);
			}
		}

		// Reached only when the setup succeeded, so windowClosing, which calls leave, applies only
		// to a lobby that opened.
		this.addWindowListener(this);
		// A null reference centres the lobby on the screen.
		this.setLocationRelativeTo(null);
		// Must stay last: with a modal dialog this call does not return until the lobby closes.
		this.setVisible(true);
	}

	/**
	 * Starts the server on port 11255 and logs the host in to it under the configured name. A
	 * failure is shown, everything is undone and the lobby is closed.
	 */
	private boolean startServer() {
		// Both flags are set first and are reset in the catch block if the server or the host's
		// client fails.
		mainModel.setServerVersion(true);
		mainModel.setNetworkGame(true);

		// The seats of an earlier server game are emptied.
		synchronized (mainModel.getCurrentNetworkPlayers()) {
			// Each seat becomes available, not connected and not a computer player, with an empty
			// name. This is exactly the state playerAdded looks for when placing the next login.
			for (NetworkPlayer np : mainModel.getCurrentNetworkPlayers().getNetworkPlayers()) {
				np.setName("");
				np.setConnected(false);
				np.setAvailable(true);
				np.setKIPlayer(false);
			}
		}

		// Created outside the try so that the catch block can terminate it.
		ServerParallel serverParallel = new ServerParallel(mainModel);
		try {
			// An IOException here or from the client below lands in the same catch block.
			serverParallel.startServer();
			// The server is registered in the model only after it started.
			mainModel.setServerParallel(serverParallel);
			mainModel.setServerRunning(true);

			// The host plays through its own client like every other player, so it logs in to
			// slot 0 first.
			Client client = new Client(mainModel, mainModel.getConfiguration().getName(), "127.0.0.1");
			client.startClient();
			mainModel.setClient(client);
			// Chat and requests from this lobby go through this handler in host mode as well as in
			// client mode.
			mainModel.setSendingNetworkMessagesHandlerFromClient(new SendingNetworkMessagesHandler(client, mainModel));
		} catch (IOException ex) {
			// Undoes the setup in order: stop the server, clear the running, server and network
			// flags, show the error, then close the lobby.
			logger.error(ex, ex);
			serverParallel.terminateServer();
			mainModel.setServerRunning(false);
			mainModel.setServerVersion(false);
			mainModel.setNetworkGame(false);
			JOptionPane.showMessageDialog(tableGUI,
					Messages.getStringInternational("StartServerGameFormServerCouldNotBeStarted") + " " + ex.getMessage(),
					Messages.getStringInternational("Error"), JOptionPane.ERROR_MESSAGE);
			// Runs directly rather than through invokeLater. It passes false, as leave does,
			// whereas a started game passes true.
			new CloseStartServerGameFormConstructor(this, mainModel, false).run();
			return false;
		}
		return true;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		jLabelTitle = new javax.swing.JLabel();
		jLabelPlayer1 = new javax.swing.JLabel();
		jLabelPlayer2 = new javax.swing.JLabel();
		jLabelPlayer3 = new javax.swing.JLabel();
		jLabelPlayer4 = new javax.swing.JLabel();
		jTextFieldPlayer1 = new javax.swing.JTextField();
		jTextFieldPlayer2 = new javax.swing.JTextField();
		jTextFieldPlayer3 = new javax.swing.JTextField();
		jTextFieldPlayer4 = new javax.swing.JTextField();
		jComboBoxPlayer2 = new javax.swing.JComboBox<>();
		jComboBoxPlayer3 = new javax.swing.JComboBox<>();
		jComboBoxPlayer4 = new javax.swing.JComboBox<>();
		jButtonKick2 = new javax.swing.JButton();
		jButtonKick3 = new javax.swing.JButton();
		jButtonKick4 = new javax.swing.JButton();
		jLabelGameSettings = new javax.swing.JLabel();
		jLabelKiBehaviour = new javax.swing.JLabel();
		jLabelKiBehaviourValue = new javax.swing.JLabel();
		jLabelKiDelay = new javax.swing.JLabel();
		jLabelKiDelayValue = new javax.swing.JLabel();
		jCheckBoxCount7to0 = new javax.swing.JCheckBox();
		jCheckBoxAllow2for3Raise = new javax.swing.JCheckBox();
		jCheckBoxAllowBlindRaise = new javax.swing.JCheckBox();
		jLabelChat = new javax.swing.JLabel();
		jScrollPaneChat = new javax.swing.JScrollPane();
		jTextAreaChat = new javax.swing.JTextArea();
		jTextFieldChatInput = new javax.swing.JTextField();
		jButtonSend = new javax.swing.JButton();
		jLabelHint = new javax.swing.JLabel();
		jButtonStartGame = new javax.swing.JButton();
		jButtonLeave = new javax.swing.JButton();

		// Closing the window leaves the lobby, see windowClosing.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

		// The title text is set in the constructor, because it depends on the mode.
		jLabelTitle.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N

		jLabelPlayer1.setText(Messages.getStringInternational("StartServerGameFormPlayer") + " 1");
		jLabelPlayer2.setText(Messages.getStringInternational("StartServerGameFormPlayer") + " 2");
		jLabelPlayer3.setText(Messages.getStringInternational("StartServerGameFormPlayer") + " 3");
		jLabelPlayer4.setText(Messages.getStringInternational("StartServerGameFormPlayer") + " 4");

		// The names are for display only. Seats are filled by logins, kicks and the combo boxes.
		jTextFieldPlayer1.setEditable(false);
		jTextFieldPlayer2.setEditable(false);
		jTextFieldPlayer3.setEditable(false);
		jTextFieldPlayer4.setEditable(false);

		// The order open, closed, computer is the order of SLOT_OPEN, SLOT_CLOSED and
		// SLOT_COMPUTER.
		String[] slotChoices = new String[] { Messages.getStringInternational("StartServerGameFormOpen"),
				Messages.getStringInternational("StartServerGameFormClosed"),
				Messages.getStringInternational("StartServerGameFormComputer") };
		// Each box gets its own model over the same choices, so their selections stay independent.
		jComboBoxPlayer2.setModel(new javax.swing.DefaultComboBoxModel<>(slotChoices));
		jComboBoxPlayer2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Player 2's box reports slot 1, because slot numbers start at 0 for player 1. The
				// listener also fires when setPlayerOnClient changes the selection in code.
				slotTypeChanged(1);
			}
		});
		jComboBoxPlayer3.setModel(new javax.swing.DefaultComboBoxModel<>(slotChoices));
		jComboBoxPlayer3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				slotTypeChanged(2);
			}
		});
		jComboBoxPlayer4.setModel(new javax.swing.DefaultComboBoxModel<>(slotChoices));
		jComboBoxPlayer4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				slotTypeChanged(3);
			}
		});

		// The kick buttons pass the same zero-based slot numbers as the combo boxes.
		jButtonKick2.setText(Messages.getStringInternational("StartServerGameFormKick"));
		jButtonKick2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				kick(1);
			}
		});
		jButtonKick3.setText(Messages.getStringInternational("StartServerGameFormKick"));
		jButtonKick3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				kick(2);
			}
		});
		jButtonKick4.setText(Messages.getStringInternational("StartServerGameFormKick"));
		jButtonKick4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				kick(3);
			}
		});

		jLabelGameSettings.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
		jLabelGameSettings.setText(Messages.getStringInternational("StartServerGameFormGameSettings"));

		jLabelKiBehaviour.setText(Messages.getStringInternational("StartServerGameFormKiBehaviour"));

		jLabelKiDelay.setText(Messages.getStringInternational("StartServerGameFormKiDelay"));

		jCheckBoxCount7to0.setText(Messages.getStringInternational("StartServerGameFormCount7to0"));
		// The game settings are shown but not edited in either mode. The host's values come from
		// the configuration.
		jCheckBoxCount7to0.setEnabled(false);

		jCheckBoxAllow2for3Raise.setText(Messages.getStringInternational("StartServerGameFormAllow2for3Raise"));
		jCheckBoxAllow2for3Raise.setEnabled(false);

		jCheckBoxAllowBlindRaise.setText(Messages.getStringInternational("StartServerGameFormAllowBlindRaise"));
		jCheckBoxAllowBlindRaise.setEnabled(false);

		jLabelChat.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
		jLabelChat.setText(Messages.getStringInternational("StartServerGameFormChat"));

		// The chat history is read-only and wraps long lines. New lines arrive through
		// chatMessage.
		jTextAreaChat.setEditable(false);
		jTextAreaChat.setColumns(20);
		jTextAreaChat.setLineWrap(true);
		jTextAreaChat.setRows(8);
		jScrollPaneChat.setViewportView(jTextAreaChat);

		// Pressing Enter in the input field sends, just like the Send button.
		jTextFieldChatInput.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSendActionPerformed(evt);
			}
		});

		jButtonSend.setText(Messages.getStringInternational("StartServerGameFormSend"));
		jButtonSend.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSendActionPerformed(evt);
			}
		});

		jLabelHint.setFont(new java.awt.Font("Tahoma", 2, 12)); // NOI18N
		// Dark red, italic text sets the hint apart.
		jLabelHint.setForeground(new java.awt.Color(204, 0, 0));
		jLabelHint.setText(Messages.getStringInternational("StartServerGameFormHint"));

		jButtonStartGame.setText(Messages.getStringInternational("StartServerGameFormStartGame"));
		jButtonStartGame.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonStartGameActionPerformed(evt);
			}
		});

		jButtonLeave.setText(Messages.getStringInternational("StartServerGameFormLeave"));
		jButtonLeave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				leave();
			}
		});

		// The seat rows form four columns: label, name field, combo box and kick button. Player 1
		// has only a label and a name.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jLabelTitle)
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jLabelPlayer1)
							.addComponent(jLabelPlayer2)
							.addComponent(jLabelPlayer3)
							.addComponent(jLabelPlayer4))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jTextFieldPlayer1, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(jTextFieldPlayer2, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(jTextFieldPlayer3, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(jTextFieldPlayer4, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jComboBoxPlayer2)
							.addComponent(jComboBoxPlayer3)
							.addComponent(jComboBoxPlayer4))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jButtonKick2)
							.addComponent(jButtonKick3)
							.addComponent(jButtonKick4)))
					.addComponent(jLabelGameSettings)
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jLabelKiBehaviour)
							.addComponent(jLabelKiDelay))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jLabelKiBehaviourValue)
							.addComponent(jLabelKiDelayValue)))
					.addComponent(jCheckBoxCount7to0)
					.addComponent(jCheckBoxAllow2for3Raise)
					.addComponent(jCheckBoxAllowBlindRaise)
					.addComponent(jLabelChat)
					.addComponent(jScrollPaneChat, javax.swing.GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jTextFieldChatInput)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jButtonSend))
					.addComponent(jLabelHint)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jButtonStartGame)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jButtonLeave)))
				.addContainerGap())
		);
		// Vertically, the chat area prefers 140 pixels and takes any extra height of the dialog.
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabelTitle)
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelPlayer1)
					.addComponent(jTextFieldPlayer1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelPlayer2)
					.addComponent(jTextFieldPlayer2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jComboBoxPlayer2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jButtonKick2))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelPlayer3)
					.addComponent(jTextFieldPlayer3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jComboBoxPlayer3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jButtonKick3))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelPlayer4)
					.addComponent(jTextFieldPlayer4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jComboBoxPlayer4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jButtonKick4))
				.addGap(18, 18, 18)
				.addComponent(jLabelGameSettings)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelKiBehaviour)
					.addComponent(jLabelKiBehaviourValue))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelKiDelay)
					.addComponent(jLabelKiDelayValue))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jCheckBoxCount7to0)
				.addComponent(jCheckBoxAllow2for3Raise)
				.addComponent(jCheckBoxAllowBlindRaise)
				.addGap(18, 18, 18)
				.addComponent(jLabelChat)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jScrollPaneChat, javax.swing.GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jTextFieldChatInput, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jButtonSend))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jLabelHint)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jButtonStartGame)
					.addComponent(jButtonLeave))
				.addContainerGap())
		);

		// Sizes the dialog before the constructor centres and shows it.
		pack();
	}

	/**
	 * Host only: shows the four seats of the model; a seat's choice can be changed only while no
	 * network player sits in it, and only a connected player can be kicked. Runs on the Swing
	 * thread.
	 */
	private void showSlots() {
		// The lock keeps a seat from changing between reading its name and reading its connected
		// flag.
		synchronized (mainModel.getCurrentNetworkPlayers()) {
			for (int i = 0; i < Player.MAX_PLAYER_PER_TABLE; i++) {
				NetworkPlayer np = mainModel.getCurrentNetworkPlayers().getNetworkPlayerAt(i);
				slotNames[i].setText(np.getName());
				if (i > 0) {
					// A seat held by a network player can't be switched to another type. It can
					// only be emptied by a kick.
					slotTypes[i].setEnabled(!np.isConnected());
					slotKicks[i].setEnabled(np.isConnected());
				}
			}
		}
	}

	/**
	 * Used by callbacks from connection threads, which must not touch Swing components directly.
	 */
	private void showSlotsLater() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showSlots();
			}
		});
	}

	/**
	 * Host only: sends one seat to all clients; the caller holds the lock of the seats.
	 */
	private void sendSlot(int slotNr) {
		// The flag sent as disabled is the opposite of isAvailable, so a closed seat is sent as
		// disabled.
		NetworkPlayer np = mainModel.getCurrentNetworkPlayers().getNetworkPlayerAt(slotNr);
		try {
			// A failed send is only logged, and the seat stays changed locally.
			mainModel.getSendingNetworkMessagesHandlerFromServer().sendUsersSettingsToClient(slotNr, !np.isAvailable(),
					np.getName(), np.isKIPlayer(), null, true);
		} catch (IOException ex) {
			logger.error(ex, ex);
		}
	}

	/**
	 * The host chose open, closed or computer player for a seat.
	 */
	private void slotTypeChanged(int slotNr) {
		// Selections made in client mode only show what the server sent.
		if (!isServer) {
			return;
		}
		// For example, choosing computer in player 3's box gives type 2 and slotNr 2. The seat
		// then stays available and is a computer player named Player.computerNamen[1]. Open and
		// closed seats get an empty name.
		int type = slotTypes[slotNr].getSelectedIndex();
		synchronized (mainModel.getCurrentNetworkPlayers()) {
			NetworkPlayer np = mainModel.getCurrentNetworkPlayers().getNetworkPlayerAt(slotNr);
			// Open and computer seats both stay available, and playerAdded still skips computer
			// seats through isKIPlayer.
			np.setAvailable(type != SLOT_CLOSED);
			np.setKIPlayer(type == SLOT_COMPUTER);
			np.setName(type == SLOT_COMPUTER ? Player.computerNamen[slotNr - 1] : "");
			// Sent while the lock is still held, so clients see the seat as it is now.
			sendSlot(slotNr);
		}
		// Called directly, because this runs in the combo box's listener on the Swing thread.
		showSlots();
	}

	/**
	 * Kicks the network player of a seat; the server then calls playerRemoved, which frees the
	 * seat. Runs in its own thread because kicking pauses between its messages.
	 */
	private void kick(int slotNr) {
		// The name is read at the click, so the thread kicks whoever sat in the seat then.
		final String name = mainModel.getCurrentNetworkPlayers().getNetworkPlayerAt(slotNr).getName();
		new Thread() {
			public void run() {
				// The kick works by name, and the seat is freed only when playerRemoved follows.
				mainModel.getSendingNetworkMessagesHandlerFromServer().kick(name);
			}
		}.start();
	}

	private void jButtonSendActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// The sender is the client's nickname in both modes, because the host chats through
			// its own client. The field is cleared only after a successful send.
			mainModel.getSendingNetworkMessagesHandlerFromClient().sendChatMessageToServer(mainModel.getClient().getNickname(), jTextFieldChatInput.getText());
			jTextFieldChatInput.setText("");
		} catch (IOException ex) {
			logger.error(ex, ex);
			// The exception's message is the text and the translated send error is the title, and
			// the typed text stays in the field.
			JOptionPane.showMessageDialog(this, ex.getMessage(), Messages.getStringInternational("ErrorWhileSendingMessage"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Host only: starts the game with the host as player 1, the connected seats as network
	 * players and the computer seats as computer players; empty seats are left out.
	 */
	private void jButtonStartGameActionPerformed(java.awt.event.ActionEvent evt) {
		// Index 0 stays unused, because player 1 is the host's nickname.
		String[] names = new String[Player.MAX_PLAYER_PER_TABLE];
		int[] types = new int[Player.MAX_PLAYER_PER_TABLE];
		synchronized (mainModel.getCurrentNetworkPlayers()) {
			for (int i = 1; i < Player.MAX_PLAYER_PER_TABLE; i++) {
				NetworkPlayer np = mainModel.getCurrentNetworkPlayers().getNetworkPlayerAt(i);
				names[i] = np.getName();
				// A connected seat counts first, then a computer seat, and anything else is empty.
				// For example, a connected seat 2, a computer seat 3 and a closed seat 4 give
				// NETWORK_PLAYER, KI_PLAYER and NO_PLAYER.
				if (np.isConnected()) {
					types[i] = PlayerSettingsNewGame.NETWORK_PLAYER;
				} else if (np.isKIPlayer()) {
					types[i] = PlayerSettingsNewGame.KI_PLAYER;
				} else {
					types[i] = PlayerSettingsNewGame.NO_PLAYER;
				}
			}
		}

		try {
			ActionPlay actionPlay = new ActionPlay(new Cards(), new PlayerSettingsNewGame(mainModel.getClient().getNickname(),
					names[1], types[1], names[2], types[2], names[3], types[3]), mainModel, tableGUI);
			// The server-side gameplay and the notifier are both registered in the model before
			// the clients are told the game starts.
			mainModel.setNetworkGamePlayServerSide(new NetworkGamePlayServerSide(mainModel, actionPlay));
			mainModel.setNetworkGameplayNotifier(new NetworkGameplayNotifier(mainModel, actionPlay));
			// Every client is told the game starts before the host's lobby closes.
			mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameStartGameToAllClients();

			// Closes the host's lobby with true, the value gameStarts also uses on a client.
			new CloseStartServerGameFormConstructor(this, mainModel, true).run();

			// The notifier, registered above, turns the seat names for every client.
			tableGUI.startActionPlay(actionPlay);
		} catch (Exception ex) {
			// Any exception, including one from the ActionPlay constructor, is logged and shown
			// over the lobby.
			logger.error(ex, ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), Messages.getStringInternational("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Leaves the lobby and ends the connection; the host ends the whole server game.
	 */
	private void leave() {
		// The lobby is closed first in both modes.
		new CloseStartServerGameFormConstructor(this, mainModel, false).run();
		if (isServer) {
			// The host leaves through the table's abort with true, whereas NewGameDialog passes
			// false.
			tableGUI.abortCurrentGame(true);
		} else {
			// A client ends its connection, clears the handler's connection and leaves network
			// mode, in that order.
			mainModel.getClient().terminateClient(true);
			mainModel.getSendingNetworkMessagesHandlerFromClient().setClienConnectionToNull();
			mainModel.setNetworkGame(false);
		}
	}

	private void showGameSettings(String kiBehaviour, int kiDelay, boolean countFrom7to0, boolean allow2for3Raise,
			boolean allowBlindRaise) {
		jLabelKiBehaviourValue.setText(kiBehaviour);
		// Concatenating with the empty string turns the delay into its decimal text.
		jLabelKiDelayValue.setText("" + kiDelay);
		jCheckBoxCount7to0.setSelected(countFrom7to0);
		jCheckBoxAllow2for3Raise.setSelected(allow2for3Raise);
		jCheckBoxAllowBlindRaise.setSelected(allowBlindRaise);
	}

	public void chatMessage(String text) {
		// Called from a network thread, so the append runs later on the Swing thread.
		SwingUtilities.invokeLater(new AppendMessageTextAreaRunnable(jTextAreaChat, text, jScrollPaneChat));
	}

	/**
	 * Only critical errors are shown. For a client they come from the server (kicked, server
	 * closed) and end its connection, so the lobby closes.
	 */
	public void errorMessage(boolean critical, String message) {
		logger.info("STARTSERVERGAMEFORM::errormessage: " + critical + "  " + message);
		// Non-critical errors are only logged above.
		if (critical) {
			final String messageFin = message;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// A client leaves first, so the message then appears over the table. The
					// host's lobby stays open and the message appears over it.
					if (!isServer) {
						leave();
					}
					JOptionPane.showMessageDialog(isServer ? StartServerGameForm.this : tableGUI, messageFin,
							Messages.getStringInternational("Error"), JOptionPane.ERROR_MESSAGE);
				}
			});
		}
	}

	/**
	 * Host only, called on the connection's thread during the login: the player takes the first
	 * free seat and is marked connected before this returns, since the login confirmation is sent
	 * only to a connected seat.
	 */
	public void playerAdded(String name) {
		// Logins arrive on connection threads while the Swing thread may be editing seats, so both
		// go through this lock.
		synchronized (mainModel.getCurrentNetworkPlayers()) {
			for (int i = 0; i < Player.MAX_PLAYER_PER_TABLE; i++) {
				NetworkPlayer np = mainModel.getCurrentNetworkPlayers().getNetworkPlayerAt(i);
				// Takes the first seat that is open, empty and not a computer. For example, with
				// slot 1 closed and slot 2 a computer, the next login takes slot 3. If no seat
				// fits, nothing changes.
				if (np.isAvailable() && !np.isConnected() && !np.isKIPlayer()) {
					np.setName(name);
					np.setConnected(true);
					sendSlot(i);
					break;
				}
			}
		}
		// The display is updated later on the Swing thread.
		showSlotsLater();
	}

	/**
	 * Host only: frees the seat of a player who left or was kicked. The seat is found by name
	 * alone, because TableGUI.playerRemoved may have marked it disconnected already.
	 */
	public void playerRemoved(String name) {
		synchronized (mainModel.getCurrentNetworkPlayers()) {
			for (int i = 0; i < Player.MAX_PLAYER_PER_TABLE; i++) {
				NetworkPlayer np = mainModel.getCurrentNetworkPlayers().getNetworkPlayerAt(i);
				// Every matching human seat is freed, not just the first, and computer seats with
				// the same name are kept.
				if (np.getName().equals(name) && !np.isKIPlayer()) {
					np.setName("");
					np.setConnected(false);
					sendSlot(i);
				}
			}
		}
		showSlotsLater();
	}

	public void setPlayerOnClient(int slotNr, boolean disabled, String name, boolean isKI) {
		final int slotNrFin = slotNr;
		final String nameFin = name;
		// Maps the server's flags back to a combo index: computer counts first, then closed,
		// otherwise open. For example, isKI false and disabled true give SLOT_CLOSED.
		final int typeFin = isKI ? SLOT_COMPUTER : (disabled ? SLOT_CLOSED : SLOT_OPEN);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				slotNames[slotNrFin].setText(nameFin);
				if (slotNrFin > 0) {
					// Setting the index fires slotTypeChanged, which returns at once on a client.
					slotTypes[slotNrFin].setSelectedIndex(typeFin);
				}
			}
		});
	}

	public void setGameSettingsOnClient(String kiBehaviour, int kiDelay, boolean countFrom7to0, boolean allow2for3Raise,
			boolean allowBlindRaise) {
		final String kiBehaviourFin = kiBehaviour;
		final int kiDelayFin = kiDelay;
		final boolean countFrom7to0Fin = countFrom7to0;
		final boolean allow2for3RaiseFin = allow2for3Raise;
		final boolean allowBlindRaiseFin = allowBlindRaise;
		// The values are copied into final locals so the Runnable can apply them on the Swing
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showGameSettings(kiBehaviourFin, kiDelayFin, countFrom7to0Fin, allow2for3RaiseFin, allowBlindRaiseFin);
			}
		});
	}

	/**
	 * Client only: the host started the game, so the lobby closes and the table takes over.
	 */
	public void gameStarts() {
		// Closes the client's lobby later on the Swing thread, with true, as the host's own start
		// does.
		SwingUtilities.invokeLater(new CloseStartServerGameFormConstructor(this, mainModel, true));
	}

	/**
	 * Only windowClosing acts, and the other WindowListener methods are empty.
	 */
	public void windowOpened(WindowEvent e) {

	}

	public void windowClosing(WindowEvent e) {
		// With DO_NOTHING_ON_CLOSE, this is the close box's only effect, the same as the Leave
		// button.
		leave();
	}

	public void windowClosed(WindowEvent e) {

	}

	public void windowIconified(WindowEvent e) {

	}

	public void windowDeiconified(WindowEvent e) {

	}

	public void windowActivated(WindowEvent e) {

	}

	public void windowDeactivated(WindowEvent e) {

	}
}
