/*
 * Server-side handler for player actions that arrive from network clients. It registers with the
 * model's network-received listener list when it is built. Each callback looks up the Player by
 * the connection's user name, does nothing if no player matches, and otherwise drives ActionPlay.
 * When ActionPlay refuses a raise, call, fold or card choice, a localized error is sent back to
 * that player by name through the server's sending handler. Autofold and blind raise only set
 * values on the player, and send failures are logged rather than rethrown.
 */
package network;

import gameplay.ActionIsntRequiredException;
import gameplay.ActionPlay;
import gameplay.Player;

import java.io.IOException;

import model.MainModel;
import model.UIInterfaceNetworkReceivedOnServerGame;

import org.apache.log4j.Logger;

import other.Messages;

public class NetworkGamePlayServerSide implements UIInterfaceNetworkReceivedOnServerGame {
    private static Logger logger = Logger.getLogger(NetworkGamePlayServerSide.class);
	
    private MainModel mainModel;
    private ActionPlay actionPlay;
    
	/**
	 * Registration happens in the constructor, so callbacks can arrive as soon as the object
	 * exists. This class never removes the registration.
	 */
	public NetworkGamePlayServerSide(MainModel mainModel, ActionPlay actionPlay)  {
		this.mainModel = mainModel;
		this.actionPlay = actionPlay;
		mainModel.getModelUINetworkReceivedOnServerGame().addListener(this);
	}
	
	/**
	 * The line check comes first. Too few lines sends the refusal text plus NotEnoughLines. A
	 * raise that ActionPlay rejects with ActionIsntRequiredException gets only the plain refusal
	 * text.
	 */
	public void clientRaise(String connectionUserName) {
	
		Player p = actionPlay.findPlayer(connectionUserName);
		if (p != null)  {
			
			if (actionPlay.checkWhetherThereAreEnoughLinesToRaise(p) == true) {     
				try {
					actionPlay.playerRaise(p.getPlayerNr());
				} catch (ActionIsntRequiredException ex) {
					logger.error(ex,ex);
					try {
						mainModel.getSendingNetworkMessagesHandlerFromServer().sendErrorMessageToClient(true, Messages.getStringInternational("RaisingNotAllowedNow"), p.getPlayerName(), false);
	               	} catch (IOException e2) { logger.error(e2,e2); }
	            }
			}
			else {
				try {
					mainModel.getSendingNetworkMessagesHandlerFromServer().sendErrorMessageToClient(true, Messages.getStringInternational("RaisingNotAllowedNow")+" "+Messages.getStringInternational("NotEnoughLines"), p.getPlayerName(), false);
	        	} catch (IOException ex) { logger.error(ex,ex); }
			}
		}
	}
	/**
	 * playKlopfenRound(false) runs only after playerCall succeeds. If the call throws, the round
	 * is not advanced and the client gets CallingNotAllowedNow.
	 */
	public void clientCall(String connectionUserName) {		
		
		Player p = actionPlay.findPlayer(connectionUserName);
		if (p != null)  {
			try {          	  
				actionPlay.playerCall(p.getPlayerNr());
				actionPlay.playKlopfenRound(false);
			} catch (ActionIsntRequiredException ex) {
				logger.error(ex,ex);
				try {
					mainModel.getSendingNetworkMessagesHandlerFromServer().sendErrorMessageToClient(true, Messages.getStringInternational("CallingNotAllowedNow"), p.getPlayerName(), false);
	            } catch (IOException e2) { logger.error(e2,e2); }
	        }
		}		
	}
	
	/**
	 * Both flags to playerFold are false here. As with calling, the round is played only when the
	 * fold is accepted.
	 */
	public void clientFold(String connectionUserName) {     		
		
		Player p = actionPlay.findPlayer(connectionUserName);
		if (p != null)  {
			try {
				actionPlay.playerFold(p.getPlayerNr(), false, false);
				actionPlay.playKlopfenRound(false);
			} catch (ActionIsntRequiredException ex) {
	            logger.error(ex,ex);
	            try {
	               	mainModel.getSendingNetworkMessagesHandlerFromServer().sendErrorMessageToClient(true, Messages.getStringInternational("FoldingNotAllowedNow"), p.getPlayerName(), false);
	            } catch (IOException e2) { logger.error(e2,e2); }
	        }
		}
		
	}
	
	/**
	 * Only stores the flag. Nothing is sent back and no round is played.
	 */
	public void clientAutofold(String connectionUserName, boolean foldAFAP) {

		Player p = actionPlay.findPlayer(connectionUserName);
		if (p != null) { 
			actionPlay.getPlayer(p.getPlayerNr()).setPlayerWantingToFoldAsFarAsPossible(foldAFAP);
		}
		
	}
	
