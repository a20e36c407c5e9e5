/*
 * Dispatches text messages received over one network connection to the game model, in a role fixed
 * by the constructor: server side (a ServerSlave with ServerLogic) or client side (a Client). Each
 * branch matches a tag with indexOf anywhere in the message, cuts the payload at the tag's length,
 * splits it on "&" and checks fields with checkIfNumber and checkIfBoolean before parsing and
 * calling the model's UI handlers. Server branches answer requests, check versions, admit logins
 * and forward player actions; client branches update chat, slot and game settings and the board.
 * The tag checks run one after another, so a message holding several tags triggers every matching
 * branch unless an early return stops it.
 */
package network;

import gameplay.GameException;

import java.io.IOException;
import java.util.Iterator;

import model.CurrentNetworkPlayers;
import model.MainModel;
import model.NetworkPlayer;

import org.apache.log4j.Logger;

import other.Messages;

public class ReceivingNetworkMessagesHandler {

	private static Logger logger = Logger.getLogger(ReceivingNetworkMessagesHandler.class);

	/**
	 * Only the field that matches the constructor used is set; the other stays null, and the role
	 * flags below keep branches from touching it.
	 */
	private Client client = null;
	private ServerSlave serverSlave = null;
	private MainModel mainModel;
	private ServerLogic serverLogic;
	
	/**
	 * Exactly one of these flags becomes true in the constructors and never changes, so each
	 * instance only handles server-side or only client-side tags.
	 */
	private boolean usingClientConnection = false;
	private boolean usingServerSlaveConnection = false;

	/**
	 * Client role: serverLogic stays null, which is fine because every branch that uses it also
	 * requires usingServerSlaveConnection.
	 */
	public ReceivingNetworkMessagesHandler(Client client, MainModel mainModel) {
		this.client = client;
		this.mainModel = mainModel;
		usingClientConnection = true;

	}

	public ReceivingNetworkMessagesHandler(ServerSlave serverSlave, MainModel mainModel, ServerLogic serverLogic) {
		this.serverSlave = serverSlave;
		this.mainModel = mainModel;
		this.serverLogic = serverLogic;
		usingServerSlaveConnection = true;

	}

	public boolean isUsingClientConnection() {
		return usingClientConnection;
	}

	public boolean isUsingServerSlaveConnection() {
		return usingServerSlaveConnection;
	}

