package gameplay;

import java.io.IOException;
import java.util.Iterator;

import model.MainModel;

import org.apache.log4j.Logger;

import other.Messages;

/**
 * The game play is structured in a set of rounds. An ExecuteKITurnThread iterates through the players
 * of a round, calculates the behavior of KI players and stops itself when the game play has to wait
 * for a human or network player action.
 */
public class ExecuteKITurnThread extends Thread
{
	/**
	 * Most steps log at debug level; timeout waits and round ends are traced here.
	 */
	private static Logger logger = Logger.getLogger(ExecuteKITurnThread.class);

	/**
	 * Reference to the main model, which gives access to configuration, UI models and network handling.
	 */
	private MainModel mainModel;

	/**
	 * Reference to the ActionPlay instance that plays the rounds.
	 */
	private ActionPlay actionPlay;

	/**
	 * running determines whether the thread is still running
	 */
	private volatile boolean running;

	/**
	 * stopped is set by stopRunning(), so that a player folded after the countdown doesn't restart
	 * a stopped loop.
	 */
	private volatile boolean stopped = false;

	/**
	 * networkPlayerAutofoldAfter60SecThread is a Thread that starts a timed countdown of 60 seconds when a
	 * non-KI player is current player in a network game. After the 60 seconds the player is folded.
	 */
	private NetworkPlayerAutofoldAfter60SecThread networkPlayerAutofoldAfter60SecThread = null;

	/**
	 * The constructor of the ExecuteKITurnThread. ActionPlay starts the thread once it has stored it, since
	 * kiLogic stops it through that reference; it is stopped when the game play has to wait for a human or
	 * network player action.
	 * 
	 * @param mainModel mainModel reference for various model information
	 * @param actionPlay actionPlay calculates the game play
	 */
	public ExecuteKITurnThread(MainModel mainModel, ActionPlay actionPlay)
	{
		this.mainModel = mainModel;
		this.actionPlay = actionPlay;
		// Must be true before start(), or run() would see false and leave the loop at once.
		this.running = true;
	}

