/*
 * Holds one seat's state at a card table: its four-card hand, the order in which those cards were
 * shown, its line counts, its turn flags, and the play and betting choices for a
 * computer-controlled seat. Each card is a two-character string whose first character is a color
 * (A, H, K or P) and whose second is a value (7, 8, 9, T, J, Q, K or A). setCards appends to the
 * hand, so a fresh hand needs clearCards first; each card shown then goes through
 * setDiscardedCards, either directly or from leadRoundKi or playCardKi. The four per-color
 * counters are shared state: sumUp rewrites them from whatever list it is given, and
 * isAtLeastXCardsOfChoosenColor and the decision methods read whatever the last call left.
 */
package gameplay;

import java.util.ArrayList;
import java.util.Iterator;

import model.MainModel;

import org.apache.log4j.Logger;

import other.Configuration;
import other.Messages;

public class Player {

	private static Logger logger = Logger.getLogger(Player.class);
	/**
	 * bluff() succeeds when a rounded random draw in 0..15 equals 1, which is about one chance in
	 * 15; the normal bound below gives about one chance in 40.
	 */
	private final int BLUFF_AGGRESSIVE_MAX_ZUFALL = 15;
	private final int BLUFF_NORMAL_MAX_ZUFALL = 40;
	public static final int MAX_PLAYER_PER_TABLE = 4;
	public static final String[] computerNamen = { "Computer2", "Computer3", "Computer4" };
	private ArrayList<String> cards;
	/**
	 * Cards shown this round, in the order they were shown. A card counts as available exactly
	 * when its string is absent from this list.
	 */
	private ArrayList<String> discardedCardsOrdered;
	private int totalLines;
	/**
	 * Counts down from totalLines when isCount7to0 is set, and up from 0 otherwise; the
	 * constructor and checkWhetherPlayerIsPoorOnBeginningRound both depend on that direction.
	 */
	private int currentLines;
	private int currentLinesBet;
	private int playerType; //0 = computer player
	private String playerName;
	/**
	 * Per-color counters filled by sumUp. They cover the full hand after setCards, but only the
	 * unshown cards after playCardKi or shouldCallOrRaise has run.
	 */
	private int sumACards = 0;
	private int sumHCards = 0;
	private int sumKCards = 0;
	private int sumPCards = 0;
	private boolean activ = true;
	private boolean eliminated = false;
	private int playerNr;
	private boolean playerIsPoor = false; //if a Player has only 1 line left
	private MainModel mainModel;
	private boolean playerWantingToFoldAsFarAsPossible = false;
	private boolean playersTurnForCardAction = false;
	private boolean playersTurnForRaiseReaction = false;
	/**
	 * Hand index of the card shown most recently, or -1 when there is none; folding and
	 * elimination reset it to -1.
	 */
	private int cardNrOfCardToGrayAtTheEndOfTheRound = -1;
	/**
	 * Set to -1 at construction, and stays that way until setWantingToBlindRaise is called.
	 */
	private int wantingToBlindRaise = -1; //stores the lines to bet blind, before the player even has a chance for playing
	
	/**
	 * totalLines comes from the configured maximum. With a maximum of 7, currentLines starts at 7
	 * when counting down and at 0 when counting up.
	 */
	public Player(int playerNr, String playerName, MainModel mainModel) {
		super();
		this.playerNr = playerNr;
		this.playerName = playerName;
		this.mainModel = mainModel;
		discardedCardsOrdered = new ArrayList<String>();
		cards = new ArrayList<String>();
		this.totalLines = mainModel.getConfiguration().getLinesMax();
		if (mainModel.getConfiguration().isCount7to0()) {
			currentLines = totalLines;
		} else {
			currentLines = 0;
		}
		currentLinesBet = 0;
	}

	public int getPlayerNr() {
		return playerNr;
	}
	
	public int getCurrentLines() {
		return currentLines;
	}
	
	public void setCurrentLines(int currentLines) {
		this.currentLines = currentLines;
	}
	