	/**
	 * A null message returns at once. connectionUserName names the remote user, is the reply
	 * target for settings requests and identifies the actor in server-side game actions.
	 */
	public void handleReceivedMessage(String message, String connectionUserName) throws IOException {
		/*
		 * is called from client or serverslave
		 */
		logger.trace("HANDLERECEIVEDMESSAGE: " + message);

		if (message == null) {
			return;
		}

		// The player list stays locked while every slot is sent, so slots cannot change mid-reply.
		// Slot numbers count from 0 in list order, and "disabled" is sent as the inverse of
		// isAvailable. An IOException is logged and the loop moves on to the next slot; the 100 ms
		// sleep spaces out the messages.
		if (usingServerSlaveConnection && message.indexOf("#USERREQUEST#") >= 0) {
			synchronized (mainModel.getCurrentNetworkPlayers()) {
				int currentPlayerNr = 0;
				Iterator itCurrentPlayers = mainModel.getCurrentNetworkPlayers().getNetworkPlayers().iterator();
				while (itCurrentPlayers.hasNext()) {
					NetworkPlayer networkPl = (NetworkPlayer) itCurrentPlayers.next();
					try {
						logger.trace("Send User settings #USERREQUEST# to" + connectionUserName);
						mainModel
								.getSendingNetworkMessagesHandlerFromServer()
								.sendUsersSettingsToClient(currentPlayerNr, !networkPl.isAvailable(),
										networkPl.getName(), networkPl.isKIPlayer(), connectionUserName, false);
						Thread.sleep(100);
					} catch (IOException ex) {
						logger.error(ex, ex);
					} catch (InterruptedException ez) {
					}
					currentPlayerNr++;
				}
			}
		}

		// Answers with the current game settings addressed to connectionUserName; a send failure
		// is only logged.
		if (usingServerSlaveConnection && message.indexOf("#GAMESETTINGSREQUEST#") >= 0) {

			try {
				logger.trace("Send GameSettings #GAMESETTINGS# to " + connectionUserName);
				mainModel.getSendingNetworkMessagesHandlerFromServer().sendGameSettingsToClient(
						connectionUserName, false);
				Thread.sleep(100);
			} catch (IOException ex) {
				logger.error(ex, ex);
			} catch (InterruptedException ez) {
			}
		}

		// The offset 9 is the length of "#MESSAGE#" and assumes the tag starts the message. The
		// stripped text is only logged; the whole message, tag included, is broadcast, so each
		// client's own #MESSAGE# branch strips the tag again.
		if (usingServerSlaveConnection && message.indexOf("#MESSAGE#") >= 0) {
			String chatMessage = message.substring(9);
			logger.trace("on server chatMessage= " + chatMessage);

			// Ab in den Chat !
			serverLogic.sendToAllClients(message);
		}

		if (usingServerSlaveConnection && message.indexOf("#VERSION#") >= 0) {
			String versionMessage = message.substring(9);
			logger.trace("versionMessage= " + versionMessage);

			// Only the part before the last dot is compared. For example "1.4.2" and "1.4.9" both
			// become "1.4" and pass, while "1.5.0" becomes "1.5" and fails; a version without any
			// dot yields null and also fails.
			String clientReleaseNr = extractBaseLineVersion(versionMessage);
			String serverReleaseNr = extractBaseLineVersion(MainModel.PROGRAM_VERSION);

			logger.trace("VERSIONSKRAM:: " + clientReleaseNr + " " + serverReleaseNr + " "
					+ (clientReleaseNr == null || !clientReleaseNr.equals(serverReleaseNr)));
			if (clientReleaseNr == null || serverReleaseNr == null
					|| !clientReleaseNr.equals(serverReleaseNr)) {

				// error occurred => closing client

				try {
					mainModel
							.getSendingNetworkMessagesHandlerFromServer()
							.sendChatMessageToClient(
									"Server",
									Messages.getStringInternational("YourVersion") + " ("
											+ MainModel.PROGRAM_VERSION + ") "
											+ Messages.getStringInternational("YourVersionDoesntMatchTheServersVersion")
											+ " (" + versionMessage + "). "
											+ Messages.getStringInternational("AbortNetworkGame"), serverSlave);
					mainModel
							.getSendingNetworkMessagesHandlerFromServer()
							.sendErrorMessageToClient(true,
									Messages.getStringInternational("WrongVersion"), serverSlave);
					// The pause gives the chat and error messages time to go out before the
					// connection is closed; any exception while sending is swallowed so the client
					// is still terminated.
					Thread.sleep(200);
				} catch (Exception ez) {
				}

				serverSlave.terminateClient(false);
			}
		}

		if (usingServerSlaveConnection && message.indexOf("#LOGIN#") >= 0) {
			// 7 is the length of "#LOGIN#"; the rest of the message is taken as the nickname
			// unchanged. The slave gets it only for the add below, so a refused connection
			// closes without a name and never removes the player who holds it.
			String nickname = message.substring(7);
			logger.trace("determined nickname:" + nickname);

			// check if game already started
			if (mainModel.isGameRunning()) {
				try {
					mainModel
							.getSendingNetworkMessagesHandlerFromServer()
							.sendChatMessageToClient(
									"Server",
									Messages.getStringInternational("GameAlreadyStarted") + " "
											+ Messages.getStringInternational("AbortNetworkGame"), serverSlave);
					mainModel
							.getSendingNetworkMessagesHandlerFromServer()
							.sendErrorMessageToClient(true,
									Messages.getStringInternational("GameAlreadyStarted"), serverSlave);
					Thread.sleep(200);
				} catch (Exception ez) {
				}

				serverSlave.terminateClient(false);

				return;
			}

			// check if at least one "free" player available
			CurrentNetworkPlayers currentNetworkPl = mainModel.getCurrentNetworkPlayers();
			// Counts slots that are available, not yet connected and not KI players. Example: four
			// slots with two connected humans, one KI and one disabled give 0, so the client is
			// refused.
			int availableSlots = 0;
			synchronized (currentNetworkPl) {
				Iterator itCurrentNetworkPl = currentNetworkPl.getNetworkPlayers().iterator();
				while (itCurrentNetworkPl.hasNext()) {
					NetworkPlayer networkPlayer = (NetworkPlayer) itCurrentNetworkPl.next();
					if (networkPlayer.isAvailable() && !networkPlayer.isConnected() && !networkPlayer.isKIPlayer()) {
						availableSlots++;
					}
				}
				// The refusal happens while the player list is still locked, so the count and the
				// decision to refuse use the same snapshot.
				if (availableSlots == 0) {
					try {
						mainModel
								.getSendingNetworkMessagesHandlerFromServer()
								.sendChatMessageToClient(
										"Server",
										Messages.getStringInternational("NoOpenSpotLeft") + " "
												+ Messages.getStringInternational("PleaseTryAgainLater") + " "
												+ Messages.getStringInternational("AbortNetworkGame"), serverSlave);
						mainModel
								.getSendingNetworkMessagesHandlerFromServer()
								.sendErrorMessageToClient(true,
										Messages.getStringInternational("NoOpenSpotLeft"), serverSlave);
						Thread.sleep(200);
					} catch (Exception ez) {
					}
					serverSlave.terminateClient(false);
				}
			}

			// availableSlots is still zero after a refusal, so this block runs only for an
			// admitted login.
			if (availableSlots > 0) {
				serverSlave.setNickname(nickname);
				// A false result is handled below as a name already in use: the nickname is
				// cleared, the client is told and then disconnected.
				boolean successfullAdded = serverLogic.addClient(serverSlave);
				logger.trace("add Serverslave with name: " + serverSlave.getNickname() + " successfull:"
						+ successfullAdded);
				// Spieler einfügen
				if (successfullAdded) {
					// neuen client als spieler hinzufuegen
					try {
						// A GameException from the UI model is only logged; the login is still
						// confirmed to the client below.
						mainModel.getModelUINetworkCurrentPlayers().playerAdded(nickname);
						
					} catch (GameException ex) {
						logger.error(ex, ex);
					}
					mainModel.getSendingNetworkMessagesHandlerFromServer().sendLoginSuccessfulToClient(nickname);
					// Short pause between the login confirmation and the broadcast join notice so
					// they arrive as separate messages.
					try {Thread.sleep(100);} catch (InterruptedException ex) {}
					mainModel
							.getSendingNetworkMessagesHandlerFromServer()
							.sendChatMessageToClient("Server",
									nickname + " " + Messages.getStringInternational("PlayerHasConnected"), null, true);
				}

				if (!successfullAdded) {
					// Name already chosen, so connection will be closed
					serverSlave.setNickname(null);
					try {
						mainModel
								.getSendingNetworkMessagesHandlerFromServer()
								.sendChatMessageToClient(
										"Server",
										Messages.getStringInternational("NameAlreadyUsed") + " "
												+ Messages.getStringInternational("PleaseChooseAnotherName") + " "
												+ Messages.getStringInternational("GameAborted"), serverSlave);
						mainModel
								.getSendingNetworkMessagesHandlerFromServer()
								.sendErrorMessageToClient(true,
										Messages.getStringInternational("NameAlreadyUsed"), serverSlave);
						Thread.sleep(200);
					} catch (Exception ez) {
					}

					serverSlave.terminateClient(false);
				}
			}

		}

		// The offset 6 is the length of "#GAME#". Actions are chosen by field count and first
		// field; for example "#GAME#SHOWCARD&2" splits to ["SHOWCARD","2"] and calls
		// clientSelectsCard(connectionUserName, 2). Numeric and boolean fields are checked first,
		// so "SHOWCARD&x" falls through to the trace.
		if (usingServerSlaveConnection && message.indexOf("#GAME#") >= 0) {
			String gameMessage = message.substring(6);
			logger.trace("GAMEmessage= " + gameMessage);

			String[] gameMessages = gameMessage.split("&");
			if (gameMessages.length == 1 && gameMessages[0].equals("RAISE")) {
				mainModel.getModelUINetworkReceivedOnServerGame().clientRaises(connectionUserName);
			}
			else if (gameMessages.length == 1 && gameMessages[0].equals("CALL")) {
				mainModel.getModelUINetworkReceivedOnServerGame().clientCalls(connectionUserName);
			}
			else if (gameMessages.length == 1 && gameMessages[0].equals("FOLD")) {
				mainModel.getModelUINetworkReceivedOnServerGame().clientFolds(connectionUserName);
			}
			else if (gameMessages.length == 2 && gameMessages[0].equals("AUTOFOLD") && checkIfBoolean(gameMessages[1])) {
				mainModel.getModelUINetworkReceivedOnServerGame().clientAutofolds(connectionUserName, Boolean.parseBoolean(gameMessages[1]));
			}
			else if (gameMessages.length == 2 && gameMessages[0].equals("SHOWCARD") && checkIfNumber(gameMessages[1])) {
				mainModel.getModelUINetworkReceivedOnServerGame().clientSelectsCard(connectionUserName, Integer.parseInt(gameMessages[1]));
			}
			else if (gameMessages.length == 2 && gameMessages[0].equals("BLINDRAISE") && checkIfNumber(gameMessages[1])) {
				mainModel.getModelUINetworkReceivedOnServerGame().clientBlindRaises(connectionUserName, Integer.parseInt(gameMessages[1]));
			}
			else {
				logger.trace("GameMessage couldn't be handled, because no case applied : " + gameMessage);
			}	
		}

		// Client reacts now //

		if (usingClientConnection && message.indexOf("#ERROR#") >= 0) {
			// The offset 7 is the length of "#ERROR#". Only the form "flag&text" with a
			// case-insensitive true or false flag is shown, e.g. "#ERROR#true&WrongVersion" gives
			// errorMessage(true, "WrongVersion"); text containing "&" yields more than two parts
			// and is ignored.
			String errormessage = message.substring(7);
			logger.trace("determined error:" + errormessage);
			String[] errors = errormessage.split("&");
			if (errors.length == 2 && (errors[0].toUpperCase().equals("TRUE") || errors[0].toUpperCase().equals("FALSE"))) {
				boolean val = Boolean.parseBoolean(errors[0]);
				mainModel.getModelUIError().errorMessage(val, errors[1]);
			}
		}

		if (usingClientConnection && message.indexOf("#MESSAGE#") >= 0) {
			// The offset 9 strips "#MESSAGE#", so the chat view receives the text without its tag.
			String chatMessage = message.substring(9);
			logger.trace("chatmessage= " + chatMessage);
			mainModel.getModelUINetworkChat().chatMessage(chatMessage);
		}

		if (usingClientConnection && message.indexOf("#USER#") >= 0) {
			// usersettings
			String userMessage = message.substring(6);
			logger.trace("on client user message= " + userMessage);

			String[] userMessages = userMessage.split("&");

			// When the model runs as the server version, user settings are dropped, and the return
			// also skips every later branch for this message.
			if (mainModel.isServerVersion()) {
				logger.trace("USERSETTINGS were ignored because Client == Serverplayer");
				return;
			}

			if (userMessages.length == 4 && checkIfBoolean(userMessages[1]) && checkIfBoolean(userMessages[3]) && checkIfNumber(userMessages[0])) {
				int slotNr = Integer.parseInt(userMessages[0]);
				boolean disabled = Boolean.parseBoolean(userMessages[1]);
				boolean ki = Boolean.parseBoolean(userMessages[3]);

				try {
					mainModel.getModelUINetworkCurrentPlayersOnClientSide().setPlayerOnClient(slotNr, disabled,
							userMessages[2], ki);
				} catch (GameException ex) {
					logger.error(ex, ex);
				}

			}

		}

		if (usingClientConnection && message.indexOf("#GAMESETTINGS#") >= 0) {
			// The offset 14 is the length of "#GAMESETTINGS#". Five fields are expected: KI
			// behaviour text, KI delay as an integer, then three booleans for counting from 7 to
			// 0, the 2-for-3 raise and the blind raise.
			String gameSettingsMessage = message.substring(14);
			logger.trace("on client GAMESETTINGS message= " + gameSettingsMessage);

			if (mainModel.isServerVersion()) {
				logger.trace("GAMESETTINGS were ignored because Client == Serverplayer");
				return;
			}

			String[] gameSettingsMessages = gameSettingsMessage.split("&");

			if (gameSettingsMessages.length == 5 && gameSettingsMessages[0] != null
					&& checkIfNumber(gameSettingsMessages[1]) && checkIfBoolean(gameSettingsMessages[2])
					&& checkIfBoolean(gameSettingsMessages[3]) && checkIfBoolean(gameSettingsMessages[4])) {
				String kiBehaviour = gameSettingsMessages[0];
				int kiDelay = Integer.parseInt(gameSettingsMessages[1]);
				boolean countFrom7to0 = Boolean.parseBoolean(gameSettingsMessages[2]);
				boolean allow2for3Raise = Boolean.parseBoolean(gameSettingsMessages[3]);
				boolean allowBlindRaise = Boolean.parseBoolean(gameSettingsMessages[4]);
				try {
					mainModel.getModelUINetworkCurrentPlayersOnClientSide().setGameSettingsOnClient(kiBehaviour, kiDelay,
							countFrom7to0, allow2for3Raise, allowBlindRaise);
				} catch (GameException ex) {
					logger.error(ex, ex);
				}
			}
		}

		if (usingClientConnection && message.indexOf("#SHOWBLINDRAISE#") >= 0) {
			// The offset 16 is the length of "#SHOWBLINDRAISE#". split always returns at least one
			// element, so index 0 exists; only that first field is read.
			String gameMessage = message.substring(16);
			logger.trace("SHOWBLINDRAISE message= " + gameMessage);

			String[] gameMessages = gameMessage.split("&");
			if (checkIfNumber(gameMessages[0])) {
				mainModel.getModelUIGuiStuff().showBlindRaisePanel(Integer.parseInt(gameMessages[0]));
			}
		}

		if (usingClientConnection && message.indexOf("#LOGINOK#") >= 0) {
			logger.trace("on client came LOGINOK");
			mainModel.getModelUINetworkConnectionStuff().loginSuccessful();

		}

		if (usingClientConnection && message.indexOf("#GAME#") >= 0) {
			String gameMessage = message.substring(6);
			logger.trace("GAMEmessage= " + gameMessage);

			// As with user and game settings, the server-version model ignores game updates and
			// returns before any parsing.
			if (mainModel.isServerVersion()) {
				logger.trace("GAMEmessage were ignored because Client == Serverplayer");
				return;
			}

			// Each case is selected by field count plus the command word; e.g.
			// "CURRENTLINES&40&10&2" passes pot 40, last raise 10 and raising slot 2 to
			// setCurrentLine. A shape that matches no case is only traced.
			String[] gameMessages = gameMessage.split("&");
			if (gameMessages.length == 5 && gameMessages[0].equals("SHOWPLAYERSCARD")
					&& checkIfNumber(gameMessages[1]) && checkIfNumber(gameMessages[2])
					&& checkIfNumber(gameMessages[4]) && gameMessages[3] != null) {
				mainModel.getModelUILayDownCard().setShowCard(Integer.parseInt(gameMessages[1]),
						Integer.parseInt(gameMessages[2]), gameMessages[3], Integer.parseInt(gameMessages[4]));
			}
			else if (gameMessages.length == 1 && gameMessages[0].equals("CARDACTIONREQUEST")) {
				mainModel.getModelUIGuiStuff().setHumanPlayersTurnActionText(
						Messages.getStringInternational("PleaseDiscardACard"));
			}
			else if (gameMessages.length == 1 && gameMessages[0].equals("RAISEREACTIONREQUEST")) {
				mainModel.getModelUIGuiStuff().setHumanPlayersTurnActionText(
						Messages.getStringInternational("PleaseChooseCallRaiseOrFoldInTheRightPanel"));
			}
			else if (gameMessages.length == 1 && gameMessages[0].equals("RESETALLCARDS")) {
				mainModel.getModelUILayDownCard().resetAllCards();
			}
			else if (gameMessages.length == 6 && gameMessages[0].equals("SHOWALLCARDSOFPLAYER")
					&& checkIfNumber(gameMessages[1]) && gameMessages[2] != null && gameMessages[3] != null
					&& gameMessages[4] != null && gameMessages[5] != null) {
				mainModel.getModelUILayDownCard().deckePlayersKartenAuf(Integer.parseInt(gameMessages[1]),
						gameMessages[2], gameMessages[3], gameMessages[4], gameMessages[5]);
			}
			else if (gameMessages.length == 5 && gameMessages[0].equals("MAKECARDSOFTHELASTROUNDGRAY")
					&& checkIfNumber(gameMessages[1]) && checkIfNumber(gameMessages[2])
					&& checkIfNumber(gameMessages[3]) && checkIfNumber(gameMessages[4])) {
				mainModel.getModelUILayDownCard().macheKartenDerLetztenRundeGrau(Integer.parseInt(gameMessages[1]),
						Integer.parseInt(gameMessages[2]), Integer.parseInt(gameMessages[3]), Integer.parseInt(gameMessages[4]));
			}
			else if (gameMessages.length == 5 && gameMessages[0].equals("SETACTIVEPLAYER") && checkIfNumber(gameMessages[1])
					&& checkIfNumber(gameMessages[2]) && gameMessages[3] != null && checkIfNumber(gameMessages[4])) {
				mainModel.getModelUIActivePlayer().setActivePlayer(Integer.parseInt(gameMessages[1]),
						Integer.parseInt(gameMessages[2]), gameMessages[3], Integer.parseInt(gameMessages[4]));
			}
			else if (gameMessages.length == 6 && gameMessages[0].equals("RESETALLPLAYERS")
					&& checkIfBoolean(gameMessages[1]) && checkIfNumber(gameMessages[2])
					&& checkIfNumber(gameMessages[3]) && checkIfNumber(gameMessages[4])
					&& checkIfNumber(gameMessages[5])) {
				// true oder false dann nr der active player und nr der Spieler und nr der during turn und cardsOnHand
				mainModel.getModelUIActivePlayer().resetAllPlayers(Boolean.parseBoolean(gameMessages[1]),
						Integer.parseInt(gameMessages[2]), Integer.parseInt(gameMessages[3]),
						Integer.parseInt(gameMessages[4]), Integer.parseInt(gameMessages[5]));
			}
			else if (gameMessages.length == 2 && gameMessages[0].equals("LOGMESSAGE") && gameMessages[1] != null) {
				mainModel.getModelUILogGameplay().appendLog(gameMessages[1]);
			}
			else if (gameMessages.length == 4 && gameMessages[0].equals("CURRENTLINES") && checkIfNumber(gameMessages[1])
					&& checkIfNumber(gameMessages[2]) && checkIfNumber(gameMessages[3])) {
				// pot lastRaise playerSlotPositionWhoRaised
				mainModel.getModelUICurrentLines().setCurrentLine(Integer.parseInt(gameMessages[1]),
						Integer.parseInt(gameMessages[2]), Integer.parseInt(gameMessages[3]));
			}
			else if (gameMessages.length == 3 && gameMessages[0].equals("PLAYERCALLRAISEFOLD")
					&& checkIfNumber(gameMessages[1]) && checkIfNumber(gameMessages[2])) {
				//playerpos soll 1|2(no raise, raise, call, fold)
				mainModel.getModelUIPlayerRaiseCallOrFold().playerCallsRaiseOrFold(Integer.parseInt(gameMessages[1]),
						Integer.parseInt(gameMessages[2]));
			}
			else if (gameMessages.length == 1 && gameMessages[0].equals("SETPLAYERSAUTOFOLD")) {
				mainModel.getModelUIPlayerRaiseCallOrFold().setPlayersAutofold();
			}
			else if (gameMessages.length == 3 && gameMessages[0].equals("SETPLAYERNAMES") && checkIfNumber(gameMessages[1])
					&& gameMessages[2] != null) {
				//playerSlot nickname
				mainModel.getModelUIActivePlayer().setPlayerName(Integer.parseInt(gameMessages[1]),
						gameMessages[2]);
			}
			else if (gameMessages.length == 1 && gameMessages[0].equals("STARTGAME")) {
				mainModel.getModelUINetworkCurrentPlayersOnClientSide().gameStarts();
			}
			else if (gameMessages.length == 1 && gameMessages[0].equals("ABORTGAME")) {
				mainModel.getModelUIGuiStuff().abortGame();
			}
			else if (gameMessages.length == 2 && gameMessages[0].equals("SHOWWAITNOTICE") && checkIfBoolean(gameMessages[1])) {
				mainModel.getModelUIGuiStuff().setShowWaitNotice(Boolean.parseBoolean(gameMessages[1]));
			}
			else {
				logger.trace("GameMessage couldn't be handled because not case applied: " + gameMessage);
			}
			

		}

	}

	/**
	 * Case-insensitive, in line with Boolean.parseBoolean, so any string that passes here parses
	 * to the matching value; null returns false.
	 */
	private boolean checkIfBoolean(String message) {
		if (message == null) {
			return false;
		}
		return (message.toUpperCase().equals("TRUE") || message.toUpperCase().equals("FALSE"));
	}

	/**
	 * True only when Integer.parseInt succeeds: null, empty text, surrounding spaces and values
	 * outside the int range all fail, so the later parseInt calls cannot throw.
	 */
	private boolean checkIfNumber(String message) {

		try {
			Integer.valueOf(Integer.parseInt(message));
		} catch (Exception ez) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the text before the last dot, e.g. "2.0.1" gives "2.0", or null if there is no dot.
	 * A null argument throws NullPointerException from lastIndexOf.
	 */
	public String extractBaseLineVersion(String versionsNr) {
		int lastPoint = versionsNr.lastIndexOf(".");
		if (lastPoint == -1) {
			return null;
		}
		return versionsNr.substring(0, lastPoint);
	}

}