	/**
	 * run() moves on to the next player in the round. KI players act directly, for human and network
	 * players the thread stops and waits for their action. When the round is over, the next round is started.
	 */
	public void run()
	{
		try
		{
			// Each pass handles exactly one player; the loop ends when a human or network action
			// is awaited or the round is over.
			while (running)
			{
				/** Prepare new player rotation for checking the game play
				*/
				actionPlay.setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest(-1, -1);
				
				/** determine the next player
				*/
				actionPlay.setCurrentPlayerNr((actionPlay.getCurrentPlayerNr() + 1)%actionPlay.getNumberPlayers());
				
				// The leading player index must be valid here, or get() throws before any turn is
				// played.
				logger.debug("\n ExecuteKITurnThread.... current player:" + actionPlay.getCurrentPlayerNr() +
							 " " + "  leading one: " + actionPlay.getPlayers().get(actionPlay.getLeadingPlayerNr()).getPlayerNr());
			
				/** Calculate best player in current round
				*/
				int bestInCurrentRound = actionPlay.determineBestCurrentPlayerInCurrentRound();
				// A result of -1 means no best player exists yet, so nothing is looked up.
				if (bestInCurrentRound > -1)
					logger.debug("  current best: " + actionPlay.getPlayers().get(bestInCurrentRound).getPlayerNr() + "\n");
				
				
				/** If more than one player is still active, and
				*   it's the leading player's first turn or the round hasn't come back to the leading player
				*/
				if (actionPlay.getNumberActivePlayersInCurrentGame() != 1 &&
					(
					 (actionPlay.isLeadingTurn() ||
					 (actionPlay.getCurrentPlayerNr() != actionPlay.getLeadingPlayerNr()))))
				{
					/** determine player that is now on turn
					*/
					Player currentPlayer = actionPlay.getPlayers().get(actionPlay.getCurrentPlayerNr());
					
					/** only active and in the game not yet eliminated players can have a role in game plays
					*/
					if (currentPlayer.isActive() && !currentPlayer.isEliminated())
					{
						/** Reset the leading turn flag; a skipped seat leaves it to the leader
						*/
						actionPlay.setLeadingTurn(false);
						
						// This number is passed to the countdown thread and to the notifications,
						// not the list index.
						int currentPlayerNr = currentPlayer.getPlayerNr();

						/** If the game is being played over network, and
						*   it's not a KI player (playerType >= 1), and
						*   the player doesn't already want to fold as far as possible,
						*   then start the 60 seconds countdown for the player's action.
						*/
						if (mainModel.isNetworkGame() && 
								currentPlayer.getPlayerType() >= 1 &&
								!currentPlayer.isPlayerWantingToFoldAsFarAsPossible())
						{
							// The countdown starts before the player is asked to act, so the 60
							// seconds cover the whole wait.
							networkPlayerAutofoldAfter60SecThread = new NetworkPlayerAutofoldAfter60SecThread(mainModel, currentPlayerNr);
							logger.debug("STart Wait Thread");
						}	
						
						/** If the game is being played over network:
						*   - all players are notified about the current player
						* */
						if (mainModel.isNetworkGame()) 
						{
							// In network games everyone is notified, with the last flag true;
							// locally only the current player is.
							Iterator players = actionPlay.getPlayers().iterator();  
							while (players.hasNext()) 
							{
								Player p = (Player)players.next(); 
								actionPlay.notifyAboutActivePlayers(p, currentPlayerNr, -1,true);
							}
						}
						else
						{
							/**  If the game is played locally:
							*	- only the current player is notified
							* */
							actionPlay.notifyAboutActivePlayers(currentPlayer,currentPlayerNr, -1,false);
						}
						
						/** KI player: the KI logic calculates the move.
						* */
						if (currentPlayer.getPlayerType() == 0)
						{
							actionPlay.kiLogic(currentPlayer);
							// Delay KI execution a little bit
							try
							{
								// The configured delay is in seconds; sleep takes milliseconds,
								// e.g. 2 gives 2000 ms.
								sleep(mainModel.getConfiguration().getKiDelay()*1000);
							}
							catch (InterruptedException ex)
							{
								logger.error(ex,ex);
							}
						}
						
						/** Human player game calculation
						* */
						if (currentPlayer.getPlayerType() == 1)
						{
							/** Human player wants to fold as far as possible, so his turn
							*   is automatically folded
							*/
							if(currentPlayer.isPlayerWantingToFoldAsFarAsPossible())
							{
								logger.debug("DEBUG - human AUTOFOLD");
								try
								{
									actionPlay.playerFold(currentPlayer.getPlayerNr(), true, true);
								}
								catch(ActionIsntRequiredException ex)
								{
									// playerFold can be called here, because all necessary checks
									// were done in this ExecuteKITurnThread class. For the case that 
									// this Exception will be thrown, the Exception only needs to be 
									// catched and nothing more needs to be done.
								}
							}
							/** otherwise wait for the player's action
							*/
							else
							{
								logger.debug("DEBUG - human waiting for action");
								currentPlayer.setPlayersTurnForCardAction(true);
								mainModel.getModelUIGuiStuff().setHumanPlayersTurnActionText(Messages.getStringInternational("PleaseDiscardACard"));
								// Stops the loop; the player's own action must restart the game
								// play.
								running = false;
							}
						}
						/** calculation of game move for a player that acts remotely
						*/
						if (currentPlayer.getPlayerType() == 2) 
						{
							if(currentPlayer.isPlayerWantingToFoldAsFarAsPossible())
							{
								logger.debug("DEBUG - Network player AUTOFOLD");
								try
								{
									actionPlay.playerFold(currentPlayer.getPlayerNr(), true, true);
								}
								catch(ActionIsntRequiredException ex)
								{
									// playerFold can be called here, because all necessary checks
									// were done in this ExecuteKITurnThread class. For the case that 
									// this Exception will be thrown, the Exception only needs to be 
									// catched and nothing more needs to be done.
								}
							}
							else
							{
								logger.debug("DEBUG - network player waiting for action");
								currentPlayer.setPlayersTurnForCardAction(true);
								try
								{
									mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameSendCardActionRequestToClient(currentPlayer.getPlayerName());
								}
								catch (IOException ex)
								{
									logger.error(ex,ex);
								}
								// Set even after a failed send, so the loop still waits for this
								// player.
								running = false; 
							}
						}
						/** Check for timeouts of the player's action
						*/
						// Read once, because stopAutoFoldWaiting sets the field to null from another thread.
						NetworkPlayerAutofoldAfter60SecThread autofoldThread = networkPlayerAutofoldAfter60SecThread;
						if (autofoldThread != null)
						{
							// This block holds the lock on the countdown object, and
							// stopAutoFoldWaiting holds the lock on this thread object, so the two
							// never block each other.
							synchronized(autofoldThread)
							{
								/* If the countdown thread is still running, wait for it and
								*  fold the player if he didn't react in time
								*/
								if(autofoldThread.isRunning())
								{
									logger.debug("Wait for networkPlayerAutofoldAfter60SecThread");
									try
									{
										// Blocks this game loop for up to 60 seconds until the
										// countdown ends or is stopped.
										autofoldThread.join();
										if (!autofoldThread.isPlayerReactsInTime())
										{
											logger.debug("NetworkPlayerAutofoldAfter60SecThread - AUTOFOLD");
											// Restarts the loop after the timeout, because the
											// player was folded in place of acting, unless the
											// loop was stopped meanwhile.
											running = !stopped;
											currentPlayer.setPlayersTurnForCardAction(false);
											mainModel.getModelUILogGameplay().appendLog(actionPlay.getPlayer(currentPlayer.getPlayerNr()).getPlayerName()+ " " + Messages.getStringInternational("DoesntReactIn60SecNeedToFoldHim"));
											// An ActionIsntRequiredException here skips the
											// autofold flags set below but is otherwise ignored.
											actionPlay.playerFold(currentPlayer.getPlayerNr(), true, true);
											if(currentPlayer.getPlayerType() == 1)
											{
												mainModel.getModelUIPlayerRaiseCallOrFold().setPlayersAutofold();
												// Marks the player to fold as far as possible, so
												// later turns fold without another 60 second wait.
												actionPlay.getPlayer(currentPlayer.getPlayerNr()).setPlayerWantingToFoldAsFarAsPossible(true);
											}
											if(currentPlayer.getPlayerType() == 2)
											{
												try
												{
													mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameSetAutofoldToClient(currentPlayer.getPlayerName());
													actionPlay.getPlayer(currentPlayer.getPlayerNr()).setPlayerWantingToFoldAsFarAsPossible(true);
												}
												catch (IOException ex)
												{
													logger.error(ex,ex);
												}
											}
										}
										else
										{
											logger.debug("NetworkPlayerAutofoldAfter60SecThread - without fold");
										}
									}
									catch (InterruptedException ex)
									{
										logger.error(ex,ex);
									}
									catch(ActionIsntRequiredException ex)
									{
										// playerFold can be called here, because all necessary checks
										// were done in this ExecuteKITurnThread class. For the case that 
										// this Exception will be thrown, the Exception only needs to be 
										// catched and nothing more needs to be done.
									}
								}
							}
						}	
						logger.debug("_After Playround");
					}
					else
					{
						logger.debug("Player " + currentPlayer.getPlayerNr() + " is already elmimnated or inactive.");
					}
				}
				/** Otherwise the current round is finished. Determine the best player
				*   and start the next round.
				*/
				else
				{
					// Set to -1 here; it is always overwritten below.
					int bestPlayerInRound = -1;
					logger.debug("Round is over. Current number of players:" + actionPlay.getNumberActivePlayersInCurrentGame());
					if(actionPlay.getNumberActivePlayersInCurrentGame() == 1)
					{
						Player activePlayer = null;
						Iterator itPlay = actionPlay.getPlayers().iterator();  
						while (itPlay.hasNext()) 
						{
							Player p = (Player)itPlay.next(); 
							// The last active, not eliminated player in the list is taken; with
							// exactly one left this is the winner.
							if(p.isActive() && !p.isEliminated())
							{
								activePlayer = p;
							}
						}
						// If no player matches, activePlayer stays null and this line throws.
						logger.debug("Current number of players == 1. Therefore " + activePlayer.getPlayerNr() + " wins.");
						bestPlayerInRound = activePlayer.getPlayerNr();
					}
					else
					{
						bestPlayerInRound = actionPlay.determineBestCurrentPlayerInCurrentRound();
						// No active player's card follows when the only lead card is a folded
						// player's; then the player who took over the lead wins the round.
						if (bestPlayerInRound == -1)
							bestPlayerInRound = actionPlay.getLeadingPlayerNr();
					}
					// The round result is recorded before the next round starts, so the next round
					// can read it.
					actionPlay.getPlayerLeadingInRound().add(Integer.valueOf(bestPlayerInRound));
					logger.info("Round is over. Best player was " + bestPlayerInRound + ". Start new round.");
					logger.info("--------------------------------");
					// Set before the next round starts, so this loop ends once that call returns.
					running = false;
					actionPlay.startGamePlay4Rounds();
				}
			}
		}
		catch (GameException ex)
		{
			// A GameException ends the loop for good; only the log shows it.
			logger.error(ex,ex);
		}
	}
	
