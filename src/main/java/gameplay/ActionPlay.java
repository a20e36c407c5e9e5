package gameplay;

import gui.TableGUI;
import gui.WaitThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

import model.MainModel;

import org.apache.log4j.Logger;

import other.Configuration;
import other.Messages;

/**
 * Drives one match at the table: dealing, the up to four play rounds of each game, raising rounds,
 * line accounting and elimination, and the start of the next game. Turn execution runs in
 * ExecuteKITurnThread and RaisingThread, which this class recreates and stops as the game moves
 * between play and raising.
 */
public class ActionPlay {

	public final boolean KI_RAISE_ALLOWED = true;
	public final static boolean KI_DEBUG_REACTION_VALUE = false;

	private WaitThread wt = null;

	private static Logger logger = Logger.getLogger(ActionPlay.class);

	private ArrayList<Player> players = new ArrayList<Player>();// current
																// players of
																// this game

	// stores for every round the player that has the lead in that round
	private ArrayList<Integer> playerLeadingInRound = new ArrayList<Integer>();

	// stores for every game the player that has won it
	private ArrayList<Integer> playerWonInGame = new ArrayList<Integer>();

	// players that are poor at the beginning of a game
	private ArrayList<Player> poorPlayers = new ArrayList<Player>();

	// cards lead in the current round when someone raised the leading player.
	// The leading player stores the discarded cards in the "discardedCards"
	// arraylist (within the Player class), so other players can compare
	// their cards against the cards stored here.
	private ArrayList<String> cardsLeadWhenSomeoneRaisedTheLeadingPlayer = new ArrayList<String>();

	private Cards cards;

	private int numberPlayers;

	private int numberKiPlayer;

	private int numberActivePlayersInCurrentGame;

	private int numberActivePlayersInEntireGame;

	private int playerWhoStartDiscarding = -1;

	private int round = 0;

	private int currentPlayerNr = -1;

	private MainModel mainModel;

	private int leadingPlayerNr = -1;

	private boolean leadingTurn = false;

	private PlayerSettingsNewGame playerSettingsNewGame;

	private ExecuteKITurnThread executeKITurnThread;

	private int playerWhoRaised = -1;

	private int currentRaisingTurnPlayerNr = -1;

	private RaisingThread raisingThread;

	private boolean recentlyRaised = false;

	private int gameNr = 0;

	// if true then the next discarded card is saved once
	private boolean discardingCardAfterRaisingHasToBeSaved = false;

	// in some cases a raising round follows right after the start of a game
	// (blind raise, poor players). Then the lines of round 1 must not be
	// raised again when the four play rounds start afterwards.
	private boolean raisingRoundButStartWith4PlayroundsAfterwards = false;

	private TableGUI tableGUI;

	private boolean gameAborted = false;

	/**
	 * ActionPlay Constructor
	 * 
	 * Adds Players to the internal arraylist using the Player constructor
	 * which accepts a playerNr, the name and the MainModel. The names and
	 * types are taken from the settings of the new game.
	 * 
	 * @param cards
	 *            Cards : cards instance
	 * @param playerSettingsNewGame
	 *            PlayerSettingsNewGame: all the settings set by the user in the
	 *            start dialog (when clicking on "new game")
	 * @param mainModel
	 *            MainModel : the main model
	 * @param tableGUI
	 *            TableGUI : the table gui
	 * 
	 */
	public ActionPlay(Cards cards, PlayerSettingsNewGame playerSettingsNewGame,
			MainModel mainModel, TableGUI tableGUI) throws GameException {
		this.cards = cards;
		this.tableGUI = tableGUI;
		this.playerSettingsNewGame = playerSettingsNewGame;
		this.mainModel = mainModel;
		this.gameAborted = false;

		// adds player1 (player with nr 0)
		Player p1 = new Player(0, playerSettingsNewGame.getNamePlayer1(),
				mainModel);
		// set the local user as Player1 (type 1)
		p1.setPlayerType(1);
		players.add(p1);
		numberPlayers++;

		// Players are numbered without gaps. A seat not used by the settings does not use up a
		// number, so the seat for player 4 may get number 2.
		int currentPlayerNr = 1;
		// adds player2 if it's a computer (0) or network (2) player
		if (playerSettingsNewGame.getPlayer2Type() == 0
				|| playerSettingsNewGame.getPlayer2Type() == 2) {
			Player p2 = new Player(currentPlayerNr,
					playerSettingsNewGame.getNamePlayer2(), mainModel);
			p2.setPlayerType(playerSettingsNewGame.getPlayer2Type());
			if (playerSettingsNewGame.getPlayer2Type() == 0)
				numberKiPlayer++;
			logger.debug("ActionPlay addPlayer: Nr:" + p2.getPlayerNr()
					+ " name=" + p2.getPlayerName());
			players.add(p2);
			numberPlayers++;
			currentPlayerNr++;
		}

		// adds player3 if it's a computer (0) or network (2) player
		if (playerSettingsNewGame.getPlayer3Type() == 0
				|| playerSettingsNewGame.getPlayer3Type() == 2) {
			Player p3 = new Player(currentPlayerNr,
					playerSettingsNewGame.getNamePlayer3(), mainModel);
			p3.setPlayerType(playerSettingsNewGame.getPlayer3Type());
			if (playerSettingsNewGame.getPlayer3Type() == 0)
				numberKiPlayer++;
			logger.debug("ActionPlay addPlayer: Nr:" + p3.getPlayerNr()
					+ " name=" + p3.getPlayerName());
			players.add(p3);
			numberPlayers++;
			currentPlayerNr++;
		}

		// adds player4 if it's a computer (0) or network (2) player
		if (playerSettingsNewGame.getPlayer4Type() == 0
				|| playerSettingsNewGame.getPlayer4Type() == 2) {
			Player p4 = new Player(currentPlayerNr,
					playerSettingsNewGame.getNamePlayer4(), mainModel);
			p4.setPlayerType(playerSettingsNewGame.getPlayer4Type());
			if (playerSettingsNewGame.getPlayer4Type() == 0)
				numberKiPlayer++;
			logger.debug("ActionPlay addPlayer: Nr:" + p4.getPlayerNr()
					+ " name=" + p4.getPlayerName());
			players.add(p4);
			numberPlayers++;
		}

		this.numberActivePlayersInCurrentGame = this.numberPlayers;
		this.numberActivePlayersInEntireGame = this.numberPlayers;
		
		
		for (int i = 0; i < numberPlayers; i++) {
			logger.info("Player Nr."+i+" is type:"+players.get(i).getPlayerType()+" Name:"+players.get(i).getPlayerName());
		}
	}

	/**
	 * getPlayer
	 * 
	 * Methode to receive a player using a specific number.
	 * 
	 * @param playerNr
	 *            int: number of player we want to return
	 * @return Player: the player with the number "playerNr"
	 */
	public Player getPlayer(int playerNr) {
		// Seat numbers match list positions, because players are added in number order from 0.
		return players.get(playerNr);
	}

	/**
	 * dealCards
	 * 
	 * deals the cards and puts it in the corresponding graphical component ->
	 * modelUILayDownCard.deckePlayersKartenAuf(player, card1, card2, card3,
	 * card4)
	 * 
	 * executed at the beginning of every game.
	 */
	private void dealCards() {
		cards.cardsReset();
		playerLeadingInRound.clear();

		mainModel.getModelUILayDownCard().resetAllCards();

		// check if players are eliminated and mark them as inactive
		int playerSize = players.size();
		// Always four slots, one per seat. Seats beyond the number of players stay -1.
		ArrayList<Integer> playersResetTypes = new ArrayList<Integer>(4);
		playersResetTypes.add(new Integer(-1));
		playersResetTypes.add(new Integer(-1));
		playersResetTypes.add(new Integer(-1));
		playersResetTypes.add(new Integer(-1));

		logger.debug("dealcards check if players are eliminated -> label inaktiv ansonsten nicht");
		for (int i = 0; i < playerSize; i++) {
			Player p = players.get(i);
			logger.debug("Playername: " + p.getPlayerName());
			if (p.isEliminated()) {
				playersResetTypes.set(i, new Integer(0));// inactive
				logger.debug("Player eliminated");
			} else {
				logger.debug("Player is not eliminated");
				playersResetTypes.set(i, new Integer(1)); // active
				mainModel.getModelUICurrentLines().setCurrentLine(
						p.getPlayerNr(), p.getCurrentLines(),
						p.getCurrentLinesBet());
			}
		}
		mainModel.getModelUIActivePlayer().resetAllPlayers(true,
				playersResetTypes.get(0), playersResetTypes.get(1),
				playersResetTypes.get(2), playersResetTypes.get(3));

		// reset things from last game
		for (int i = 0; i < numberPlayers; i++) {
			Player p = players.get(i);
			p.clearCards();
			p.setActive(true);
			p.setCardNrOfCardToGrayAtTheEndOfTheRound(-1);
		}

		// ---deal the cards

		// create a tempArraylist for every player. format:[[][][]]
		ArrayList tempCards = new ArrayList<ArrayList>(numberPlayers);
		for (int i = 0; i < numberPlayers; i++) {
			tempCards.add(new ArrayList<String>(4));
		}

		// Deals round by round: each player gets one card before anyone gets the next one, four
		// cards in all.
		for (int currentCard = 0; currentCard < 4; currentCard++) {
			for (int i = 0; i < numberPlayers; i++) {
				ArrayList<String> obj = (ArrayList) tempCards.get(i);
				// choose a random card:
				String randomCard = cards.randomCard();
				obj.add(randomCard);

			}
		}

		for (int i = 0; i < numberPlayers; i++) {
			players.get(i).setCards((ArrayList) tempCards.get(i));
		}

		// debug: show all cards
		for (int i = 0; i < numberPlayers; i++) {
			for (int j = 0; j <= 3; j++) {
				logger.debug("Player" + i + "  card: "
						+ players.get(i).getCard(j));
			}
		}

		// show all cards only for human players

		Iterator itPlayers = players.iterator();
		while (itPlayers.hasNext()) {
			Player p = (Player) itPlayers.next();
			logger.debug("show all of players cards. player-type: "
					+ p.getPlayerType() + " cards: " + p.getCard(0) + " "
					+ p.getCard(1) + " " + p.getCard(2) + " " + p.getCard(3));
			// gui: show the local players cards
			if (p.getPlayerType() == 1
					&& !p.isEliminated()) {
				// The local player always sees their own cards at position 0.
				mainModel.getModelUILayDownCard().deckePlayersKartenAuf(0,
						p.getCard(0), p.getCard(1), p.getCard(2), p.getCard(3));
			}

			// network player: send his cards to the client
			if (p.getPlayerType() == 2
					&& !p.isEliminated() && mainModel.isNetworkGame()) {
				try {
					mainModel
							.getSendingNetworkMessagesHandlerFromServer()
							.serverGameShowAllCardsOfPlayerToClient(
									0, p.getCard(0), p.getCard(1),
									p.getCard(2), p.getCard(3),
									p.getPlayerName());
				} catch (IOException ex) {
					logger.error(ex, ex);
				}
			}

		}

	}