	public int getTotalLines() {
		return totalLines;
	}

	public int getCurrentLinesBet() {
		return currentLinesBet;
	}
	
	public void setCurrentLinesBet(int currentLinesBet) {
		this.currentLinesBet = currentLinesBet;
	}
	
	public String getCard(int cardNr) {
		return cards.get(cardNr);
	}
	
	/**
	 * Reads indexes 0 to 3 of dealtCards, so fewer than four cards throws
	 * IndexOutOfBoundsException. It clears only the shown list, not the hand, before appending.
	 * The counters are then recomputed over the four dealt cards.
	 */
	public void setCards(ArrayList<String> dealtCards) {
		discardedCardsOrdered.clear();//Reset everything for the new round
		cards.add(dealtCards.get(0));
		cards.add(dealtCards.get(1));
		cards.add(dealtCards.get(2));
		cards.add(dealtCards.get(3));
		sumUp(dealtCards);
	}
	
	/**
	 * Zeroes all four counters, then counts each card by its first character. A character other
	 * than K, A, H or P is not counted at all.
	 */
	private void sumUp(ArrayList<String> cards) {
		sumACards = 0;
		sumHCards = 0;
		sumKCards = 0;
		sumPCards = 0;
		for (Iterator itCards = cards.iterator(); itCards.hasNext();) {
			String card = (String) itCards.next();
			switch (card.charAt(0)) {
			case 'K':
				sumKCards++;
				break;
			case 'A':
				sumACards++;
				break;
			case 'H':
				sumHCards++;
				break;
			case 'P':
				sumPCards++;
				break;
			}
		}
	}
	
	/**
	 * cardNr is an index into cards. The card is recorded as shown, becomes the card to gray out,
	 * and is passed to the UI model and the gameplay log. This method does not itself reject a
	 * card that was already shown; isCardAlreadyDiscarded offers that check. For a computer seat
	 * the turn check always passes.
	 */
	public void setDiscardedCards(int cardNr) throws ActionIsntRequiredException {
		if (!isPlayersTurnForCardAction()) {
			throw new ActionIsntRequiredException(Messages.getStringInternational("DiscardCardIsntAllowedNow"));
		} else {
			String showCard = cards.get(cardNr);
			logger.debug("discard card nr" + cardNr + " " + showCard);
			discardedCardsOrdered.add(showCard);
			printCurrentDiscardedCards(discardedCardsOrdered, playerNr);
			cardNrOfCardToGrayAtTheEndOfTheRound = cardNr;
			mainModel.getModelUILayDownCard().setShowCard(playerNr, cardNr, showCard, playerType);
			String message = getPlayerName() + " " + Messages.getStringInternational("Discards") + " "
					+ determineCardsFullName(showCard);
			mainModel.getModelUILogGameplay().appendLog(message);
			logger.debug(message);
		}
    }

	public ArrayList<String> getDiscardedCards() {
		return discardedCardsOrdered;
	}
	
	/**
	 * Builds a new list on each call, keeping the hand's order and dropping every card found in
	 * discardedCardsOrdered.
	 */
	private ArrayList<String> cardsAvailable() { 
		ArrayList<String> cardsAvailable = new ArrayList<String>();
		for (int i = 0; i < cards.size(); i++) {
			String tempCard = cards.get(i);
			if (discardedCardsOrdered.indexOf(tempCard) == -1) {
				cardsAvailable.add(tempCard);
			}
		}
		return cardsAvailable;
	}
	
