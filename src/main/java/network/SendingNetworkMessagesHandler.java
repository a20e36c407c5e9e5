/*
 * Builds the text lines of the game's network protocol and hands them to the connection this
 * instance was built with: a client connection for messages to the server, or a ServerLogic for
 * messages to one player or to all players. Each message starts with a tag between hash signs such
 * as #GAME#, #MESSAGE# or #ERROR#, and its fields are joined with '&'. Every outgoing text passes
 * through Helper.substituteGermanUmlaut before it is written. Each constructor sets exactly one of
 * the two using flags, and the private send methods check those flags, so a handler built for one
 * side logs and drops messages meant for the other. The two overloads that take a ServerSlave
 * write to it directly and skip those checks.
 */
package network;

import gameplay.Helper;

import java.io.IOException;
import java.util.Iterator;

import model.MainModel;
import model.NetworkPlayer;

import org.apache.log4j.Logger;

import other.Messages;

public class SendingNetworkMessagesHandler {

	private static Logger logger = Logger.getLogger(SendingNetworkMessagesHandler.class);

	/**
	 * Set only by the client-side constructor; null on a server-side handler and after
	 * setClienConnectionToNull.
	 */
	private Client client = null;

	/**
	 * Set only by the server-side constructor; null on a client-side handler and after
	 * setServerConnectionToNull.
	 */
	private ServerLogic serverLogic;
	/**
	 * True only while client is usable; sendThroughCurrentConnectionToServer checks this flag
	 * before it touches client.
	 */
	private boolean usingClientConnection=false;
	/**
	 * True only while serverLogic is usable; every server-side send path and
	 * abortAndRemoveAllClients check this flag before they use serverLogic.
	 */
	private boolean usingServerSlaveConnection=false;

	private MainModel mainModel;
	
	/**
	 * Server-side handler; ServerParallel creates one after each accepted connection and stores it
	 * in the MainModel.
	 */
	public SendingNetworkMessagesHandler(ServerLogic serverLogic, MainModel mainModel) {
		this.serverLogic = serverLogic;
		usingServerSlaveConnection=true;
		this.mainModel=mainModel;
	}

	public SendingNetworkMessagesHandler(Client client, MainModel mainModel) {
		this.client = client;
		usingClientConnection=true;
		this.mainModel=mainModel;
	}

	/**
	 * Clears the flag together with the reference, so later sends to the server only log a trace
	 * instead of dereferencing null.
	 */
	public void setClienConnectionToNull() {
		usingClientConnection=false;
		client = null;
	}

	/**
	 * Clears the flag together with the reference, so later sends to clients, kick and
	 * abortAndRemoveAllClients do nothing.
	 */
	public void setServerConnectionToNull() {
		usingServerSlaveConnection=false;
		serverLogic = null;
	}

	public boolean isUsingClientConnection() {
		return usingClientConnection;
	}

	public boolean isUsingServerSlaveConnection() {
		return usingServerSlaveConnection;
	}
	
	// /////////////////////////////////// SEND TO SERVER
	public void sendUserRequestToServer() throws IOException {
		// The tag alone, with no payload.
		String newText = "#USERREQUEST#";
		sendThroughCurrentConnectionToServer(newText);
	}

	public void sendGameSettingsRequestToServer() throws IOException {
		String newText = "#GAMESETTINGSREQUEST#";
		sendThroughCurrentConnectionToServer(newText);
	}

	public void sendChatMessageToServer(String message, String text) throws IOException {
		// The first argument is the sender part before '>', so ("Player1", "hi") gives
		// "#MESSAGE#Player1>hi".
		String newText = "#MESSAGE#" + message + ">" + text;
		logger.trace("sendChatMessageToServer:" + newText);
		sendThroughCurrentConnectionToServer(newText);
	}

	public void sendVersionToServer() throws IOException {
		String newText = "#VERSION#" + MainModel.PROGRAM_VERSION;
		sendThroughCurrentConnectionToServer(newText);
	}
	
	
	
	// GAME
	public void clientGamePlayerIsDiscardingCardRequestToServer(int cardNr) throws IOException {
		// Game requests share the #GAME# envelope, so card number 2 goes out as
		// "#GAME#SHOWCARD&2".
		envelopeGameMessageToServer("SHOWCARD&" + cardNr);
	}

	public void clientGameSpielerRaiseToServer() throws IOException {
		envelopeGameMessageToServer("RAISE");
	}

	public void clientGameSpielerCallToServer() throws IOException {
		envelopeGameMessageToServer("CALL");
	}

