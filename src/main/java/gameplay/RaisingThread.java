package gameplay;

import java.io.IOException;
import java.util.Iterator;

import model.MainModel;

import org.apache.log4j.Logger;

import other.Messages;

/**
 * 
 * Raising Round.
 * 
 */
public class RaisingThread extends Thread {
    private static Logger logger = Logger.getLogger(RaisingThread.class);
    private MainModel mainModel;
    private ActionPlay actionPlay;

    private volatile boolean running;
    // Set by stopRunning(), so that a player folded after the countdown doesn't restart a stopped loop.
    private volatile boolean stopped = false;
    private NetworkPlayerAutofoldAfter60SecThread networkPlayerAutofoldAfter60SecThread = null;

    /**
     * The constructor starts the thread itself, so the fields it sets must be assigned before
     * start() and callers must not call start() again.
     */
    public RaisingThread(MainModel mainModel, ActionPlay actionPlay) {
        this.mainModel = mainModel;
        this.actionPlay = actionPlay;
        running = true;
        start();
    }

    /**
     * Note that one can't be surely about active players - the one who has raised can stay on his own with all other one have folded
     */
    @Override
    public void run() {
        logger.debug("RAISING!!!!!!!!!! THREAD");

        try {
            // Each pass handles one seat. The loop ends when the round is over or when a human or
            // network player must answer; the rest of that player's turn is driven from outside
            // this thread.
            while (running) {

                //set the next player
                actionPlay.setCurrentRaisingTurnPlayerNr((actionPlay.getCurrentRaisingTurnPlayerNr() + 1) % actionPlay.getNumberPlayers());
                logger.debug("NEW RaisingThread.... current:" + actionPlay.getCurrentRaisingTurnPlayerNr() + " with poor players: "
                        + actionPlay.isRaisingRoundButStartWith4PlayroundsAfterwards());

                //still other players
                if (actionPlay.getNumberActivePlayersInCurrentGame() != 1
                        && (actionPlay.isRecentlyRaised() || actionPlay.getCurrentRaisingTurnPlayerNr() != actionPlay.getPlayerWhoRaised())) {

                    // The flag is cleared once it has let the loop past the raiser. Unless someone
                    // raises again, the turn returning to getPlayerWhoRaised() then ends the
                    // round. A player whose seat is skipped as inactive, eliminated or poor also
                    // clears it.
                    actionPlay.setRecentlyRaised(false);
                    // The list is indexed by turn number, so seat i of getPlayers() must belong to
                    // turn number i.
                    Player currentPlayer = actionPlay.getPlayers().get(actionPlay.getCurrentRaisingTurnPlayerNr());

                    //if the player is active, not eliminated and not poor
                    if (currentPlayer.isActive() && !currentPlayer.isEliminated() && !currentPlayer.isPoor()) {
                        // Inactive, eliminated and poor players get no turn, but the loop still
                        // steps past their seat on the next pass.
                        int currentPlayerNr = currentPlayer.getPlayerNr();

                        //player is not a KI in a network game, then wait for his raising decision, max 60 sec
                        if (mainModel.isNetworkGame() && currentPlayer.getPlayerType() >= 1
                                && !currentPlayer.isPlayerWantingToFoldAsFarAsPossible()) {
                            // The watchdog is only started for non-KI players in a network game
                            // who have not chosen autofold. It is joined further down in this same
                            // pass, and its only effect here is to fold a player who does not
                            // answer in time.
                            networkPlayerAutofoldAfter60SecThread = new NetworkPlayerAutofoldAfter60SecThread(mainModel, currentPlayerNr);
                        }

                        //contact the other clients/players for gui-updating their active players panel in network games
                        if (mainModel.isNetworkGame()) {
                            // Every player is sent the update with the network flag set, so each
                            // client can refresh its own active players panel.
                            Iterator players = actionPlay.getPlayers().iterator();
                            while (players.hasNext()) {
                                Player p = (Player) players.next();
                                actionPlay.notifyAboutActivePlayers(p, currentPlayerNr, 0, true);
                            }
                        } else {//update the own gui
                            actionPlay.notifyAboutActivePlayers(currentPlayer, currentPlayerNr, 0, false);
                        }

                        logger.debug("current player:" + currentPlayer.getPlayerNr());

                        //case ki
                        if (currentPlayer.getPlayerType() == 0) {
                            actionPlay.kiLogicAfterARaise(currentPlayer);
                            try {
                                // The configured KI delay is in seconds. For example, a delay of 2
                                // sleeps 2000 ms so moves can be followed in the GUI. An interrupt
                                // only cuts the pause short; the loop keeps going.
                                Thread.sleep(mainModel.getConfiguration().getKiDelay() * 1000);
                            } catch (InterruptedException ex) {
                                logger.error(ex, ex);
                            }

                        }

                        //case human player
                        if (currentPlayer.getPlayerType() == 1) {

                            if (currentPlayer.isPlayerWantingToFoldAsFarAsPossible()) {//autofold
                                logger.debug("DEBUG - human AUTOFOLD");

                                // A player who chose autofold is folded without being asked. If
                                // the fold is not required, the exception is ignored and the loop
                                // moves on.
                                try {
                                    //fold the player
                                    actionPlay.playerFold(currentPlayer.getPlayerNr(), true, true);
                                } catch (ActionIsntRequiredException ex) {
                                    //nothing to do
                                }

                            } else {//wait for action

                                logger.debug("DEBUG - human waiting for action");
                                // Marking the player's turn lets the GUI accept the call, raise or
                                // fold choice. Clearing running leaves the loop after this pass.
                                currentPlayer.setPlayersTurnForRaiseReaction(true);
                                mainModel.getModelUIGuiStuff().setHumanPlayersTurnActionText(
                                                Messages.getStringInternational("PleaseChooseCallRaiseOrFoldInTheRightPanel"));

                                //exit/wait for GUI action
                                running = false;
                            }
                        }//human actions

                        //case network player
                        if (currentPlayer.getPlayerType() == 2) {
                            if (currentPlayer.isPlayerWantingToFoldAsFarAsPossible()) {//autofold
                                logger.debug("DEBUG - Networkplayer AUTOFOLD");

                                try {
                                    //fold the player
                                    actionPlay.playerFold(currentPlayer.getPlayerNr(), true, true);
                                } catch (ActionIsntRequiredException ex) {
                                    //nothing to do
                                }
                            } else {//wait for gui-action
                                logger.debug("DEBUG - network player waiting for action");
                                // The client is asked for its decision by player name. If sending
                                // fails, this is only logged, and the thread still stops to wait
                                // as for a human player.
                                currentPlayer.setPlayersTurnForRaiseReaction(true);

                                try {
                                    mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameSendRaiseReactionRequestToClient(
                                            currentPlayer.getPlayerName());
                                } catch (IOException ex) {
                                    logger.error(ex, ex);
                                }

                                //exit/wait for GUI action
                                running = false;
                            }
                        }//network player actions

                        //wait for the network player - watchdog thread
                        // Read once, because stopAutoFoldWaiting sets the field to null from another thread.
                        NetworkPlayerAutofoldAfter60SecThread autofoldThread = networkPlayerAutofoldAfter60SecThread;
                        if (autofoldThread != null) {
                            // The block is entered only for a watchdog started in this or an
                            // earlier pass. It waits only while that watchdog is still running.
                            synchronized (autofoldThread) {
                                if (autofoldThread.isRunning()/*not already finished*/) {

                                    logger.debug("wait for networkPlayerAutofoldAfter60SecThread");
                                    try {

                                        // This blocks the raising thread until the watchdog
                                        // finishes, either through a timeout or through
                                        // stopAutoFoldWaiting().
                                        autofoldThread.join();

                                        //player didn't react in time - fold him
                                        if (!autofoldThread.isPlayerReactsInTime()) {
                                            logger.debug("NetworkPlayerAutofoldAfter60SecThread - AUTOFOLD");
                                            // running is set back to true because the player did
                                            // not answer in time and is folded here, so the loop
                                            // carries on with the next seat instead of waiting for
                                            // a reaction, unless the loop was stopped meanwhile.
                                            running = !stopped;
                                            currentPlayer.setPlayersTurnForRaiseReaction(false);
                                            mainModel.getModelUILogGameplay().appendLog(
                                                    actionPlay.getPlayer(currentPlayer.getPlayerNr()).getPlayerName() + " "
                                                            + Messages.getStringInternational("DoesntReactIn60SecNeedToFoldHim"));

                                            //fold player
                                            actionPlay.playerFold(currentPlayer.getPlayerNr(), true, true);

                                            //for human player the button should be activated at least
                                            if (currentPlayer.getPlayerType() == 1) {
                                                mainModel.getModelUIPlayerRaiseCallOrFold().setPlayersAutofold();
                                                // Besides folding now, the player is switched to
                                                // autofold, so later turns fold this player without
                                                // waiting.
                                                actionPlay.getPlayer(currentPlayer.getPlayerNr()).setPlayerWantingToFoldAsFarAsPossible(true);
                                            }

                                            //for network players are just folded and fact is known to the player - autofold
                                            if (currentPlayer.getPlayerType() == 2) {
                                                try {
                                                    mainModel.getSendingNetworkMessagesHandlerFromServer().serverGameSetAutofoldToClient(
                                                            currentPlayer.getPlayerName());
                                                    // The flag is only set after the client has been
                                                    // told about autofold. If sending fails, the flag
                                                    // stays unchanged.
                                                    actionPlay.getPlayer(currentPlayer.getPlayerNr()).setPlayerWantingToFoldAsFarAsPossible(true);
                                                } catch (IOException ex) {
                                                    logger.error(ex, ex);
                                                }
                                            }

                                        } else {
                                            logger.debug("NetworkPlayerAutofoldAfter60SecThread - without fold");
                                        }
                                    } catch (InterruptedException ex) {
                                        logger.error(ex, ex);
                                    } catch (ActionIsntRequiredException ex) {
                                        //nothing to do
                                    }
                                }
                            }//end synchronized
                        }

                        logger.debug("_after RaisingThread");

                    } else {//player is not active or eliminated
                        logger.debug("Player " + currentPlayer.getPlayerNr() + " is already eliminated or inactive");
                    }
                }
                else {//raising round finished, exit.

                    //just one active left or the other players have had their turn
                    logger.debug(" Bet-/Raise-round is over");
                    logger.debug("--------------------------------");
                    // The round ends when only one active player is left, or when the turn has
                    // come back to the last raiser with no new raise since.
                    running = false;//exit from while

                    //the leading player leads when play goes on if no card of his lies in this round yet, also when the lead passed to him because the raiser whose turn it was folded
                    if (actionPlay.getRound() - 1 >= actionPlay.getPlayer(actionPlay.getLeadingPlayerNr()).getDiscardedCards().size()) {
                        logger.debug("LEADINGPLAYER hasn't led yet --> leadingTurn = true;");
                        actionPlay.setLeadingTurn(true);
                    }

                    //was this raise with players who earlier were raising-poor because they couldn't pay the bet ?
                    logger.debug("RaisingThread before the decision whether to startgameplay4rounds or the standard way. withPoorPlayers="
                            + actionPlay.isRaisingRoundButStartWith4PlayroundsAfterwards());
                    // A raising round with players who had been poor goes on with the four play
                    // rounds. Otherwise normal play resumes.
                    if (actionPlay.isRaisingRoundButStartWith4PlayroundsAfterwards()) {
                        actionPlay.startGamePlay4Rounds();

                    } else {
                        //raise with all old players - start round afterwards
                        //set back the num player
                        actionPlay.setCurrentPlayerNr((actionPlay.getCurrentPlayerNr() + actionPlay.getNumberPlayers() - 1)
                                % actionPlay.getNumberPlayers());
                        logger.debug("set currentPlayer to " + actionPlay.getCurrentPlayerNr() + ". Also leadingplayernr is "
                                + actionPlay.getLeadingPlayerNr());

                        //start round
                        actionPlay.playRound();

                    }
                }
            }//while (running)
        } catch (GameException ex) {
            // A GameException ends this thread after logging, without finishing the round.
            logger.error(ex, ex);
        }
    }

    public void stopRunning() {
        // This only sets the flags. The thread stops at the next loop check, not while it is
        // sleeping or joining.
        running = false;
        stopped = true;
    }

    public synchronized void stopAutoFoldWaiting() {
        // The watchdog is told to terminate and is joined, so when this returns it is no longer
        // running. It is then set to null, so a later pass does not wait on it again.
        if (networkPlayerAutofoldAfter60SecThread != null && networkPlayerAutofoldAfter60SecThread.isRunning()/*not already finished*/) {
            //tell the 60 sec networkplayerautofoldthread to kill itself ;-)
            networkPlayerAutofoldAfter60SecThread.terminateThread();

            //wait 
            try {
                networkPlayerAutofoldAfter60SecThread.join();
            } catch (InterruptedException ex) {
                logger.error(ex, ex);
            }
            //set it to null
            networkPlayerAutofoldAfter60SecThread = null;
        }
    }
}