	/**
	 * Leads with the best unshown card of a color that the current counters put at three or more.
	 * Otherwise, or when no card of that color is left, it leads with the worst unshown card. An
	 * ActionIsntRequiredException from setDiscardedCards is rethrown as a GameException. The card
	 * shown is returned.
	 */
	public String leadRoundKi() throws GameException {
		ArrayList<String> cardsAvailable = cardsAvailable();
		char colorWhichHas3OrMoreCards = ' ';
		// With at most four cards counted, only one color can reach three, so the order of these
		// checks never changes the result.
		if (isAtLeastXCardsOfChoosenColor('A', 3)) {
			colorWhichHas3OrMoreCards = 'A';
		}
		if (isAtLeastXCardsOfChoosenColor('H', 3)) {
			colorWhichHas3OrMoreCards = 'H';
		}
		if (isAtLeastXCardsOfChoosenColor('K', 3)) {
			colorWhichHas3OrMoreCards = 'K';
		}
		if (isAtLeastXCardsOfChoosenColor('P', 3)) {
			colorWhichHas3OrMoreCards = 'P';
		}
		ArrayList<String> cardsInMajorColor = null;
		if (colorWhichHas3OrMoreCards != ' ') {
			cardsInMajorColor = Helper.cardsInChoosenColor(cardsAvailable, colorWhichHas3OrMoreCards);
		}
		int cardIndexMajorCol;
		String currentCard;
		int cardIndex;
		if (cardsInMajorColor != null) {
			cardIndexMajorCol = Helper.bestCardInCollection(cardsInMajorColor);
			// A negative index means nothing usable was found in that color, so control falls
			// through to the worst-card choice below.
			if (cardIndexMajorCol >= 0) {
				currentCard = cardsInMajorColor.get(cardIndexMajorCol);
				// setDiscardedCards takes a hand index, so the chosen card is mapped back to its
				// position in cards.
				cardIndex = cards.indexOf(currentCard);
				try {
					setDiscardedCards(cardIndex);
				} catch (ActionIsntRequiredException ex) {
					throw new GameException(Messages.getStringInternational("ComputerCannotDiscardCard"));
				}
				logger.debug("Lead Card nr" + cardIndex);
				return cards.get(cardIndex);
			}
		}
		cardIndexMajorCol = Helper.worstCardInCollection(cardsAvailable);
		currentCard = cardsAvailable.get(cardIndexMajorCol);
		cardIndex = cards.indexOf(currentCard);
		try {
			setDiscardedCards(cardIndex);
		} catch (ActionIsntRequiredException ex) {
			throw new GameException(Messages.getStringInternational("ComputerCannotDiscardCard"));
		}
		logger.debug("Lead Card nr" + cardIndex);
		return cards.get(cardIndex);
	}
	