	public void clientGameSpielerFoldToServer() throws IOException {
		envelopeGameMessageToServer("FOLD");
	}

	public void clientGamePlayerAutomaticFoldToServer(boolean selected) throws IOException {
		// The boolean is written as text, for example "#GAME#AUTOFOLD&true".
		envelopeGameMessageToServer("AUTOFOLD&" + selected);
	}

	public void clientGamePlayerBlindRaiseToServer(int byValue) throws IOException {
		envelopeGameMessageToServer("BLINDRAISE&" + byValue);
	}

	private void envelopeGameMessageToServer(String text) throws IOException {
		String newText = "#GAME#" + text;
		sendThroughCurrentConnectionToServer(newText);
	}

	// ////////////////// SEND TO CHAT
	public void sendChatMessageToClient(String name, String text, String connectionUserName,
			boolean ifServertoAllClients) throws IOException {
		// Same format as the chat line sent to the server, but routed by name or to everybody
		// through the connection checks below.
		String newText = "#MESSAGE#" + name + ">" + text;
		sendThroughCurrentConnectionToClient(newText, connectionUserName, ifServertoAllClients);
	}

	public void sendChatMessageToClient(String name, String text, ServerSlave serverSlave) throws IOException {
		String newText = "#MESSAGE#" + name + ">" + text;
		// A null slave drops the message without logging, and this overload bypasses both the
		// connection flag and the connected-player check.
		if (serverSlave != null)
			serverSlave.sendMessageToClient(Helper.substituteGermanUmlaut(newText));
	}

	public void sendErrorMessageToClient(boolean critical, String text, ServerSlave serverSlave) throws IOException {
		// The critical flag comes first, so (true, "x") gives "#ERROR#true&x".
		String newText = "#ERROR#" + critical + '&' + text;
		if (serverSlave != null)
			serverSlave.sendMessageToClient(Helper.substituteGermanUmlaut(newText));
	}

	public void sendLoginSuccessfulToClient(String connectionUserName) throws IOException {
		// Sent only to the named user, and only if that user is currently marked connected.
		String newText = "#LOGINOK#";
		sendThroughCurrentConnectionToClient(newText, connectionUserName, false);
	}

	public void sendUsersSettingsToClient(int slotNr, boolean disabled, String newNickName, boolean isKi,
			String connectionUserName, boolean ifServertoAllClients) throws IOException {
		// Fields in order slot, disabled, nick, isKi, for example "#USER#2&false&Nick&true".
		String newText = "#USER#" + slotNr + '&' + disabled + '&' + newNickName + '&' + isKi;
		sendThroughCurrentConnectionToClient(newText, connectionUserName, ifServertoAllClients);
	}

	public void sendGameSettingsToClient(String connectionUserName, boolean ifServertoAllClients) throws IOException {
		String kiBehaviour = mainModel.getConfiguration().getKiBehaviour();
		int kiDelay = mainModel.getConfiguration().getKiDelay();
		boolean allowBlindRaise = mainModel.getConfiguration().isAllowBlindRaise();
		boolean allow2for3Raise = mainModel.getConfiguration().isAllow2for3Raise();
		boolean countFrom7to0 = mainModel.getConfiguration().isCount7to0();
		// The message order differs from the read order above: behaviour, delay, count7to0, 2for3,
		// blindRaise, for example "#GAMESETTINGS#b&500&true&false&true"; the receiver must parse
		// in this order.
		String newText = "#GAMESETTINGS#" + kiBehaviour + '&' + kiDelay + '&' + countFrom7to0 + '&' + allow2for3Raise
				+ '&' + allowBlindRaise;
		sendThroughCurrentConnectionToClient(newText, connectionUserName, ifServertoAllClients);
	}

	public void serverGameSendCardActionRequestToClient(String connectionUserName) throws IOException {
		envelopeGameMessageToClient("CARDACTIONREQUEST", connectionUserName, false);
	}

	public void serverGameSendRaiseReactionRequestToClient(String connectionUserName) throws IOException {
		envelopeGameMessageToClient("RAISEREACTIONREQUEST", connectionUserName, false);
	}

	public void serverGameShowPlayersCardToClient(int playerNr, int cardNumber, String card, int playerTyp,
			String connectionUserName) throws IOException {
		// Fields after the tag are player number, card number, card text and player type, each
		// separated by '&'.
		envelopeGameMessageToClient("SHOWPLAYERSCARD&" + playerNr + "&" + cardNumber + "&" + card + "&" + playerTyp,
				connectionUserName, false);
	}