	/**
	 * calculatePlayer0RelativeToNetworkPlayersPosition
	 * 
	 * 
	 * calculates the position (nr) of the player 0 relative to the player in
	 * the parameter (= network player)
	 * 
	 * For example:
	 * 
	 * If playerNr-networkPlayer == 2 it will return 2
	 * 
	 * @param networkPlayerNr
	 *            int: playerNr
	 * @return int : position of player 0 relative to this network player (here
	 *         parameter). It will be a value between 0 and 3, or -1 if the
	 *         parameter is -1.
	 */
	public int calculatePlayer0RelativeToNetworkPlayersPosition(
			int networkPlayerNr) {
		if (networkPlayerNr == -1)
			return -1;
		// Position of player 0 as seen from the given seat, on a table of four. Adding 4 twice
		// keeps the left side positive before the modulo. Example: seat 1 gives (8 - 1) % 4 = 3,
		// seat 2 gives 2, seat 0 gives 0.
		return ((Player.MAX_PLAYER_PER_TABLE + Player.MAX_PLAYER_PER_TABLE) - networkPlayerNr)
				% Player.MAX_PLAYER_PER_TABLE;
	}

	/**
	 * calculateAPlayerNrRelativeToTheNetworkPlayersPosition
	 * 
	 * 
	 * calculates the position (nr) of the player in parameter 2 relative to
	 * the position of the network player in parameter 1.
	 * 
	 * @param networkPlayerNr
	 * @param playerNrReferring
	 * @return int : position parameter-playerNr in relation to parameter-1-
	 *         playerNr, or -1 if one of the parameters is -1
	 */
	public int calculateAPlayerNrRelativeToTheNetworkPlayersPosition(
			int networkPlayerNr, int playerNrReferring) {
		if (networkPlayerNr == -1 || playerNrReferring == -1)
			return -1;
		int positionPlayer0RelativeToNetworkPlayer = calculatePlayer0RelativeToNetworkPlayersPosition(networkPlayerNr);
		// Shifts the referred player by the offset of player 0, so seat numbers map into the
		// network player's own view. Example: network player 1 gives offset 3, so player 1 maps to
		// (3 + 1) % 4 = 0, its own seat, and player 2 maps to 1.
		return (positionPlayer0RelativeToNetworkPlayer + playerNrReferring)
				% Player.MAX_PLAYER_PER_TABLE;
	}

	/**
	 * startGamePlayEntireGame
	 * 
	 * Starts one game: deals the cards, determines the player who starts
	 * discarding, handles blind raises and poor players and then starts the
	 * four play rounds.
	 * 
	 * @throws GameException
	 */
	public void startGamePlayEntireGame() throws GameException {
		gameAborted = false;

		// starting GAME / round
		dealCards();

		mainModel.setGameRunning(true);

		round = 0;
		gameNr++;
		numberActivePlayersInCurrentGame = numberActivePlayersInEntireGame;
		raisingRoundButStartWith4PlayroundsAfterwards = false;

		mainModel.getModelUILogGameplay().appendLog(
				"-- " + gameNr + ". " + Messages.getStringInternational("Game")
						+ " --");
		logger.info("-----------------------------------");
		logger.info(gameNr + ". game");

		logger.info("-----------------------------------");
		Iterator itPl = players.iterator();
		while (itPl.hasNext()) {
			Player p = (Player) itPl.next();
			logger.info("Player " + p.getPlayerName() + " has got "
					+ p.getCurrentLines() + " lines left");
		}

		// determine player that has to start discarding cards
		if (gameNr != 1) {
			// game Nr begins with 1 so last won game is a "GameNr - 2" = last
			// game
			int winningPlayer = playerWonInGame.get(gameNr - 2);

			// the player after the last winning player starts discarding
			playerWhoStartDiscarding = (winningPlayer + 1) % getNumberPlayers();

			// This loop needs at least one active, non-eliminated player, or it never ends. The
			// player after the last winner may have been eliminated since then.
			while (!getPlayer(playerWhoStartDiscarding).isActive()
					|| getPlayer(playerWhoStartDiscarding).isEliminated()) {
				// look for the next active, not eliminated player
				playerWhoStartDiscarding = (playerWhoStartDiscarding + 1)
						% getNumberPlayers();
				logger.debug("had to set player to the next one (+1) in  startGamePlayEntireGame !");
			}
		} else {
			this.numberActivePlayersInEntireGame = numberPlayers;
			// it's the first game --> random player to start the discarding
			playerWhoStartDiscarding = (int) (Math.random() * numberPlayers);

			// determine the leading player
			mainModel
					.getModelUILogGameplay()
					.appendLog(
							Messages.getStringInternational("LeadingPlayerIs")
									+ " "
									+ getPlayer(playerWhoStartDiscarding)
											.getPlayerName()
									+ ". "
									+ Messages
											.getStringInternational("LeadingPlayerIsChoosenRandomly"));
			poorPlayers.clear();
		}

		// BLIND RAISE HERE
		if (mainModel.getConfiguration().isAllowBlindRaise()) {
			logger.debug("Blind raise Player found in StartGAmePlay ");
			for (int i = 0; i < this.numberPlayers; i++) {
				int currentBlindRaisePLNr = (i + playerWhoStartDiscarding)
						% numberPlayers;
				Player currentBlindRaise = this
						.getPlayer(currentBlindRaisePLNr);

				int linesBlindRaise = currentBlindRaise.getWantingToBlindRaise();
				if (linesBlindRaise > 0) {
					this.leadingTurn = false;
					increaseAllPlayersLines(1);
					logger.debug("Blind raise Player ="
							+ currentBlindRaise.getPlayerName() + " raise by"
							+ linesBlindRaise);
					playerRaiseBlindByLines(currentBlindRaise.getPlayerNr(),
							linesBlindRaise);
					// Only the first player with a blind raise request counts, in seat order
					// starting at the player who starts discarding. The method returns here, so
					// the poor-player check and the four play rounds are not started from this
					// point.
					return;
				}
			}
		}

		// if there are poor players a raising round starts first
		if (!poorPlayers.isEmpty()) {
			this.leadingTurn = false;
			// Every remaining player pays the usual starting line here. Because of this, round 1
			// later skips its own increase when raisingRoundButStartWith4PlayroundsAfterwards is
			// set.
			increaseAllPlayersLines(1);

			playersArePoor(poorPlayers);
		} else {
			startGamePlay4Rounds();
		}

	}