	/**
	 * Answers currentBestCard, the strongest card on the table. Unshown cards are split into those
	 * of its color and all others. A card of that color is played when there is one. When there
	 * are several, the highest is played if it rates at least as high as currentBestCard, and the
	 * lowest otherwise. With none of that color, a card of another color is thrown away by the
	 * pair-keeping rule below.
	 */
	public String playCardKi(String currentBestCard) throws GameException {
		ArrayList<String> cardsToPlaySameColor = new ArrayList<String>();
		ArrayList<String> cardsToPlayOtherColor = new ArrayList<String>();
		// The counters now cover only unshown cards, and the color checks below depend on that.
		sumUp(cardsAvailable());
		int ratedCurrentBestCard = Helper.valueRate(currentBestCard.charAt(1));
		for (int i = 0; i < cards.size(); i++) {
			String tempCard = cards.get(i);
			if (discardedCardsOrdered.indexOf(tempCard) == -1) {
				logger.debug("playCardKI: The following card hasn't been showed: " + tempCard);
				if (tempCard.charAt(0) == currentBestCard.charAt(0)) {
					cardsToPlaySameColor.add(tempCard);
				} else {
					cardsToPlayOtherColor.add(tempCard);
				}
			}
		}
		logger.debug("Player has cards in the correct color: " + cardsToPlaySameColor.size());
		logger.debug("Player has cards NOT in the correct color: " + cardsToPlayOtherColor.size());
		char c;
	    String worthCard;
		String secondWorthCard;
	    String cardToPlay;
	    int cardIndex;
		// No card can follow the color, so any card may be thrown away.
		if (cardsToPlaySameColor.size() == 0) {
			if (cardsToPlayOtherColor.size() == 1) {
				// Only one left with different color than the highest Card inside
				cardToPlay = cardsToPlayOtherColor.get(0);
				cardIndex = cards.indexOf(cardToPlay);
				try {
					setDiscardedCards(cardIndex);
				} catch (ActionIsntRequiredException ex) {
					throw new GameException(Messages.getStringInternational("ComputerCannotDiscardCard"));
				}
				return cards.get(cardIndex);
			} else { //cardsToPlayOtherColor >= 2
				int worthCardNr = Helper.worstCardInCollection(cardsToPlayOtherColor);
				worthCard = cardsToPlayOtherColor.get(worthCardNr);
				c = worthCard.charAt(0);
				// The worst card's color still has two or more unshown cards, so throwing it away
				// would break up a pair.
				if (isAtLeastXCardsOfChoosenColor(c, 2)) {
					//if we get rid of this card we have a collection with 2 same colors
					//remove the worst card from temp//////////////////////////////////
					ArrayList<String> tempCards = (ArrayList<String>) cardsToPlayOtherColor.clone();
					tempCards.remove(worthCard);
					int secondWorthnr  = Helper.worstCardInCollection(tempCards);
					secondWorthCard = tempCards.get(secondWorthnr);
					// The second-worst card is thrown away instead only when it is a single of its
					// color and its valueRate is at most 103. Otherwise the worst card goes after
					// all.
					if (Helper.valueRate(secondWorthCard.charAt(1)) <= 103 && !isAtLeastXCardsOfChoosenColor(secondWorthCard.charAt(0), 2)) {
						//Get rid of the second worst card
						cardIndex = cards.indexOf(secondWorthCard);
						try {
							setDiscardedCards(cardIndex);
						} catch (ActionIsntRequiredException ex) {
							throw new GameException(Messages.getStringInternational("ComputerCannotDiscardCard"));
						}
						return cards.get(cardIndex);
					} else {
						cardIndex = cards.indexOf(worthCard);
						try {
							setDiscardedCards(cardIndex);
						} catch (ActionIsntRequiredException ex) {
							throw new GameException(Messages.getStringInternational("ComputerCannotDiscardCard"));
						}
						return cards.get(cardIndex);
					}
				} else {
					//card is a single
					cardIndex = cards.indexOf(worthCard);
					try {
						setDiscardedCards(cardIndex);
					} catch (ActionIsntRequiredException ex) {
						throw new GameException(Messages.getStringInternational("ComputerCannotDiscardCard"));
					}
					return cards.get(cardIndex);
				}
			}
		} else if (cardsToPlaySameColor.size() == 1) {
			// Only one Card Left in Right Color
			cardToPlay = cardsToPlaySameColor.get(0);
			cardIndex = cards.indexOf(cardToPlay);
			try {
				setDiscardedCards(cardIndex);
			} catch (ActionIsntRequiredException ex) {
				throw new GameException(Messages.getStringInternational("ComputerCannotDiscardCard"));
			}
			return cards.get(cardIndex);
		} else // 2 or more Left in Right Color
		if (cardsToPlaySameColor.size() > 1) {
			c = currentBestCard.charAt(0);
			logger.debug(
					"Current best color: " + c + " isAtLeastXCardsOfChoosenColor(c,3) = " + isAtLeastXCardsOfChoosenColor(c, 3) + " if (isAtLeastXCardsOfChoosenColor(c,2)) =" + isAtLeastXCardsOfChoosenColor(c, 2));
			logger.debug("(c=='A' && sumACards >= 2) = " + (c == 'A' && sumACards >= 2) + " (c=='H' && sumHCards >= 2) " + (c == 'H' && sumHCards >= 2) + " (c=='K' && sumKCards >= 2) " + (c == 'K' && sumKCards >= 2) + " (c=='P' && sumPCards >= 2) = " + (c == 'P' && sumPCards >= 2));
			if (isAtLeastXCardsOfChoosenColor(c, 3)) {
				// play the best card, or the worst if even the best can't beat the current best card
				int cardIndexSameColor = Helper.bestCardInCollection(cardsToPlaySameColor);
				// If even the highest card of this color rates below currentBestCard, it cannot
				// win, so the lowest is played instead.
				if (Helper.valueRate(cardsToPlaySameColor.get(cardIndexSameColor).charAt(1)) < ratedCurrentBestCard) {
					cardIndexSameColor = Helper.worstCardInCollection(cardsToPlaySameColor);
				}
				cardToPlay = cardsToPlaySameColor.get(cardIndexSameColor);
				cardIndex = cards.indexOf(cardToPlay);
				try {
					setDiscardedCards(cardIndex);
				} catch (ActionIsntRequiredException ex) {
					throw new GameException(Messages.getStringInternational("ComputerCannotDiscardCard"));
				}
				return cards.get(cardIndex);
			} else if (isAtLeastXCardsOfChoosenColor(c, 2)) {
				int cardIndexSameColor = Helper.bestCardInCollection(cardsToPlaySameColor);
				if (Helper.valueRate(cardsToPlaySameColor.get(cardIndexSameColor).charAt(1)) < ratedCurrentBestCard) {
					cardIndexSameColor = Helper.worstCardInCollection(cardsToPlaySameColor);
				}
				cardToPlay = cardsToPlaySameColor.get(cardIndexSameColor);
				cardIndex = cards.indexOf(cardToPlay);
				try {
					setDiscardedCards(cardIndex);
				} catch (ActionIsntRequiredException ex) {
					throw new GameException(Messages.getStringInternational("ComputerCannotDiscardCard"));
				}
				return cards.get(cardIndex);
			}
			// Because the counters cover only unshown cards, two or more cards of the color always
			// pass the count-of-two check above, so one of the branches returns before this point.
			Helper.worstCardInCollection(cardsToPlaySameColor);
			throw new GameException("Case in Player: Line 429 shouldnt appear....");
		}
		return null;
	}
	