	public void serverGameSetAutofoldToClient(String connectionUserName) throws IOException {
		// The payload ends in '&' with no value after it.
		envelopeGameMessageToClient("SETPLAYERSAUTOFOLD&", connectionUserName, false);
	}

	public void serverGameSetPlayerNamesToClient(int playerNr, String playerName, String connectionUserName)
			throws IOException {
		envelopeGameMessageToClient("SETPLAYERNAMES&" + playerNr + "&" + playerName, connectionUserName, false);
	}

	public void serverGameResetAllCardsToAllClients() throws IOException {
		// Broadcasts pass a null name and true, which takes the all-clients branch of the routing
		// method.
		envelopeGameMessageToClient("RESETALLCARDS", null, true);
	}

	public void serverGameStartGameToAllClients() throws IOException {
		envelopeGameMessageToClient("STARTGAME", null, true);
	}

	public void serverGameAbortGameToAllClients() throws IOException {
		envelopeGameMessageToClient("ABORTGAME", null, true);
	}

	public void serverGameShowAllCardsOfPlayerToClient(int playerNr, String card1, String card2, String card3,
			String card4, String connectionUserName) throws IOException {
		// Player number first, then the four card texts in argument order.
		envelopeGameMessageToClient("SHOWALLCARDSOFPLAYER&" + playerNr + "&" + card1 + "&" + card2 + "&" + card3 + "&"
				+ card4, connectionUserName, false);
	}

	public void serverGameMakeCardsofTheLastRoundGrayToClient(int player1cardNr, int player2cardNr, int player3cardNr,
			int player4cardNr, String connectionUserName) throws IOException {
		envelopeGameMessageToClient("MAKECARDSOFTHELASTROUNDGRAY&" + player1cardNr + "&" + player2cardNr + "&"
				+ player3cardNr + "&" + player4cardNr, connectionUserName, false);
	}

	public void serverGameResetAllPlayersToClient(boolean leaveInactiveLabels, int player1ResetType,
			int player2ResetType, int player3ResetType, int player4ResetType, String connectionUserName)
			throws IOException {
		// leaveInactiveLabels comes first, then the reset types for players 1 to 4.
		envelopeGameMessageToClient("RESETALLPLAYERS&" + leaveInactiveLabels + "&" + player1ResetType + "&"
				+ player2ResetType + "&" + player3ResetType + "&" + player4ResetType, connectionUserName, false);
	}

	public void serverGameSetActivePlayerToClient(int playerNr, int raisedStatus, String raisedPlayerName,
			int acticePlayerStatus, String connectionUserName) throws IOException {
		envelopeGameMessageToClient("SETACTIVEPLAYER&" + playerNr + "&" + raisedStatus + "&" + raisedPlayerName + "&"
				+ acticePlayerStatus, connectionUserName, false);
	}

	public void serverGameSendLogMessageToAllClients(String message) throws IOException {
		envelopeGameMessageToClient("LOGMESSAGE&" + message, null, true);
	}

	public void serverGameSendShowWaitNoticeToAllClients(boolean enabled) throws IOException {
		envelopeGameMessageToClient("SHOWWAITNOTICE&" + enabled, null, true);
	}

	public void serverGameSendPlayersCurrentLinesToClient(int playerNr, int currentLines, int currentLinesBet,
			String connectionUserName) throws IOException {
		envelopeGameMessageToClient("CURRENTLINES&" + playerNr + "&" + currentLines + "&" + currentLinesBet,
				connectionUserName, false);
	}

	public void serverGameSendPlayerCallRaiseFoldToClient(int playerNr, int action, String connectionUserName)
			throws IOException {
		envelopeGameMessageToClient("PLAYERCALLRAISEFOLD&" + playerNr + "&" + action, connectionUserName, false);
	}

	/**
	 * Wraps a game payload in the #GAME# tag and routes it like any other client message.
	 */
	private void envelopeGameMessageToClient(String text, String connectionUserName, boolean ifServertoAllClients)
			throws IOException {
		String newText = "#GAME#" + text;
		sendThroughCurrentConnectionToClient(newText, connectionUserName, ifServertoAllClients);
	}

	public void sendErrorMessageToClient(boolean critical, String text, String connectionUserName,
			boolean ifServerToAllClients) throws IOException {
		// Unlike the ServerSlave overload, this one goes through the connection flag and the
		// connected-player check.
		String newText = "#ERROR#" + critical + '&' + text;
		sendThroughCurrentConnectionToClient(newText, connectionUserName, ifServerToAllClients);
	}