	/**
	 * Checks run in a fixed order, and each failure sends at most one error and returns. The order
	 * is: a pending reaction to a raise, then not the player's turn, then a choice ActionPlay
	 * rejects, then a card already discarded. Only after all four pass is the card possibly saved
	 * for the raise case, marked discarded, and the round played.
	 */
	public void clientSelectsCard(String connectionUserName, int cardNr) {
		logger.trace("clientSelectsCard");
		
    	Player p = actionPlay.findPlayer(connectionUserName);
        
        logger.debug("CLIENTSELECTSCARD  connectionUserName  ="+connectionUserName+ " found Playername="+(p != null ? p.getPlayerName() : null));
        
        if (p == null) {
        	return;
        }
        
        logger.debug("CLIENTSELECTSCARD  p.isPlayersTurnForCardAction()"+p.isPlayersTurnForCardAction()+" p.isPlayersTurnForRaiseReaction() "+p.isPlayersTurnForRaiseReaction());
        
        // This case must be tested before the plain turn check, which would also catch it. Testing
        // it first gives the player the more specific hint about the action panel.
        if (p.isPlayersTurnForCardAction() == false && p.isPlayersTurnForRaiseReaction() == true) {
        	try {
        		mainModel.getSendingNetworkMessagesHandlerFromServer().sendErrorMessageToClient(true, Messages.getStringInternational("ReactionToRaiseRequired")+" "+Messages.getStringInternational("ActionPanelIsToTheRightOfYourCards"), p.getPlayerName(), false);
        	} catch (IOException ex) { logger.error(ex,ex); }  
            
 
           return;
        }

       
        logger.debug("before clientSelectsCard");
              
        if (p.isPlayersTurnForCardAction() == false) {
        	try {
        		mainModel.getSendingNetworkMessagesHandlerFromServer().sendErrorMessageToClient(true, Messages.getStringInternational("CardHasntBeenDiscarded")+" "+Messages.getStringInternational("ItIsntYourTurn"), p.getPlayerName(), false);
        	} catch (IOException ex) { logger.error(ex,ex); }          
        	logger.debug("CLIENTSELECTSCARD Playername="+p.getPlayerName()+" card has been resete. now return");
        	return;
        }
        
        logger.debug("CLIENTSELECTSCARD Playername="+p.getPlayerName()+" AFTER card has been reset.");
        
        try {
			if (actionPlay.checkWhetherUserSelectionIsCorrect(p.getPlayerNr(), cardNr) != true)
			{
				try {
	        		mainModel.getSendingNetworkMessagesHandlerFromServer().sendErrorMessageToClient(true, Messages.getStringInternational("ActionNotAllowed")+" "+ Messages.getStringInternational("CardIsntTheSameColor"), p.getPlayerName(), false);
	        	} catch (IOException ex) { logger.error(ex,ex); } 
				return;
			}
		} catch (Exception e) {
			logger.error(e,e);
			return;
		}
        
        if (actionPlay.getPlayer(p.getPlayerNr()).isCardAlreadyDiscarded(cardNr))
        {
        	try {
        		mainModel.getSendingNetworkMessagesHandlerFromServer().sendErrorMessageToClient(true, Messages.getStringInternational("ActionNotAllowed")+" "+Messages.getStringInternational("CardAlreadyDiscarded"), p.getPlayerName(), false);
        	} catch (IOException ex) { logger.error(ex,ex); }
        	return;
        }
      
        
        // One-shot flag. The first card discarded after it is set goes to
        // addCardWhenSomeoneRaisedTheLeadingPlayer, and clearing the flag keeps later discards
        // from being added.
        if (actionPlay.isDiscardingCardAfterRaisingHasToBeSaved()) {
        	
        	actionPlay.addCardWhenSomeoneRaisedTheLeadingPlayer(actionPlay.getPlayer(p.getPlayerNr()).getCard(cardNr));
        	logger.trace("____actionPlay.addCardWhenSomeoneRaisedTheLeadingPlayer(actionPlay.getPlayer("+p.getPlayerNr()+").getCard("+cardNr+"));");	
        	actionPlay.setDiscardingCardAfterRaisingHasToBeSaved(false);
        }
        
            
        logger.debug("CLIENTSELECTSCARD Playername="+p.getPlayerName()+" discards card!");
        
  		// If either call throws ActionIsntRequiredException, the client is told the discard is not
  		// allowed now. A mark that setDiscardedCards already made is not undone here.
  		try {
  			actionPlay.getPlayer(p.getPlayerNr()).setDiscardedCards(cardNr);    	  
        	actionPlay.playRound();
  		} catch (ActionIsntRequiredException ex) {
  	        logger.error(ex,ex);
  	        try {
  	        	mainModel.getSendingNetworkMessagesHandlerFromServer().sendErrorMessageToClient(true, Messages.getStringInternational("DiscardCardIsntAllowedNow"), p.getPlayerName(), false);
  			} catch (IOException e2) { logger.error(e2,e2); }  					
  	    }        
        
	}
	
	/**
	 * Records the requested line count on the player without checking it or replying.
	 */
	public void clientBlindRaises(String connectionUserName,int linesBet) {
		Player p = actionPlay.findPlayer(connectionUserName);
		if (p != null) {
			p.setWantingToBlindRaise(linesBet);
		}
	}
	
}