	/**
	 * stopRunning() is used to request the ExecuteKITurnThread to stop the current game play loop.
	 */
	public void stopRunning()
	{
		logger.debug("ExecutorKITurnThread::stopRunning()..");
		// Only read at the next loop check; a pass that is already running finishes first.
		running = false;
		stopped = true;
	}
	
	/**
	 * stopAutoFoldWaiting() is used to stop the 60 seconds waiting for the action of a player,
	 * e.g. when the player has reacted in time.
	 */
	public synchronized void stopAutoFoldWaiting()
	{
		logger.debug("ExecutorKITurnThrad:.stopAutoFoldWaiting()");
		
		/** stops the thread for waiting 60 sec for a human or network player
		*/
		if(networkPlayerAutofoldAfter60SecThread != null && networkPlayerAutofoldAfter60SecThread.isRunning())
		{
			logger.debug("stopAutoFoldWaiting()");
			// Sets the reacted flag before the join, so the waiting loop sees the player in time
			// and does not fold.
			networkPlayerAutofoldAfter60SecThread.terminateThread();
			try
			{
				networkPlayerAutofoldAfter60SecThread.join();
			}
			catch (InterruptedException ex)
			{
				logger.error(ex,ex);
			}
			// Cleared so a later check does not join an old countdown again.
			networkPlayerAutofoldAfter60SecThread = null;
		}
	}
}