	/**
	 * Reads the counters as they stand. The result depends on which list sumUp last counted, not
	 * necessarily the full hand.
	 */
	public boolean isAtLeastXCardsOfChoosenColor(char c, int count) {
		return (c == 'A' && sumACards >= count)
				|| (c == 'H' && sumHCards >= count)
				|| (c == 'K' && sumKCards >= count)
				|| (c == 'P' && sumPCards >= count);
	}
	
	/**
	 * Returns 2, 1, 0 or -1, depending on the unshown cards. A color with three or more unshown
	 * cards gives 0 after a raise. Before a raise it gives 2 if there is no best hand or a card
	 * can beat it, and 1 otherwise. Failing that, an average value of at least 8.5 gives the same
	 * 2 or 1 test. Then come the all-shown case, a random bluff (2), an average of at least 7.5
	 * (0), and finally -1.
	 */
	public int shouldCallOrRaise(boolean afterARaise, String currentBestHand) throws GameException {
		boolean allCardsAreDiscarded = false;
		logger.debug("SHouldCallorRaise: currentbest=" + currentBestHand);
		ArrayList<String> cardsAvailable = cardsAvailable();
		// After a raise with every card shown, the fourth card shown is put back so that there is
		// one card to judge.
		if (afterARaise && cardsAvailable.size() == 0) {
			allCardsAreDiscarded = true;
			cardsAvailable.add(discardedCardsOrdered.get(3));
		}
		sumUp(cardsAvailable);
		int size = cardsAvailable.size();
		// The three-of-a-color test needs at least three unshown cards, so it is skipped late in
		// the round.
		if (size >= 3) {
			char colorWhichHas3OrMoreCards = ' ';
			if (isAtLeastXCardsOfChoosenColor('A', 3)) {
				colorWhichHas3OrMoreCards = 'A';
			}
			if (isAtLeastXCardsOfChoosenColor('H', 3)) {
				colorWhichHas3OrMoreCards = 'H';
			}
			if (isAtLeastXCardsOfChoosenColor('K', 3)) {
				colorWhichHas3OrMoreCards = 'K';
			}
			if (isAtLeastXCardsOfChoosenColor('P', 3)) {
				colorWhichHas3OrMoreCards = 'P';
			}
			if (colorWhichHas3OrMoreCards != ' ') {
				if (afterARaise) {
					return 0;
				} else {
					if (currentBestHand == null) {
						return 2;
					} else {
						ArrayList<String> colorCol = Helper.cardsInChoosenColor(cardsAvailable, currentBestHand.charAt(0));
						int bestCardIndex = Helper.bestCardInCollection(colorCol);
						if (bestCardIndex > -1) {
							if (Helper.compareCards(colorCol.get(bestCardIndex), currentBestHand)) {
								return 2;
							} else {
								return 1;
							}
						} else {
							return 1;
						}
					}
				}
			}
		}
		// When no cards are left, count is 0 and the average comes out as NaN, which fails every
		// comparison below, so the result falls through to the bluff or -1.
		double average = calculateAverage(cardsAvailable);
		logger.debug("Player " + getPlayerNr() + " average value of the remaining cards is: " + average);
		// if w/o higher colors than the highest you are on the way to win you may aim to go for it
		if (average >= 8.5 && !allCardsAreDiscarded) {
			if (currentBestHand == null) {
				return 2;
			} else {
				ArrayList<String> colorCol = Helper.cardsInChoosenColor(cardsAvailable, currentBestHand.charAt(0));
				int bestCardIndex = Helper.bestCardInCollection(colorCol);
				if (bestCardIndex > -1) {
					if (Helper.compareCards(colorCol.get(bestCardIndex), currentBestHand)) {
						return 2;
					} else {
						return 1;
					}
				} else {
					return 1;
				}
			}
		}
		if (allCardsAreDiscarded) {
			int lastCardIndex = cardsAvailable.size() - 1;
			if (lastCardIndex > -1) {
				logger.debug("allCardsAreDiscarded= true ....Compare: " + cardsAvailable.get(lastCardIndex) + " with " + currentBestHand);
				String playersCard = cardsAvailable.get(lastCardIndex);
				// The last card counts only if it beats currentBestHand and its valueRate is at
				// least 105; a null best hand always gives 2.
				if (currentBestHand == null || (Helper.compareCards(playersCard, currentBestHand) && Helper.valueRate(playersCard.charAt(1)) >= 105)) {
					return 2;
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		}
		boolean shouldBluff = bluff();
		if (shouldBluff) {
			return 2;
		} else if (average >= 7.5) {
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * Scores 7 to 10 as their face values and J, Q, K, A as 1 to 4. For example, H9, KJ and AT
	 * give (9 + 1 + 10) / 3, about 6.67. Values outside these eight add nothing but still count
	 * toward the divisor.
	 */
	private double calculateAverage(ArrayList<String> cardsAvailable) {
		int count = cardsAvailable.size();
		int sum = 0;
		for (Iterator itCards = cardsAvailable.iterator(); itCards.hasNext();) {
			String strCard = (String) itCards.next();
			switch (strCard.charAt(1)) {
				case '7' :
					sum = sum + 7;
					break;
				case '8' :
					sum = sum + 8;
					break;
				case '9' :
					sum = sum + 9;
					break;
				case 'T' :
					sum = sum + 10;
					break;					
				case 'J' :
					sum = sum + 1;
					break;
				case 'Q' :
					sum = sum + 2;
					break;
				case 'K' :
					sum = sum + 3;
					break;
				case 'A' :
					sum = sum + 4;
					break;
			}
		}
		double avg = (double)sum / (double)count;
		return (avg);
	}

	public String getPlayerName() {
		return playerName;
	}
	
	/**
	 * Builds the value text, then a space and the localized color name. For example, HT gives "10"
	 * followed by the Hearts text. Characters not listed add nothing.
	 */
	private String determineCardsFullName(String showCard) {
		String fullName = "";
		switch (showCard.charAt(1)) { //number
		case '7' :
			fullName = fullName + "7";
			break;
		case '8' :
			fullName = fullName + "8";
			break;
		case '9' :
			fullName = fullName + "9";
			break;
			case 'T' :
				fullName = fullName + "10";
				break;				
		case 'J' :
			fullName = fullName + Messages.getStringInternational("Jack");
			break;
		case 'Q' :
			fullName = fullName + Messages.getStringInternational("Queen");
			break;
		case 'K' :
			fullName = fullName + Messages.getStringInternational("King");
			break;
		case 'A' :
			fullName = fullName + Messages.getStringInternational("Ace");
			break;
		}
		switch (showCard.charAt(0)) { //color
		case 'K' :
			fullName = fullName + " " + Messages.getStringInternational("Clubs");
			break;
		case 'H' :
			fullName = fullName + " " + Messages.getStringInternational("Hearts");
			break;
		case 'P' :
			fullName = fullName + " " + Messages.getStringInternational("Spades");
			break;
		case 'A' :
			fullName = fullName + " " + Messages.getStringInternational("Diamonds");
			break;
		}
		return fullName;
	}

	/**
	 * True when the color has no unshown card, since any card may then be chosen, or when the
	 * selected card is an unshown card of that color. False when the color is available but the
	 * selection is some other card.
	 */
	public boolean cardInTheCorrectColor(char cardColor, int selectedCardsNr) {
		boolean atLeast1Available = false;
		boolean cardInTheCorrectColorSelected = false;
		String selectedCard = cards.get(selectedCardsNr);
		ArrayList<String> cardsAvailable = cardsAvailable();
		for (Iterator itCards = cardsAvailable.iterator(); itCards.hasNext();) {
			String avCard = (String) itCards.next();
			if (avCard.charAt(0) == cardColor) {
				atLeast1Available = true;
				if (avCard.equals(selectedCard)) {
					cardInTheCorrectColorSelected = true;
				}
			}
		}
		if (atLeast1Available == cardInTheCorrectColorSelected) {
			return true;
		} else {
			return false;
		}
	}
	
	public void fold() {
		setActive(false);
	}
	
	/**
	 * Deactivating also clears the card to gray, so an inactive seat shows no grayed card at the
	 * end of the round.
	 */
	public void setActive(boolean activ) {
		this.activ = activ;
		if (!activ) {
			cardNrOfCardToGrayAtTheEndOfTheRound = -1;
		}
	}
	
	public boolean isActive() {
		return activ;
	}

	private void printCurrentDiscardedCards(ArrayList<String> discardedOrderedLo, int playerNrLo) {
		logger.debug(",,,,,,,,,,,,,,,,Current Cards from Player Nr " + playerNrLo + " ,,,,,,,,,,,,,,,,,");
		for (Iterator itCards = discardedOrderedLo.iterator(); itCards.hasNext();) {
			String st = (String) itCards.next();
			logger.debug(st);
		}
	}
	
	private boolean bluff() {
		boolean aggressive = false;
		if (mainModel.getConfiguration().getKiBehaviour().equals(Configuration.KI_BEVHAVIOUR[1])) {
			aggressive = true;
		}
		if (aggressive) {
			// Math.round maps the draw onto 0..15, and the value is 1 only for draws in [0.5,
			// 1.5), a width of 1 out of 15.
			long zufall = 0 + Math.round(Math.random() * BLUFF_AGGRESSIVE_MAX_ZUFALL);
			if (zufall == 1) {
				logger.debug("BLUFF");
				return true;
			}
		} else {
			long zufall = 0 + Math.round(Math.random() * BLUFF_NORMAL_MAX_ZUFALL);
			if (zufall == 1) {
				logger.debug("BLUFF");
				return true;
			}
		}
		return false;
	}

	/**
	 * Recomputed on each call. For a maximum of 7, the seat is poor at 1 line when counting down
	 * and at 6 lines when counting up.
	 */
	public boolean checkWhetherPlayerIsPoorOnBeginningRound() {
		playerIsPoor = false;
		if (mainModel.getConfiguration().isCount7to0() && currentLines == 1) {
			playerIsPoor = true;
		}
		if (!mainModel.getConfiguration().isCount7to0() && currentLines == totalLines -1) {
			playerIsPoor = true;
		}
		return playerIsPoor;
	}
	
	public boolean isPoor() {
		return playerIsPoor;
	}

	public void setPlayerIsPoor(boolean playerIsPoor) {
		this.playerIsPoor = playerIsPoor;
	}

	/**
	 * Empties the hand and the shown list. setCards appends, so this has to run before a new deal
	 * or hand indexes would still point at the old cards.
	 */
	void clearCards() {
		cards.clear();
		discardedCardsOrdered.clear();

	}

	/**
	 * Only this flag is read and written under the instance lock; the other fields have no such
	 * guard.
	 */
	public synchronized boolean isEliminated() {
		return eliminated;
	}

	public synchronized void setEliminated(boolean eliminated) {
		this.eliminated = eliminated;
		if (eliminated) {
			cardNrOfCardToGrayAtTheEndOfTheRound = -1;
		}
	}

	/**
	 * Compares by string value against every card shown this round; cardNr must be a valid hand
	 * index.
	 */
	public boolean isCardAlreadyDiscarded(int cardNr) {
		String selectedCard = cards.get(cardNr);
		for (Iterator itDiscarded = discardedCardsOrdered.iterator(); itDiscarded.hasNext();) {
			String currentCard = (String) itDiscarded.next();
			if (selectedCard.equals(currentCard)) {
				return true;
			}
		}
		return false;
	}

	public int getPlayerType() {
		return playerType;
	}

	public void setPlayerType(int type) {
		this.playerType = type;
	}

	public boolean isPlayerWantingToFoldAsFarAsPossible() {
		return (playerWantingToFoldAsFarAsPossible);
	}

	public void setPlayerWantingToFoldAsFarAsPossible(boolean playerWantingToFoldAsFarAsPossible) {
		this.playerWantingToFoldAsFarAsPossible = playerWantingToFoldAsFarAsPossible;
	}

	/**
	 * A computer seat, player type 0, is always allowed to act. Other seats depend on the flag set
	 * by setPlayersTurnForCardAction.
	 */
	public boolean isPlayersTurnForCardAction() {
		boolean kiPlayer = (playerType == 0); //Computer Player is always executing
		return (kiPlayer || playersTurnForCardAction);
	}

	public void setPlayersTurnForCardAction(boolean playersTurnForCardAction) {
		this.playersTurnForCardAction = playersTurnForCardAction;
	}

	public boolean isPlayersTurnForRaiseReaction() {
		boolean kiPlayer = (playerType == 0);
		return (kiPlayer || playersTurnForRaiseReaction); //Computer Player is always executing
	}

	public void setPlayersTurnForRaiseReaction(boolean playersTurnForRaiseReaction) {
		this.playersTurnForRaiseReaction = playersTurnForRaiseReaction;
	}

	public int getCardNrOfCardToGrayAtTheEndOfTheRound() {
		return cardNrOfCardToGrayAtTheEndOfTheRound;
	}

	public void setCardNrOfCardToGrayAtTheEndOfTheRound(int cardNrOfCardToGrayAtTheEndOfTheRound) {
		this.cardNrOfCardToGrayAtTheEndOfTheRound = cardNrOfCardToGrayAtTheEndOfTheRound;
	}


	/**
	 * Stores the lines to bet blind. The value -1 set at construction stays until this is called.
	 */
	public void setWantingToBlindRaise(int linesBet) {
		this.wantingToBlindRaise = linesBet;
	}

	public int getWantingToBlindRaise() {
		return wantingToBlindRaise;
	}

}
