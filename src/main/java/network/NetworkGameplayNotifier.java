/*
 * Forwards gameplay events from the server's model to network clients. It registers as a listener
 * on six model interfaces and turns each callback into a message sent through the server's sending
 * handler. Events that name a seat are sent once to each player whose type is 2. For each such
 * receiver, the seat is renumbered to that receiver's own view by ActionPlay's relative-position
 * methods. Other events go to all clients in one broadcast call, several callbacks forward
 * nothing, and send failures are only logged.
 */
package network;

import gameplay.ActionPlay;
import gameplay.Player;

import java.io.IOException;
import java.util.Iterator;

import model.MainModel;
import model.UIInterfacActivePlayer;
import model.UIInterfaceCurrentLines;
import model.UIInterfaceGuiStuff;
import model.UIInterfaceLayDownCard;
import model.UIInterfaceLogGameplay;
import model.UIInterfacePlayerRaiseCallOrFold;

import org.apache.log4j.Logger;

public class NetworkGameplayNotifier implements UIInterfaceLayDownCard, UIInterfacActivePlayer, UIInterfaceLogGameplay,
	UIInterfaceCurrentLines, UIInterfacePlayerRaiseCallOrFold, UIInterfaceGuiStuff {
    private static Logger logger = Logger.getLogger(NetworkGameplayNotifier.class);
    private MainModel mainModel;
    private ActionPlay actionPlay;
	
	public NetworkGameplayNotifier(MainModel mainModel, ActionPlay actionPlay)  {
		this.mainModel = mainModel;
		this.actionPlay = actionPlay;
		mainModel.getModelUILayDownCard().addListener(this);
		mainModel.getModelUIActivePlayer().addListener(this);
		mainModel.getModelUILogGameplay().addListener(this);
		mainModel.getModelUICurrentLines().addListener(this);
		mainModel.getModelUIPlayerRaiseCallOrFold().addListener(this);
		mainModel.getModelUIGuiStuff().addListener(this);
	}
	
	/**
	 * Detaches from the card, active-player, log, current-lines and raise/call/fold models.
	 */
	public void removeAllListener() {
		mainModel.getModelUILayDownCard().removeListener(this);
		mainModel.getModelUIActivePlayer().removeListener(this);
		mainModel.getModelUILogGameplay().removeListener(this);
		mainModel.getModelUICurrentLines().removeListener(this);
		mainModel.getModelUIPlayerRaiseCallOrFold().removeListener(this);
	}
	
	/**
	 * Each network player gets the acting seat renumbered from its own position by
	 * calculateAPlayerNrRelativeToTheNetworkPlayersPosition. The card number, card text and player
	 * type pass through unchanged.
	 */
	public void setShowCard(int player, int cardNumber, String card, int playerTyp) {
		
		// A send failure to one client is logged, and the loop goes on to the remaining players.
		Iterator itPlayrers = actionPlay.getPlayers().iterator();     
        while (itPlayrers.hasNext()) {
        	Player p = (Player)itPlayrers.next();  
        	if (p.getPlayerType() == 2) {
        		int newPositionOfPlayersAction = actionPlay.calculateAPlayerNrRelativeToTheNetworkPlayersPosition(p.getPlayerNr(), player);
        		try {
        			mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameShowPlayersCardToClient(newPositionOfPlayersAction, cardNumber, card, playerTyp, p.getPlayerName());
        		} catch (IOException ex) { logger.error(ex,ex); }
        	}
        }
	}
	
	/**
	 * One broadcast to all clients, so no seat renumbering is needed.
	 */
	public void resetAllCards() {
		try {
			mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameResetAllCardsToAllClients();
		} catch (IOException ex) { logger.error(ex,ex); }
	}
	
	/**
	 * Returns at once, so this event is never forwarded to clients.
	 */
	public void showPlayersCards(int playerNr, String card1, String card2, String card3, String card4) {
		return;
	}
	
	public void makeCardsofTheLastRoundGray(int player1cardNr, int player2cardNr, int player3cardNr, int player4cardNr) {

		
		Iterator itPlayrers = actionPlay.getPlayers().iterator();     
        while (itPlayrers.hasNext()) {
        	Player p = (Player)itPlayrers.next();  
        	if (p.getPlayerType() == 2) {

        		 	
        		// The offset is player 0's position as seen by this receiver, and it picks one of
        		// four rotations of the card numbers.
        		int newNetworkPlayerNr = actionPlay.calculatePlayer0RelativeToNetworkPlayersPosition(p.getPlayerNr());

        		// Rotation per offset: 0 sends 1,2,3,4; 1 sends 4,1,2,3; 2 sends 3,4,1,2; 3 sends
        		// 2,3,4,1. For example, a receiver at offset 1 gets player4cardNr in its first
        		// slot. An offset outside 0 to 3 sends nothing to that receiver.
        		switch (newNetworkPlayerNr) {
        			case 0:
        				try {
        					mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameMakeCardsofTheLastRoundGrayToClient(player1cardNr, player2cardNr, player3cardNr, player4cardNr, p.getPlayerName());
        				} catch (IOException ex) { logger.error(ex,ex); }
        				break;
        			case 1:
        				try {
        					mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameMakeCardsofTheLastRoundGrayToClient(player4cardNr, player1cardNr, player2cardNr, player3cardNr, p.getPlayerName());
        				} catch (IOException ex) { logger.error(ex,ex); }
        				break;
        			case 2:
        				try {
        					mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameMakeCardsofTheLastRoundGrayToClient(player3cardNr, player4cardNr, player1cardNr, player2cardNr, p.getPlayerName());
        				} catch (IOException ex) { logger.error(ex,ex); }
        				break;
        			case 3:
	        			try {
        					mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameMakeCardsofTheLastRoundGrayToClient(player2cardNr, player3cardNr, player4cardNr, player1cardNr, p.getPlayerName());
        				} catch (IOException ex) { logger.error(ex,ex); }
        				break;
	        	}
        	}
        }
	}

	/**
	 * The four reset types rotate per receiver exactly as the card numbers do in
	 * makeCardsofTheLastRoundGray. leaveInactiveLabels goes unchanged to every client.
	 */
	public void resetAllPlayers(boolean leaveInactiveLabels, int player1ResetType, int player2ResetType, int player3ResetType, int player4ResetType) {
		
		Iterator itPlayrers = actionPlay.getPlayers().iterator();     
        while (itPlayrers.hasNext()) {
        	Player p = (Player)itPlayrers.next();  
        	if (p.getPlayerType() == 2) {

        		
        		int newNetworkPlayerNr = actionPlay.calculatePlayer0RelativeToNetworkPlayersPosition(p.getPlayerNr());

        		// Offset 2, for example, sends player3ResetType, player4ResetType,
        		// player1ResetType, player2ResetType in that order.
        		switch (newNetworkPlayerNr) {
        			case 0:
        				try {
							mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameResetAllPlayersToClient(leaveInactiveLabels, player1ResetType, player2ResetType, player3ResetType, player4ResetType, p.getPlayerName());
						} catch (IOException ex) { logger.error(ex,ex); }
	        			break;
        			case 1:
        				try {
							mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameResetAllPlayersToClient(leaveInactiveLabels, player4ResetType, player1ResetType, player2ResetType, player3ResetType, p.getPlayerName());
						} catch (IOException ex) { logger.error(ex,ex); }
	        			break;
        			case 2:
        				try {
							mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameResetAllPlayersToClient(leaveInactiveLabels, player3ResetType, player4ResetType, player1ResetType, player2ResetType, p.getPlayerName());
						} catch (IOException ex) { logger.error(ex,ex); }
	        			break;
        			case 3:
	        			try {
							mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameResetAllPlayersToClient(leaveInactiveLabels, player2ResetType, player3ResetType, player4ResetType, player1ResetType, p.getPlayerName());
						} catch (IOException ex) { logger.error(ex,ex); }
	        			break;
	        	}
        	}
        } 
	}
	/**
	 * Broadcasts each log line to all clients in one call.
	 */
	public void appendLog(String message) {
		try {
    		mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameSendLogMessageToAllClients(message);
        } catch (IOException ex) { logger.error(ex,ex); }
	}
	/**
	 * Only the seat is renumbered per receiver; currentLines and currentLinesBet are sent as
	 * given.
	 */
	public void currentLines(int player, int currentLines, int currentLinesBet) {
		
		Iterator itPlayrers = actionPlay.getPlayers().iterator();     
        while (itPlayrers.hasNext()) {
        	Player p = (Player)itPlayrers.next();  
        	if (p.getPlayerType() == 2) {
        		int newPositionOfPlayersAction = actionPlay.calculateAPlayerNrRelativeToTheNetworkPlayersPosition(p.getPlayerNr(), player);
        		try {
        			mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameSendPlayersCurrentLinesToClient(newPositionOfPlayersAction, currentLines, currentLinesBet, p.getPlayerName());
        		} catch (IOException ex) { logger.error(ex,ex); }        		
        	}
        } 
	}
	/**
	 * Empty, so autofold changes are not forwarded.
	 */
	public void setPlayersAutofold() {
		
	}
	/**
	 * The action code is passed through unchanged, and only the acting seat is renumbered for each
	 * network receiver.
	 */
	public void playerCallsRaiseOrFold(int playerNr, int action) {
		
		Iterator itPlayrers = actionPlay.getPlayers().iterator();     
        while (itPlayrers.hasNext()) {
        	Player p = (Player)itPlayrers.next();  
        	if (p.getPlayerType() == 2) {
        		int newPositionOfPlayersAction = actionPlay.calculateAPlayerNrRelativeToTheNetworkPlayersPosition(p.getPlayerNr(), playerNr);
        		try {
        			mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameSendPlayerCallRaiseFoldToClient(newPositionOfPlayersAction, action, p.getPlayerName());
        		} catch (IOException ex) { logger.error(ex,ex); }
        	}
        }
	}
	/**
	 * Each network client gets the name at the seat index seen from its own position, and this
	 * includes its own name when playerNr is its seat.
	 */
	public void setPlayerName(int playerNr, String playerName) {
		
		logger.trace("NEtworkGamePlayNotifier:setPlayerName playernr"+playerNr+" playername="+playerName);
		Iterator itPlayrers = actionPlay.getPlayers().iterator();     
        while (itPlayrers.hasNext()) {
        	Player p = (Player)itPlayrers.next();  
        	if (p.getPlayerType() == 2) {
        		int newPositionOfPlayersAction = actionPlay.calculateAPlayerNrRelativeToTheNetworkPlayersPosition(p.getPlayerNr(), playerNr);
        		logger.trace("newPosition:"+newPositionOfPlayersAction+" da p.getPlayerNr() = " +p.getPlayerNr());
        		try {
        			mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameSetPlayerNamesToClient(newPositionOfPlayersAction, playerName, p.getPlayerName());
        		} catch (IOException ex) { logger.error(ex,ex); } 	       		
        	}
        } 
	}
	
	/**
	 * Broadcasts the wait notice state to all clients in one call.
	 */
	public void setShowWaitNotice(boolean enabled) {
		try {
			mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameSendShowWaitNoticeToAllClients(enabled);
		} catch (IOException ex) {logger.error(ex,ex); }
	}
	
	
	/**
	 * Returns at once, so active-player changes are not forwarded by this class.
	 */
	public void setActivePlayer(int playerNr, int raisedStatus, String raisedPlayer, int acticePlayerStatus) {
		return;
	}
	
	/**
	 * Returns at once, so an abort is not sent to clients from here.
	 */
	public void abortGame() {
		return;
	}
	
	/**
	 * Returns at once, so the blind raise panel is not shown to clients from here.
	 */
	public void showBlindRaisePanel(int availableLines) {
		return;
	}
	
	/**
	 * Returns at once, so turn text is not forwarded to clients.
	 */
	public void setHumanPlayersTurnActionText(String message) {
		return;
	}
}