	public void serverShowBlindRaisePanelToClient(int currentLines, String connectionUserName) throws IOException {
		// This message is not wrapped in #GAME#; its only field is the line count.
		String newText = "#SHOWBLINDRAISE#" + currentLines;
		sendThroughCurrentConnectionToClient(newText, connectionUserName, false);
	}

	// //////////////////////// SEND THROUGH CONENCTION

	private void sendThroughCurrentConnectionToServer(String text) throws IOException {

		// Returns right after writing so the trace below marks only the case where no client
		// connection exists.
		if (usingClientConnection) {
			client.sendMessageToServer(Helper.substituteGermanUmlaut(text));
			return;
		} 
		logger.trace("SENDTROUGHCURRENTCONNECTION Client ----------------------NIX");

	}

	/**
	 * Holds the monitor of the network-players object while iterating, so it excludes any other
	 * code that synchronizes on the same object; returns true only for a player whose name equals
	 * the argument and who is marked connected.
	 */
	private boolean isPlayerConnected(String connecionUserName){
		synchronized(mainModel.getCurrentNetworkPlayers()){
			Iterator itNetworkPlayer = mainModel.getCurrentNetworkPlayers().getNetworkPlayers().iterator();
			while(itNetworkPlayer.hasNext()){
				NetworkPlayer np = (NetworkPlayer) itNetworkPlayer.next();
				if(np.getName().equals(connecionUserName) && np.isConnected())
					return true;
			}
		}
		return false;
		
	}
	
	
	/**
	 * A single recipient is reached only when the handler is server-side, the broadcast flag is
	 * false, the name is non-null and that player is connected; a broadcast needs only the
	 * server-side flag. Any other combination is logged and dropped, so a call with ("Bob", false)
	 * for a disconnected Bob sends nothing.
	 */
	private void sendThroughCurrentConnectionToClient(String text, String connectionUserName,
			boolean ifServertoAllClients) throws IOException {

		logger.trace("sendThroughCurrentConnectionToClient an " + connectionUserName + " to all? "
				+ ifServertoAllClients + " text: " + text);
		
		// Also evaluated for broadcasts, where a null name makes it false and logs the
		// not-connected trace even though the broadcast below still goes out.
		boolean userConnected = isPlayerConnected(connectionUserName);
		if(!userConnected){
			logger.trace("USER NOT CONNECTED: "+connectionUserName);
			logger.trace("Message wasn't sent:"+text);
		}
		
		if (usingServerSlaveConnection
				&& (!ifServertoAllClients && (connectionUserName != null)
				&& userConnected)) {
			// Both failures are logged here and not rethrown, so a lost recipient does not abort
			// the caller's game logic.
			try {
				serverLogic.sendToClient(connectionUserName, Helper.substituteGermanUmlaut(text));
			} catch (ClientNotFoundException e) {
				logger.error("SendingNetworkMessagesHandler::Couldn't found client with name:" + connectionUserName, e);
			} catch(IOException e2){
				logger.error("SendingNetworkMessagesHandler::Error while Sending to:" + connectionUserName, e2);
			}
			return;
		} 
		if(usingServerSlaveConnection && ifServertoAllClients){
			// ServerLogic drops any client whose write fails during the broadcast.
			serverLogic.sendToAllClients(Helper.substituteGermanUmlaut(text));
			return;
		}
		logger.trace("SENDTROUGHCURRENTCONNECTION Server ----------------------NO CASE APPLIED");
	}

	
	/**
	 * Does nothing on a client-side handler.
	 */
	public void abortAndRemoveAllClients() {

		if(usingServerSlaveConnection)
			serverLogic.removeAllClients();
	}
	

	/**
	 * Order matters: the chat notice and the critical error go out first, then a 200 ms pause
	 * gives them time to be written before removeClient closes that player's socket. Any exception
	 * during the notification is ignored so the removal still happens.
	 */
	public void kick(String playerName) {
		
		if(usingServerSlaveConnection){
			
			//first notify the player that got kicked
			try{
				sendChatMessageToClient("Server", Messages.getStringInternational("ServerClosedConnectionAbortNetworkGame") + " "
						+ Messages.getStringInternational("AbortNetworkGame"), playerName, false);
				sendErrorMessageToClient(true, Messages.getStringInternational("ServerClosedConnection"), playerName, false);
				Thread.sleep(200);
			}catch(Exception e){}

			//now shut down connection
			serverLogic.removeClient(playerName);
		}
	}

}