	/**
	 * actionsAfterAGame
	 * 
	 * sets things for new game and checks if the whole match is over. Doesn't
	 * start the next game but triggers it.
	 * 
	 * @param bestPlayerInLastGame
	 *            int : player that has won the game
	 */
	private void actionsAfterAGame(int bestPlayerInLastGame)
			throws GameException {
		// The winner's bet is cleared before validationOfBets, so the winner keeps the same lines.
		getPlayer(bestPlayerInLastGame).setCurrentLinesBet(0); // the winner
																// pays no lines

		// check BETS
		validationOfBets();
		playerWonInGame.add(bestPlayerInLastGame);

		Iterator itPlayers = players.iterator();
		while (itPlayers.hasNext()) {
			Player p = (Player) itPlayers.next();

			if (!p.isEliminated()) {
				boolean playerOut = false;
				// A player is out at 0 or fewer lines when counting down, or at totalLines or more
				// when counting up. The lines are clamped to that limit with a bet of 0.
				if ((mainModel.getConfiguration().isCount7to0() && p
						.getCurrentLines() <= 0)
						|| (!mainModel.getConfiguration().isCount7to0() && p
								.getCurrentLines() >= p.getTotalLines())) {
					playerOut = true;

					logger.info("Player " + p.getPlayerName()
							+ " is eliminated. set his lines to 7 or 0 ");
					int lastCountOfLines = p.getTotalLines();
					if (mainModel.getConfiguration().isCount7to0())
						lastCountOfLines = 0;

					p.setCurrentLines(lastCountOfLines);
					mainModel.getModelUICurrentLines().setCurrentLine(
							p.getPlayerNr(), lastCountOfLines, 0);

					p.setEliminated(true);
					p.setActive(false);
					logger.info("Player " + p.getPlayerNr() + " is eliminated.");
					mainModel.getModelUILogGameplay().appendLog(
							p.getPlayerName() + " "
									+ Messages.getStringInternational("PlayerEliminated"));

					// remarkWhetherLastAction
					mainModel.getModelUIPlayerRaiseCallOrFold()
							.playerCallsRaiseOrFold(p.getPlayerNr(), -1);

					// reduced active players -1
					numberActivePlayersInEntireGame--;
				}
			}

		}

		// check if it's time to show the winner
		if (numberActivePlayersInEntireGame <= 1) {
			// GAME IS OVER!
			String winner = getPlayer(bestPlayerInLastGame).getPlayerName();
			mainModel.getModelUILogGameplay().appendLog(
					Messages.getStringInternational("congratulation") + " " + winner + " " + Messages.getStringInternational("Wins"));

			// Ask IfUserWouldLikeToPlayAgain only on Server-Version in Network
			// Game
			if ((!mainModel.isNetworkGame())
					|| (mainModel.isNetworkGame() && mainModel
							.isServerVersion())) {
				int retVal = JOptionPane.showConfirmDialog(null,
						Messages.getStringInternational("WouldYouLiketoPlayAnotherGame"),
						winner + " " + Messages.getStringInternational("Wins"), JOptionPane.YES_NO_OPTION);

				if (retVal == 0) {
					// yes --> another game
					mainModel.getModelUILogGameplay().appendLog(
							"\n" + Messages.getStringInternational("StartAnotherGame"));
					// gameNr = 0 makes startGamePlayEntireGame treat the next game as the first
					// one: a random starter and cleared poor players.
					gameNr = 0; // otherwise the method would think its not the
								// first game ever played
					this.numberActivePlayersInEntireGame = numberPlayers;
					playerWonInGame.clear();

					// set lines to default value again
					// reset old values from players
					Iterator itPlayersNew = players.iterator();
					while (itPlayersNew.hasNext()) {
						Player p = (Player) itPlayersNew.next();
						// Lines start full when counting down and at 0 when counting up.
						if (mainModel.getConfiguration().isCount7to0())
							p.setCurrentLines(p.getTotalLines());
						else
							p.setCurrentLines(0);
						p.setActive(true);
						p.setEliminated(false);
						p.setPlayerIsPoor(false);
						p.setCurrentLinesBet(0);
					}

					// This call is recursive. The new match runs inside this call chain.
					startGamePlayEntireGame();
				} else {
					// DO NOT PLAY ANOTHER GAME...

					mainModel.getModelUILayDownCard().resetAllCards();
					// check if players are eliminated and mark them as inactive
					int playerSize = players.size();
					ArrayList<Integer> playersResetTypes = new ArrayList<Integer>(
							4);
					playersResetTypes.add(new Integer(-1));
					playersResetTypes.add(new Integer(-1));
					playersResetTypes.add(new Integer(-1));
					playersResetTypes.add(new Integer(-1));

					for (int i = 0; i < playerSize; i++) {
						Player p = players.get(i);
						if (p.isEliminated())
							playersResetTypes.set(i, new Integer(0));
						else {
							playersResetTypes.set(i, new Integer(1));
							mainModel.getModelUICurrentLines()
									.setCurrentLine(p.getPlayerNr(),
											p.getCurrentLines(),
											p.getCurrentLinesBet());
						}
					}
					mainModel.getModelUIActivePlayer()
							.resetAllPlayers(false,
									playersResetTypes.get(0),
									playersResetTypes.get(1),
									playersResetTypes.get(2),
									playersResetTypes.get(3));

					tableGUI.abortCurrentGame(true);
				}

			}

		} else {
			// collect the players that are poor at the beginning of the next
			// game
			poorPlayers.clear();
			Iterator itPlayers2 = players.iterator();
			while (itPlayers2.hasNext()) {
				Player p = (Player) itPlayers2.next();

				// Poor status is decided now, between games, and used by the next
				// startGamePlayEntireGame to open with a raising round.
				boolean poor = p.checkWhetherPlayerIsPoorOnBeginningRound();
				if (poor) {
					poorPlayers.add(p);
				}
			}

			mainModel.getModelUILogGameplay().appendLog(
					Messages.getStringInternational("WaitFor8SecondsUntilTheNextGameStarts"));

			mainModel.getModelUIGuiStuff().setShowWaitNotice(true);

			// BLIND RAISING CHECK HERE
			if (mainModel.getConfiguration().isAllowBlindRaise()
					&& poorPlayers.isEmpty() && mainModel.isNetworkGame()) {

				boolean allow2For3 = mainModel.getConfiguration()
						.isAllow2for3Raise();
				logger.debug("Blind raise enable .... allow2for3=" + allow2For3);
				Iterator itPlayers3 = players.iterator();
				while (itPlayers3.hasNext()) {
					Player p = (Player) itPlayers3.next();

					logger.debug("Blind raise check " + p.getPlayerName());
					if (p.isActive() && !p.isEliminated() && !p.isPoor()) {
						boolean allow = false;

						int relativeLines = p.getCurrentLines();
						logger.debug("Blind raise ....relativeLines"
								+ relativeLines);
						logger.debug("Blind raise ....isCount7to0"
								+ mainModel.getConfiguration().isCount7to0());
						if (mainModel.getConfiguration().isCount7to0()) {
							// Without 2-for-3 a player needs more than one line left, with it more
							// than zero.
							if ((!allow2For3 && relativeLines > 1)
									|| (allow2For3 && relativeLines > 0)) {
								allow = true;
								logger.debug("Blind raise ....!allow2For3 &&  relativeLines > 1) ||(allow2For3 &&  relativeLines > 0)");
							}
						} else {
							// When counting up, the lines left are totalLines - currentLines.
							// Example: total 7 and current 3 give 4 lines left.
							relativeLines = p.getTotalLines()
									- p.getCurrentLines();
							logger.debug("Blind raise ....from 0 to 7  and relativelines = "
									+ relativeLines);
							if ((!allow2For3 && relativeLines > 1)
									|| (allow2For3 && relativeLines > 0)) {
								allow = true;
								logger.debug("Blind raise .... ((!allow2For3 &&  relativeLines > 1) ||(allow2For3 &&  relativeLines > 0))");
							}
						}

						if (allow) {
							logger.debug("Blind raise .ALLOW!!");
							// With 2-for-3 the offer sent to the client is one line higher than
							// the lines left.
							if (allow2For3)
								relativeLines++;
							try {
								mainModel
										.getSendingNetworkMessagesHandlerFromServer()
										.serverShowBlindRaisePanelToClient(
												relativeLines, p.getPlayerName());
							} catch (IOException ex) {
								logger.error(ex, ex);
							}
						}

					}

				}

			}

			// The join blocks this thread for the whole wait. stopActionPlay can end the wait
			// early through terminateThread.
			wt = new WaitThread(8, mainModel);
			wt.start();
			try {
				wt.join();
				wt = null;
			} catch (InterruptedException ex) {
				ex.printStackTrace();
				logger.error(ex, ex);
			}
			mainModel.getModelUIGuiStuff().setShowWaitNotice(false);
			// now start the new game
			if (!gameAborted) {
				startGamePlayEntireGame();
			}
		}

	}

	/**
	 * startGamePlay4Rounds
	 * 
	 * starts the next of the four play rounds of a game or ends the game if
	 * only one player is left or all four rounds are played.
	 * 
	 * 
	 */
	public void startGamePlay4Rounds() throws GameException {

		logger.debug("startGamePlay4Rounds");

		if (executeKITurnThread != null)
			executeKITurnThread.stopRunning();

		// A fold lowers this counter. Once only one player is left, the game ends at once,
		// whatever round it is.
		if (numberActivePlayersInCurrentGame == 1) {
			// only one player has won

			int wonPlayer = -1;
			// If nobody ever led a round, as when everyone folds during a raising round before
			// round 1, the raiser is taken as the winner.
			if (playerLeadingInRound.size() > 0) {
				wonPlayer = playerLeadingInRound.get(playerLeadingInRound
						.size() - 1);
			} else {
				wonPlayer = playerWhoRaised;
			}
			logger.info("Game is over. " + wonPlayer + " wins.");
			mainModel.getModelUILogGameplay().appendLog(
					players.get(wonPlayer).getPlayerName() + " "
							+ Messages.getStringInternational("IsWinning") + " " + gameNr + ". " + Messages.getStringInternational("Game"));
			logger.info("--------------------------------");
			actionsAfterAGame(wonPlayer);
			return; // game is over
		}

		// start next round
		round++;
		if (round < 5)
			mainModel.getModelUILogGameplay().appendLog(
					"-- " + Messages.getStringInternational("CurrentRound") + " " + round + " --");
		logger.info("-- currend round: " + round + " --");

		if (round == 5) {
			// game is over
			int bestPlayerInRound = playerLeadingInRound.get(4); // last round
			logger.info("Four playrounds are over. " + bestPlayerInRound
					+ " wins.");
			mainModel.getModelUILogGameplay().appendLog(
					players.get(bestPlayerInRound).getPlayerName() + " "
							+ Messages.getStringInternational("IsWinning") + " " + gameNr + ". " + Messages.getStringInternational("Game"));
			logger.info("--------------------------------");
			actionsAfterAGame(bestPlayerInRound);

			return; // game is over

		}

		if (round == 1) {
			// set first player in first round.. determine the leading
			leadingPlayerNr = playerWhoStartDiscarding;

			logger.debug("startGamePlay4Rounds:: Set LeadingPlayer from nr "
					+ leadingPlayerNr);
			while (!getPlayer(leadingPlayerNr).isActive()
					|| getPlayer(leadingPlayerNr).isEliminated())
				leadingPlayerNr = (leadingPlayerNr + 1) % getNumberPlayers();
			logger.debug("to  " + leadingPlayerNr);

			playerLeadingInRound.add(leadingPlayerNr);

			// order for each player one line bet

			if (!raisingRoundButStartWith4PlayroundsAfterwards)
				increaseAllPlayersLines(1);

			playerWhoRaised = -1;

		} else {

			// gray out the cards of the last round
			// -1 = dont grey out a card
			// 0-3 = grey out a card
			switch (players.size()) {
			case 2:
				mainModel.getModelUILayDownCard()
						.macheKartenDerLetztenRundeGrau(
								players.get(0)
										.getCardNrOfCardToGrayAtTheEndOfTheRound(),
								players.get(1)
										.getCardNrOfCardToGrayAtTheEndOfTheRound(),
								-1, -1);
				break;
			case 3:
				mainModel.getModelUILayDownCard()
						.macheKartenDerLetztenRundeGrau(
								players.get(0)
										.getCardNrOfCardToGrayAtTheEndOfTheRound(),
								players.get(1)
										.getCardNrOfCardToGrayAtTheEndOfTheRound(),
								players.get(2)
										.getCardNrOfCardToGrayAtTheEndOfTheRound(),
								-1);
				break;

			case 4:
				mainModel.getModelUILayDownCard()
						.macheKartenDerLetztenRundeGrau(
								players.get(0)
										.getCardNrOfCardToGrayAtTheEndOfTheRound(),
								players.get(1)
										.getCardNrOfCardToGrayAtTheEndOfTheRound(),
								players.get(2)
										.getCardNrOfCardToGrayAtTheEndOfTheRound(),
								players.get(3)
										.getCardNrOfCardToGrayAtTheEndOfTheRound());
				break;

			}

			leadingPlayerNr = determineLeadingPlayerNr();
		}

		leadingTurn = true;

		// clear this list. otherwise there are "old" cards which are not part
		// of the current round.
		cardsLeadWhenSomeoneRaisedTheLeadingPlayer.clear();
		logger.debug("Delete cardsLeadWhenSomeoneRaisedTheLeadingPlayer");
		// The next discarded card, normally the leader's lead card, goes into the lead-card list.
		discardingCardAfterRaisingHasToBeSaved = true;

		logger.debug("LeadingPlayer is " + players.get(leadingPlayerNr).getPlayerNr());

		// The current player is set one seat before the leading player. For leader 0 this gives
		// -1.
		currentPlayerNr = leadingPlayerNr - 1;

		playRound();
	}

	/**
	 * increasePlayersLine
	 * 
	 * The bet of the player increases by this lines-parameter-value. Current
	 * Lines are also set to the table immediately.
	 * 
	 * @param player
	 *            int: number of the player whose bet is increased
	 * @param lines
	 *            int: lines, that will be added to the bet.
	 */
	public void increasePlayersLine(int player, int lines) {
		Player p = players.get(player);
		p.setCurrentLinesBet(p.getCurrentLinesBet() + lines);
		mainModel.getModelUICurrentLines().setCurrentLine(player,
				p.getCurrentLines(), p.getCurrentLinesBet());
	}

	/**
	 * increaseAllPlayersLines
	 * 
	 * increases the bet of all players that are not eliminated by "lines".
	 * Only the bet changes, not the players own value "currentLines".
	 * 
	 * @param lines
	 *            int: lines, that will be added to the bet.
	 */
	public void increaseAllPlayersLines(int lines) {
		Iterator itPlay = players.iterator();
		while (itPlay.hasNext()) {
			Player p = (Player) itPlay.next();
			if (!p.isEliminated()) {
				p.setCurrentLinesBet(p.getCurrentLinesBet() + lines);
				mainModel.getModelUICurrentLines().setCurrentLine(
						p.getPlayerNr(), p.getCurrentLines(),
						p.getCurrentLinesBet());
			}
		}
	}

	/**
	 * playerRaiseBlindByLines
	 * 
	 * a player raises blind at the beginning of a game by the given lines and
	 * a raising round starts.
	 * 
	 * 
	 * @param playerNr
	 *            : the player's number
	 * @param lines
	 *            : the lines of the blind raise
	 */
	private void playerRaiseBlindByLines(int playerNr, int lines) {
		getPlayer(playerNr);
		setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest(-1, -1);

		mainModel.getModelUIPlayerRaiseCallOrFold().playerCallsRaiseOrFold(
				playerNr, +1);

		// One line was already added to every player by increaseAllPlayersLines(1) before this
		// call, so only lines - 1 is added here. The log lines add the 1 back to show the full
		// blind raise. Example: a blind raise of 3 adds 2 here, for a total of 3.
		int betSum = lines - 1;

		increasePlayersLine(playerNr, betSum);

		logger.info("Player " + playerNr + " is blind-raising with "
				+ (betSum + 1) + " lines");
		mainModel.getModelUILogGameplay().appendLog(
				getPlayer(playerNr).getPlayerName() + " "
						+ Messages.getStringInternational("RaisedBlindBy") + " " + (betSum + 1));

		raisingRoundButStartWith4PlayroundsAfterwards = true;
		playerWhoRaised = playerNr;
		recentlyRaised = true;
		currentRaisingTurnPlayerNr = playerWhoRaised;
		discardingCardAfterRaisingHasToBeSaved = true; // important so the
														// next discarded card
														// is saved

		if (playerNr != 0)
			playKlopfenRound(true); // next player KI or network etc
		else
			playKlopfenRound(false); // 0 == localplayer starts klopfen

	}

	/**
	 * playerRaise
	 * 
	 * action from the player: raises the bet and starts a raising round.
	 * 
	 * 
	 * @param playerNr
	 *            : the player's number
	 */
	public void playerRaise(int playerNr) throws ActionIsntRequiredException {
		Player p = getPlayer(playerNr);

		if (!p.isPlayersTurnForCardAction()
				&& !p.isPlayersTurnForRaiseReaction()) {
			throw new ActionIsntRequiredException(Messages.getStringInternational("RaisingNotAllowedNow"));
		}

		setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest(-1, -1);// reset
																		// all
																		// to
																		// false

		if (raisingThread != null)
			raisingThread.stopAutoFoldWaiting();

		if (raisingThread != null) {
			raisingThread.stopRunning();
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
			}
		}
		mainModel.getModelUIPlayerRaiseCallOrFold().playerCallsRaiseOrFold(
				playerNr, +1);

		int betSum = 1; // a raise could cause a jump

		if (playerWhoRaised > -1) {
			int lastPlayerBet = getPlayer(playerWhoRaised)
					.getCurrentLinesBet();
			// A raise first matches the current raiser's bet and then adds one line. Example: the
			// raiser stands at 3 and this player at 1, so betSum = 1 + (3 - 1) = 3 and the player
			// ends at 4. Without a previous raiser the bet rises by exactly 1.
			betSum += lastPlayerBet - getPlayer(playerNr).getCurrentLinesBet();
		}

		increasePlayersLine(playerNr, betSum);

		logger.info("Player " + playerNr + " raises");
		mainModel.getModelUILogGameplay().appendLog(
				getPlayer(playerNr).getPlayerName() + " " + Messages.getStringInternational("HadRaised"));

		// A re-raise in the raising round that opens a game (round 0) still starts the four play
		// rounds afterwards; a raise during the play rounds goes back to the current round.
		raisingRoundButStartWith4PlayroundsAfterwards = (round == 0);
		playerWhoRaised = playerNr;
		recentlyRaised = true;
		currentRaisingTurnPlayerNr = playerWhoRaised;
		discardingCardAfterRaisingHasToBeSaved = true; // important so the
														// next discarded card
														// is saved

		if (playerNr != 0)
			playKlopfenRound(true); // next player KI or network etc
		else
			playKlopfenRound(false); // 0 == localplayer starts klopfen

	}

	/**
	 * playersArePoor
	 * 
	 * raises the bet of the given poor players by one line and starts a
	 * raising round.
	 * 
	 * 
	 * @param players
	 *            : all Players that are poor
	 */
	public void playersArePoor(ArrayList<Player> players) {
		setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest(-1, -1);

		int betSum = 1;

		Iterator itArmePlayer = players.iterator();
		while (itArmePlayer.hasNext()) {
			Player p = (Player) itArmePlayer.next();
			mainModel.getModelUIPlayerRaiseCallOrFold().playerCallsRaiseOrFold(
					p.getPlayerNr(), +2);
			increasePlayersLine(p.getPlayerNr(), betSum);

			logger.info("Player " + p.getPlayerNr() + " is poor");
			mainModel.getModelUILogGameplay().appendLog(
					p.getPlayerName() + " " + Messages.getStringInternational("IsPoor"));
		}

		// poor players raise in any case; the first one counts as raiser
		playerWhoRaised = players.get(0).getPlayerNr();
		raisingRoundButStartWith4PlayroundsAfterwards = true;
		recentlyRaised = true;
		currentRaisingTurnPlayerNr = playerWhoRaised;
		discardingCardAfterRaisingHasToBeSaved = true; // important so the
														// next discarded card
														// is saved

		playKlopfenRound(true);

	}

	/**
	 * playerCall
	 * 
	 * action from the player.
	 * 
	 * @param playerNr
	 *            : int the specified players nr
	 */
	public void playerCall(int playerNr) throws ActionIsntRequiredException {
		Player p = getPlayer(playerNr);

		if (!p.isPlayersTurnForRaiseReaction()) {
			throw new ActionIsntRequiredException(Messages.getStringInternational("CallingNotAllowedNow"));
		}
		setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest(-1, -1);

		int betSum = 0;

		if (playerWhoRaised > -1) {
			int lastPlayerBet = getPlayer(playerWhoRaised)
					.getCurrentLinesBet();

			// Calling only matches the raiser's bet and adds nothing more. Example: raiser at 4,
			// caller at 2, so 2 lines are added. With no raiser (-1) the bet stays unchanged.
			betSum += lastPlayerBet - getPlayer(playerNr).getCurrentLinesBet();

		}

		increasePlayersLine(playerNr, betSum);

		logger.info("Player " + playerNr + " calls");
		mainModel.getModelUILogGameplay().appendLog(
				getPlayer(playerNr).getPlayerName() + " "
						+ Messages.getStringInternational("IsCalling"));

		mainModel.getModelUIPlayerRaiseCallOrFold().playerCallsRaiseOrFold(
				playerNr, 0);

	}

	/**
	 * playerFold
	 * 
	 * action from the player.
	 * 
	 * @param playerNr
	 *            : int the specified players nr
	 */
	public void playerFold(int playerNr, boolean setLeadingTurn,
			boolean autofold) throws ActionIsntRequiredException {
		Player p = getPlayer(playerNr);

		// user required to click on fold but it isn't his turn
		if (!autofold && !p.isPlayersTurnForRaiseReaction()) {
			throw new ActionIsntRequiredException(Messages.getStringInternational("FoldingNotAllowedNow"));
		}

		setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest(-1, -1);

		int leadingPlayerBefore = leadingPlayerNr;

		// if the leading player folds the next active player leads
		if (playerNr == leadingPlayerNr) {
			logger.debug("Set leading-player from nr " + leadingPlayerNr);
			do {
				// The do-while always moves at least one seat, so the folding leader is never
				// picked again. This needs at least one other active, non-eliminated player.
				leadingPlayerNr = (leadingPlayerNr + 1) % getNumberPlayers();
			} while (!getPlayer(leadingPlayerNr).isActive()
					|| getPlayer(leadingPlayerNr).isEliminated());
			logger.debug("to  " + leadingPlayerNr);
		}

		// the new leading player has the leading turn
		if (setLeadingTurn && leadingPlayerBefore != leadingPlayerNr) {
			leadingTurn = true;
		}

		getPlayer(playerNr).fold();
		logger.info("Player " + playerNr + " folds");
		mainModel.getModelUILogGameplay().appendLog(
				getPlayer(playerNr).getPlayerName() + " " + Messages.getStringInternational("IsFolding"));

		// remarkWhetherLastAction
		mainModel.getModelUIPlayerRaiseCallOrFold().playerCallsRaiseOrFold(
				playerNr, -1);

		// reduced active players -1
		numberActivePlayersInCurrentGame--;
	}

	/**
	 * playRound
	 * 
	 * major method that leads correspondingly through the rounds -> creates
	 * ExecuteKITurnThread instance
	 */
	public void playRound() {
		// reset
		setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest(-1, -1);

		// stop the timer that automatically folds if the player does not react
		if (executeKITurnThread != null)
			executeKITurnThread.stopAutoFoldWaiting();

		if (executeKITurnThread != null) {
			executeKITurnThread.stopRunning();
			try {
				// The short sleep after stopRunning gives the old thread time to stop before a new
				// one is created.
				Thread.sleep(100);
			} catch (InterruptedException ex) {
			}
		}
		executeKITurnThread = new ExecuteKITurnThread(mainModel, this);
		executeKITurnThread.start();
	}

	/**
	 * playKlopfenRound
	 * 
	 * another major method that starts a raising round.
	 * 
	 * @param firstCallSoWaitBeginningly
	 *            : if true the method waits the configured KI delay before the
	 *            raising round starts.
	 */
	public void playKlopfenRound(boolean firstCallSoWaitBeginningly) {

		if (executeKITurnThread != null)
			executeKITurnThread.stopAutoFoldWaiting();

		if (raisingThread != null)
			raisingThread.stopAutoFoldWaiting();

		// if it is a computer player that has raised then wait ... for good
		// looks
		if (firstCallSoWaitBeginningly) {
			try {
				// getKiDelay is in seconds, so it is multiplied by 1000 for the sleep in
				// milliseconds. This blocks the calling thread.
				Thread.sleep(mainModel.getConfiguration().getKiDelay() * 1000);
			} catch (InterruptedException ex) {
			}
		}

		if (executeKITurnThread != null) {
			executeKITurnThread.stopRunning();
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
			}
		}
		if (raisingThread != null) {
			raisingThread.stopRunning();
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
			}
		}
		// Every raising round gets a fresh RaisingThread. Any running turn or raising thread was
		// stopped above. A game aborted during the wait above is not played on.
		if (!gameAborted)
			raisingThread = new RaisingThread(mainModel, this);
	}

	public int getPlayerWhoRaised() {
		return playerWhoRaised;
	}

	/**
	 * determineLeadingPlayerNr
	 * 
	 * returns the leading player stored for the current round.
	 * 
	 * @return leadingPlayerNew : int id of new leading player
	 */
	public int determineLeadingPlayerNr() throws GameException {
		Integer leadingPlayerInCurrentRound = playerLeadingInRound
				.get(round - 1);
		// Needs round >= 1, and round - 1 must be inside playerLeadingInRound, or get throws
		// before this null check.
		if (leadingPlayerInCurrentRound == null) {
			throw new GameException(Messages.getStringInternational("NoLeadingPlayerFound"));
		}

		return leadingPlayerInCurrentRound;
	}

	/**
	 * kiLogic
	 * 
	 * executes the logic of the current playing computer player.
	 * 
	 * The player raises if it should, otherwise it calls the playCardKi or
	 * leadRoundKi method. If the player leads the round it puts a card with
	 * leadRoundKi, otherwise with playCardKi.
	 * 
	 * 
	 * @param currentPlayer
	 *            Player : the players object representing the current kiplayer
	 */
	public void kiLogic(Player currentPlayer) throws GameException {

		// determine best player in round so we can compare
		// his card with the current card from the current player.

		int currentBestPlayer = determineBestCurrentPlayerInCurrentRound();

		logger.debug("kiLogic lead?? __ ((round-1)" + (round - 1)
				+ "   players.get(leadingPlayerNr).getDiscardedCards().size()) "
				+ players.get(leadingPlayerNr).getDiscardedCards().size());
		logger.debug("((round-1) >= players.get(leadingPlayerNr).getDiscardedCards().size()) "
				+ (round - 1 >= players.get(leadingPlayerNr)
						.getDiscardedCards().size()));
		logger.debug("|| currentBestPlayer ((== -1))" + currentBestPlayer);

		// The player counts as leading when the leader has not yet discarded a card for this round
		// (index round - 1), or when no best player could be found. In both cases there is no card
		// to compare against.
		if (!(round - 1 >= players.get(leadingPlayerNr).getDiscardedCards()
				.size() || currentBestPlayer == -1)) {
			logger.debug("Player " + currentPlayer.getPlayerNr()
					+ " calls method kiround");

			// Index round - 1 is safe here, because the leading branch above is taken when the
			// best player's list is too short.
			String currentBestHand = players.get(currentBestPlayer)
					.getDiscardedCards().get(round - 1); // card of the best
															// player

			// determine whether the player should raise...
			int shouldRaise = currentPlayer.shouldCallOrRaise(false,
					currentBestHand);

			// now determine whether player should be aggressive or not
			boolean aggressive = false;
			if (mainModel.getConfiguration().getKiBehaviour()
					.equals(Configuration.KI_BEVHAVIOUR[1])) { // index 1
																// means
																// aggressive
				aggressive = true;
			}

			// standard raise method
			if (shouldRaise == 2 && !aggressive
					&& playerWhoRaised != currentPlayer.getPlayerNr()
					&& checkWhetherThereAreEnoughLinesToRaise(currentPlayer)
					&& !aggressive && currentPlayer.getCurrentLinesBet() < 2) { // KI
																				// raise
				logger.debug("standard KI RAISES! with shouldRaise="
						+ shouldRaise);
				// stop the thread of the current turn
				this.executeKITurnThread.stopRunning();
				try {
					playerRaise(currentPlayer.getPlayerNr());
				} catch (ActionIsntRequiredException ex) {
					throw new GameException(Messages.getStringInternational("ComputerMustnotRaise"));
				}

			}
			// real aggressive raise method
			else if (shouldRaise >= 1 && aggressive
					&& playerWhoRaised != currentPlayer.getPlayerNr()
					&& checkWhetherThereAreEnoughLinesToRaise(currentPlayer)
					&& aggressive && currentPlayer.getCurrentLinesBet() < 4) { // KI
																				// raise
				logger.debug("aggressive KI RAISES! with shouldRaise="
						+ shouldRaise);

				// stop the thread of the current turn
				this.executeKITurnThread.stopRunning();
				try {
					playerRaise(currentPlayer.getPlayerNr());
				} catch (ActionIsntRequiredException ex) {
					throw new GameException(Messages.getStringInternational("ComputerMustnotRaise"));
				}

			} else {
				logger.debug("call playCardKI method on currentPlayer, so DON'T RAISE)");
				// shouldn't raise
				String cardDiscarded = currentPlayer.playCardKi(currentBestHand);

				// Only the first discarded card after the flag was set is stored. Later cards of
				// the round go only to the player's own discarded list.
				if (discardingCardAfterRaisingHasToBeSaved) {
					cardsLeadWhenSomeoneRaisedTheLeadingPlayer
							.add(cardDiscarded);
					logger.debug("____cardsLeadWhenSomeoneRaisedTheLeadingPlayer.add(cardDiscarded);");
					discardingCardAfterRaisingHasToBeSaved = false;
				}
			}
		} else {
			logger.debug("Player " + currentPlayer.getPlayerNr()
					+ " is leading and checks whether to raise or not");
			// determine whether the leading player should raise without a
			// card lead in this round
			int shouldRaise = currentPlayer.shouldCallOrRaise(false, null);

			boolean aggressive = false;
			if (mainModel.getConfiguration().getKiBehaviour()
					.equals(Configuration.KI_BEVHAVIOUR[1])) { // index 1
																// means
																// aggressive
				aggressive = true;
			}

			if (shouldRaise == 2 && !aggressive
					&& playerWhoRaised != currentPlayer.getPlayerNr()
					&& checkWhetherThereAreEnoughLinesToRaise(currentPlayer)
					&& !aggressive && currentPlayer.getCurrentLinesBet() < 2) { // KI
																				// raise
				logger.debug("standard KI RAISES with shouldRaise="
						+ shouldRaise);

				// stop the thread of the current turn
				this.executeKITurnThread.stopRunning();
				try {
					playerRaise(currentPlayer.getPlayerNr());
				} catch (ActionIsntRequiredException ex) {
					throw new GameException(Messages.getStringInternational("ComputerMustnotRaise"));
				}

			} else if (shouldRaise >= 1 && aggressive
					&& playerWhoRaised != currentPlayer.getPlayerNr()
					&& checkWhetherThereAreEnoughLinesToRaise(currentPlayer)
					&& aggressive && currentPlayer.getCurrentLinesBet() < 4) { // KI
																				// raise
				logger.debug("aggressive KI RAISES! with shouldRaise="
						+ shouldRaise);

				// stop the thread of the current turn
				this.executeKITurnThread.stopRunning();
				try {
					playerRaise(currentPlayer.getPlayerNr());
				} catch (ActionIsntRequiredException ex) {
					throw new GameException(Messages.getStringInternational("ComputerMustnotRaise"));
				}

			} else {
				logger.debug("leading Player did NOT RAISE and starts discarding cards with leadRoundKi()");

				logger.debug("VARIABLE discardingCardAfterRaisingHasToBeSaved is="
						+ discardingCardAfterRaisingHasToBeSaved);

				// shouldn't raise: the leading player leads with his card
				String cardDiscarded = currentPlayer.leadRoundKi();

				if (discardingCardAfterRaisingHasToBeSaved) {
					// the current player leads, so his card is saved as lead
					// card
					cardsLeadWhenSomeoneRaisedTheLeadingPlayer
							.add(cardDiscarded);
					logger.debug("____cardsLeadWhenSomeoneRaisedTheLeadingPlayer.add(cardLayedDown);");
					// the card is saved only once
					discardingCardAfterRaisingHasToBeSaved = false;
				}
			}

		}

	}

	/**
	 * kiLogicAfterARaise
	 * 
	 * executes the logic of the current kiplayer after a raise
	 * 
	 * Calls the shouldCallOrRaise method of the player and folds or calls
	 * correspondingly.
	 * 
	 * @param currentPlayer
	 *            Player : the players object representing the current kiplayer
	 */
	public void kiLogicAfterARaise(Player currentPlayer) throws GameException {

		int playerNr = currentPlayer.getPlayerNr();
		String currentBestHand = null;

		int currentBestPlayer = determineBestCurrentPlayerInCurrentRound();
		if (currentBestPlayer > -1)
			currentBestHand = players.get(currentBestPlayer)
					.getDiscardedCards().get(round - 1); // card of the best
															// player

		int shouldCall = currentPlayer.shouldCallOrRaise(true, currentBestHand);

		logger.debug("KILOGIC after raise ___Player "
				+ currentPlayer.getPlayerNr() + " should call?: " + shouldCall);

		// -1 folds and any value of 0 or above calls. The computer player never raises in reaction
		// to a raise.
		if (shouldCall == -1) {
			try {
				playerFold(playerNr, false, false);
			} catch (ActionIsntRequiredException ex) {
				throw new GameException(Messages.getStringInternational("ComputerMustnotFold"));
			}
		}
		if (shouldCall >= 0) {
			try {
				playerCall(playerNr);
			} catch (ActionIsntRequiredException ex) {
				throw new GameException(Messages.getStringInternational("ComputerMustnotCall"));
			}
		}
	}

	/**
	 * checkWhetherUserSelectionIsCorrect
	 * 
	 * checks whether the user had selected a correct card: the selected card
	 * is checked against the color of every card lead in this round. A
	 * leading player may choose any card.
	 * 
	 * 
	 * @param playerNr
	 *            : players number
	 * @param selectedCardNr
	 *            : nr of clicked card
	 * @return boolean : true if this card may be played.
	 */
	public boolean checkWhetherUserSelectionIsCorrect(int playerNr,
			int selectedCardNr) throws GameException {

		int currentBestPlayer = determineBestCurrentPlayerInCurrentRound();

		logger.debug("Check whether user selection is corrent...");
		logger.debug("CurrentBestPlayer " + currentBestPlayer);

		// The same leading test as in kiLogic. The leading player may lay down any card.
		if (round - 1 >= players.get(leadingPlayerNr).getDiscardedCards()
				.size()
				|| currentBestPlayer == -1) {
			logger.debug("is a leading player");
			return true; // no card has been laid down in this round yet
		} else {

			// check now every color that was lead in this round
			Iterator itCards = cardsLeadWhenSomeoneRaisedTheLeadingPlayer
					.iterator();
			boolean running = true;
			while (itCards.hasNext() && running) {
				String cardFromLeadingPlayer = (String) itCards.next();

				// The first character of a card string holds its color. The selection is valid if
				// it matches the color of any stored lead card.
				char cardColor = cardFromLeadingPlayer.charAt(0);
				boolean isCorrect = getPlayer(playerNr).cardInTheCorrectColor(
						cardColor, selectedCardNr);
				if (isCorrect) {
					logger.debug("card has the correct color");
					return true;
				}
			}

			// No lead color matched, so the selection is rejected.
			return false;
		}

	}

	/**
	 * setCurrentPlayerNr
	 * 
	 * sets the currently playing player nr.
	 * 
	 * @param currentPlayerNr
	 *            int
	 */
	public void setCurrentPlayerNr(int currentPlayerNr) {
		this.currentPlayerNr = currentPlayerNr;
	}

	/**
	 * setLeadingTurn
	 * 
	 * sets whether the turn is a leading turn or not.
	 * 
	 * @param leadingTurn
	 *            boolean
	 */
	public void setLeadingTurn(boolean leadingTurn) {
		this.leadingTurn = leadingTurn;
	}

	/**
	 * getCurrentPlayerNr
	 * 
	 * returns the currently playing player nr.
	 * 
	 * @return int
	 */
	public int getCurrentPlayerNr() {
		return currentPlayerNr;
	}

	public int getLeadingPlayerNr() {
		return leadingPlayerNr;
	}

	public boolean isLeadingTurn() {
		return leadingTurn;
	}

	public int getNumberPlayers() {
		return numberPlayers;
	}

	public ArrayList<Integer> getPlayerLeadingInRound() {
		return playerLeadingInRound;
	}

	public ArrayList<Player> getPlayers() {
		return players;
	}

	public int getRound() {
		return round;
	}

	/**
	 * determineBestCurrentPlayerInCurrentRound
	 * 
	 * determine the player that has the mightiest card in the current round.
	 * 
	 * The cards lead in this round are checked one after another. For each
	 * lead card the player with a better card is searched; if there is none,
	 * the player with the best card in the same color is taken. The loop
	 * stops as soon as a player is found.
	 * 
	 * @return int : player number, -1 if none was found
	 */
	public int determineBestCurrentPlayerInCurrentRound() throws GameException {

		// determine BestPlayer
		int currentBestPlayer = -1;
		int currentPlayerWithAHandThatIsntBetterButIntheSameColor = -1;
		String cardThatIsntTheBestButInTheSameColor = null;

		Iterator itCards = cardsLeadWhenSomeoneRaisedTheLeadingPlayer
				.iterator();
		boolean running = true;
		while (itCards.hasNext() && running) {
			String cardFromLeadingPlayer = (String) itCards.next();

			logger.debug("_-_determineBestCurrentPlayerInCurrentRound: Card "
					+ cardFromLeadingPlayer);

			if (cardFromLeadingPlayer == null)
				throw new GameException(Messages.getStringInternational("CouldntFindTheFirstCardOfTheLeadingPlayer"));

			// RESET some info that we don't want to have from the card before.
			currentBestPlayer = -1;
			currentPlayerWithAHandThatIsntBetterButIntheSameColor = -1;
			cardThatIsntTheBestButInTheSameColor = null;

			// go through each player
			for (int i = 0; i < numberPlayers; i++) {
				Player p = players.get(i);

				// Only players still in the game who already discarded a card for this round take
				// part. round - 1 is the index of this round's card in each player's discarded
				// list.
				if ((p.isActive() && !p.isEliminated())
						&& (round - 1 >= 0 && round - 1 < p
								.getDiscardedCards().size())) {

					String card = p.getDiscardedCards().get(round - 1); // get
																				// discarded
																				// card
																				// in
																				// this
																				// round

					// check if the discarded card beats the best card so far
					if (Helper.compareCards(card, cardFromLeadingPlayer)) {
						// The winning card becomes the new card to beat, so later players in seat
						// order must beat it, not the lead card.
						cardFromLeadingPlayer = card;
						currentBestPlayer = i;
					} else if (card.charAt(0) == cardFromLeadingPlayer.charAt(0)) {
						// same color but not better

						if (cardThatIsntTheBestButInTheSameColor == null) {
							cardThatIsntTheBestButInTheSameColor = card;
							currentPlayerWithAHandThatIsntBetterButIntheSameColor = i;
						} else {
							if (Helper.compareCards(card,
									cardThatIsntTheBestButInTheSameColor)) {
								cardThatIsntTheBestButInTheSameColor = card;
								currentPlayerWithAHandThatIsntBetterButIntheSameColor = i;
							}
						}
					}

				}

			}

			// A player who beat the card wins over the same-color fallback. When neither exists,
			// the next stored lead card is tried, and -1 is returned if none gives a result.
			if (currentBestPlayer > -1) {
				running = false; // stop loop
				logger.debug("**Best player in round: "+currentBestPlayer);
			} else if (currentPlayerWithAHandThatIsntBetterButIntheSameColor > -1) {
				currentBestPlayer = currentPlayerWithAHandThatIsntBetterButIntheSameColor;
				running = false; // stop loop
				logger.debug("**Best player in round: "+currentBestPlayer);

			}

			logger.debug("_-_determineBestCurrentPlayerInCurrentRound: found best player "
					+ currentBestPlayer);

		}
		return currentBestPlayer;

	}

	/**
	 * validationOfBets
	 * 
	 * applies the bets of all players that are not eliminated to their lines
	 * and resets the bets.
	 * 
	 */
	private void validationOfBets() {

		Iterator itPl = players.iterator();
		while (itPl.hasNext()) {
			Player p = (Player) itPl.next();

			logger.info("Accounting on the end of the round (BEGIN):: Player "
					+ p.getPlayerNr() + " has got " + p.getCurrentLines()
					+ " lines. therefrom bet: " + p.getCurrentLinesBet());

			// do only if player isnt eliminated
			if (p.isEliminated())
				continue;
			// When counting down (7 to 0) the bet is taken off the lines. When counting up it is
			// added. Example: lines 5 and bet 2 give 3 when counting down, or 7 when counting up.
			// Bets are then reset to 0 for the next game.
			if (mainModel.getConfiguration().isCount7to0())
				p.setCurrentLines(p.getCurrentLines() - p.getCurrentLinesBet());
			else
				p.setCurrentLines(p.getCurrentLines() + p.getCurrentLinesBet());

			p.setCurrentLinesBet(0); // set bet zero for each player
			mainModel.getModelUICurrentLines().setCurrentLine(p.getPlayerNr(),
					p.getCurrentLines(), p.getCurrentLinesBet());

			logger.info("Accounting on the end of the round (END):: Player "
					+ p.getPlayerNr() + " has got " + p.getCurrentLines()
					+ " lines. therefrom bet: " + p.getCurrentLinesBet());
		}

	}

	public int getCurrentRaisingTurnPlayerNr() {
		return currentRaisingTurnPlayerNr;
	}

	public void setCurrentRaisingTurnPlayerNr(int i) {
		currentRaisingTurnPlayerNr = i;
	}

	public boolean isRecentlyRaised() {
		return recentlyRaised;
	}

	public void setRecentlyRaised(boolean recentlyRaised) {
		this.recentlyRaised = recentlyRaised;
	}

	public int getNumberActivePlayersInCurrentGame() {
		return numberActivePlayersInCurrentGame;
	}

	/**
	 * debugPlayerReaction
	 * 
	 * gets the reaction of a computer player from the GUI.
	 * 
	 * @param currentPlayer
	 *            Player : computer player 1, 2 or 3
	 * @return int: -1 = fold, 0 = call, 1 = raise
	 */
	private int debugPlayerReaction(Player currentPlayer)
			throws GameException {
		if (currentPlayer.getPlayerNr() == 1) {
			return tableGUI.computer1ShouldRaise();
		} else if (currentPlayer.getPlayerNr() == 2) {
			return tableGUI.computer2ShouldRaise();
		} else if (currentPlayer.getPlayerNr() == 3) {
			return tableGUI.computer3ShouldRaise();
		} else {
			throw new GameException(Messages.getStringInternational("debugPlayerCouldntDetermineAPlayer"));
		}

	}

	private void debugReaction(Player currentPlayer, int currentBestPlayer,
			String currentBestHand) throws GameException {
	}

	public ArrayList<String> getCardsLeadWhenSomeoneRaisedTheLeadingPlayer() {
		return cardsLeadWhenSomeoneRaisedTheLeadingPlayer;
	}

	public void addCardWhenSomeoneRaisedTheLeadingPlayer(String card) {
		cardsLeadWhenSomeoneRaisedTheLeadingPlayer.add(card);
	}

	public boolean isDiscardingCardAfterRaisingHasToBeSaved() {
		return discardingCardAfterRaisingHasToBeSaved;
	}

	public void setDiscardingCardAfterRaisingHasToBeSaved(
			boolean discardingCardAfterRaisingHasToBeSaved) {
		this.discardingCardAfterRaisingHasToBeSaved = discardingCardAfterRaisingHasToBeSaved;
	}

	private void debugReactionAfterRaise(Player currentPlayer)
			throws GameException {

		// 0 calls, -1 folds, 1 raises. A raise that is not allowed becomes a call.
		int shouldCall = this.debugPlayerReaction(currentPlayer);
		int playerNr = currentPlayer.getPlayerNr();

		if (shouldCall == 0) {
			try {
				playerCall(playerNr);
			} catch (ActionIsntRequiredException ex) {
				throw new GameException(Messages.getStringInternational("ComputerMustnotCall"));
			}
		}
		if (shouldCall == -1) {
			try {
				playerFold(playerNr, false, false);
			} catch (ActionIsntRequiredException ex) {
				throw new GameException(Messages.getStringInternational("ComputerMustnotFold"));
			}
		}
		if (shouldCall == 1) {// raiseOrCall
			if (playerWhoRaised != currentPlayer.getPlayerNr()
					&& checkWhetherThereAreEnoughLinesToRaise(currentPlayer)
					&& currentPlayer.getCurrentLinesBet() < 4) {

				try {
					playerRaise(playerNr);
				} catch (ActionIsntRequiredException ex) {
					throw new GameException(Messages.getStringInternational("ComputerMustnotRaise"));
				}

			} else {

				try {
					playerCall(playerNr);
				} catch (ActionIsntRequiredException ex) {
					throw new GameException(Messages.getStringInternational("ComputerMustnotCall"));
				}
			}
		}

	}

	/**
	 * checkWhetherThereAreEnoughLinesToRaise
	 * 
	 * checks if the Player has enough lines to increase the bet by one, or by
	 * two if the 2 for 3 raise is allowed.
	 * 
	 * @param currentPlayer
	 *            Player : instance with all the important player information
	 * @return boolean : true if the designated player has enough lines to
	 *         increase the bet
	 */
	public boolean checkWhetherThereAreEnoughLinesToRaise(Player currentPlayer) {

		boolean allow = false;

		// The check is whether the bet plus one line (two with 2-for-3) still fits within the
		// lines. Example counting down: lines 3 and bet 2 allow a normal raise (3 <= 3) but not
		// 2-for-3 (4 > 3). Counting up: current 4, bet 2, total 7 allow a normal raise (7 <= 7).
		if (!mainModel.getConfiguration().isAllow2for3Raise()) { // 2 for 3
																	// raise is
																	// not
																	// allowed
			if (mainModel.getConfiguration().isCount7to0()) { // lines are
																// counted down
				if (currentPlayer.getCurrentLinesBet() + 1 <= currentPlayer
						.getCurrentLines()) {
					allow = true;
				}
			}

			if (!mainModel.getConfiguration().isCount7to0()) {
				if (currentPlayer.getCurrentLines()
						+ currentPlayer.getCurrentLinesBet() + 1 <= currentPlayer
							.getTotalLines()) {
					allow = true;
				}
			}

		} else {
			if (mainModel.getConfiguration().isCount7to0()) { // lines are
																// counted down
				if (currentPlayer.getCurrentLinesBet() + 2 <= currentPlayer
						.getCurrentLines()) {
					allow = true;
				}
			}

			if (!mainModel.getConfiguration().isCount7to0()) {
				if (currentPlayer.getCurrentLines()
						+ currentPlayer.getCurrentLinesBet() + 2 <= currentPlayer
							.getTotalLines()) {
					allow = true;
				}
			}
		}

		return allow;
	}

	public int getNumberActivePlayersInEntireGame() {
		return numberActivePlayersInEntireGame;
	}

	public boolean isRaisingRoundButStartWith4PlayroundsAfterwards() {
		return raisingRoundButStartWith4PlayroundsAfterwards;
	}

	public void setRaisingRoundButStartWith4PlayroundsAfterwards(boolean value) {
		raisingRoundButStartWith4PlayroundsAfterwards = value;
	}

	/**
	 * setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest
	 * 
	 * sets the turn for a card action and the turn for a raise reaction to
	 * the given players, resets those of the other players and resets all
	 * blind raise requests.
	 * 
	 * 
	 * @param nrOfPlayerForCardTurn
	 *            : player whose turn it is to play a card, -1 for none
	 * @param nrOfPlayerForRaiseReaction
	 *            : player whose turn it is to react to a raise, -1 for none
	 */
	public void setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest(
			int nrOfPlayerForCardTurn, int nrOfPlayerForRaiseReaction) {
		logger.debug("setPlayersTurnAndResetOthersAndResetBlindsRaiseRequest");

		Iterator itPlayers = players.iterator();
		while (itPlayers.hasNext()) {
			Player p = (Player) itPlayers.next();
			int playerNr = p.getPlayerNr();

			if (playerNr == nrOfPlayerForCardTurn)
				p.setPlayersTurnForCardAction(true);
			else
				p.setPlayersTurnForCardAction(false);

			if (playerNr == nrOfPlayerForRaiseReaction)
				p.setPlayersTurnForRaiseReaction(true);
			else
				p.setPlayersTurnForRaiseReaction(false);

			// ALSO reset previous blind raise requests
			p.setWantingToBlindRaise(-1);
		}
	}

	/**
	 * findPlayer
	 * 
	 * This method finds a player instance by its name.
	 * 
	 * @param name
	 *            String : player's name
	 * @return Player : instance of Player, null if not found
	 */
	public Player findPlayer(String name) {
		Iterator itPlayers = players.iterator();

		while (itPlayers.hasNext()) {
			Player p = (Player) itPlayers.next();
			String pName = p.getPlayerName();
			// Returns the first player whose name matches, so equal names cannot be told apart.
			if (pName.equals(name))
				return p;
		}

		return null;
	}

	/**
	 * notifyAboutActivePlayers
	 * 
	 * informs the given player about the currently active player and the
	 * raise status, either locally or via the network.
	 * 
	 * @param loopPlayer
	 *            : player that waits for this informations
	 * @param activePlayerNr
	 *            : nr of player that is currently active
	 * @param raisedStatusInit
	 *            : initial raise status
	 */
	public void notifyAboutActivePlayers(Player loopPlayer, int activePlayerNr,
			int raisedStatusInit, boolean callingInLoop) {
		int raisedStatus = raisedStatusInit;

		// if the player who raised is poor the status is set to raised
		if (getPlayerWhoRaised() > -1
				&& getPlayer(getPlayerWhoRaised()).isPoor()) {
			// A poor raiser is always shown as a raise, whatever status was passed in.
			raisedStatus = +1;
		}

		int activePlayerStatus = -1;
		// The checks run in order and later ones override earlier ones. +3 (a raise pending) wins
		// over +2 (active and not the raiser), which wins over +1. Computer players (type 0)
		// always keep -1.
		if (activePlayerNr == loopPlayer.getPlayerNr()
				&& loopPlayer.getPlayerType() >= 1)
			activePlayerStatus = +1;

		if (activePlayerNr == loopPlayer.getPlayerNr()
				&& loopPlayer.getPlayerType() >= 1
				&& getPlayerWhoRaised() != loopPlayer.getPlayerNr())
			activePlayerStatus = +2;

		if (activePlayerNr == loopPlayer.getPlayerNr()
				&& loopPlayer.getPlayerType() >= 1 && raisedStatus > -1)
			activePlayerStatus = +3;

		String nameRaisedOne = "null";
		int plRaisedNr = getPlayerWhoRaised();
		if (plRaisedNr > -1) {
			nameRaisedOne = getPlayer(plRaisedNr).getPlayerName();
		}

		// local player (type 1)
		if (loopPlayer.getPlayerType() == 1
				|| !callingInLoop)
			mainModel.getModelUIActivePlayer().setActivePlayer(activePlayerNr,
					raisedStatus, nameRaisedOne, activePlayerStatus);

		// network player (type 2)
		if (loopPlayer.getPlayerType() == 2) {

			// The active seat is sent in the receiving client's own view, so that client sees
			// itself at position 0.
			int newPositionOfPlayersAction = calculateAPlayerNrRelativeToTheNetworkPlayersPosition(
					loopPlayer.getPlayerNr(), activePlayerNr);

			// send the information to the network player
			if (mainModel.isNetworkGame())
				try {
					mainModel
							.getSendingNetworkMessagesHandlerFromServer()
							.serverGameSetActivePlayerToClient(
									newPositionOfPlayersAction, raisedStatus,
									nameRaisedOne, activePlayerStatus,
									loopPlayer.getPlayerName());
				} catch (IOException ex) {
					logger.error(ex, ex);
				}

		}
	}

	/**
	 * stopActionPlay
	 * 
	 * stops the wait thread and the KI and raising threads
	 * 
	 * @throws InterruptedException
	 */
	public void stopActionPlay() throws InterruptedException {
		logger.debug("WaitThread:terminateThread()");
		// Stops only a wait that is still running. Joining waits until the wait thread has ended,
		// so the game-start call after it sees the end of the wait.
		// Read once, because the game thread sets wt to null when its wait ends.
		WaitThread waitThread = wt;
		if (waitThread != null && waitThread.isRunning()) { // only if the wait thread is still
											// running
			logger.debug("stop WaitThread()");

			waitThread.terminateThread();

			try {
				waitThread.join();
			} catch (InterruptedException ex) {
				logger.error(ex, ex);
			}
			wt = null;
		}

		logger.debug("stopActionPlay()  - with both threads (raising and playround)");
		if (executeKITurnThread != null) {
			executeKITurnThread.stopAutoFoldWaiting();
			executeKITurnThread.stopRunning();
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
			}
		}
		if (raisingThread != null) {
			raisingThread.stopAutoFoldWaiting();
			raisingThread.stopRunning();
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
			}

		}
	}

	/**
	 * @return boolean true if the current game was aborted; then no further
	 *         game is started after a game ends.
	 */
	public boolean isGameAborted() {
		return gameAborted;
	}

	/**
	 * 
	 * @param gameAborted
	 *            boolean, set this to true if the current game is aborted
	 */
	public void setGameAborted(boolean gameAborted) {
		this.gameAborted = gameAborted;
	}
	
	

}
