package gameplay;

import java.util.ArrayList;
import java.util.Random;

/**
 * This class provides all available cards and functionality for retrieving a pseudo-random card
 * from the deck.
 *
 */
public class Cards
{
	/**
	 * Container that contains all available cards on start of the game.
	 */
	private ArrayList<String> allCards = new ArrayList<String>();

	/**
	 * During the game this container contains all cards which haven't been drawn till now.
	 */
	private ArrayList<String> cardsInGame = new ArrayList<String>();

	/**
	 * Current number of cards which are still in the game to pick up.
	 */
	private int currentNumberCards;

	/**
	 * The random generator.
	 */
	Random randomCardGenerator = new Random();

	/**
	 * Constructor initializes all necessary variables and lists.
	 */
	public Cards()
	{
		// Each card is a two-char code: the first char is compared as color, the second rated by
		// Helper.valueRate.
		allCards.add("A7");
		allCards.add("A8");
		allCards.add("A9");
		allCards.add("AT");
		allCards.add("AJ");
		allCards.add("AQ");
		allCards.add("AK");
		allCards.add("AA");
		allCards.add("H7");
		allCards.add("H8");
		allCards.add("H9");
		allCards.add("HT");
		allCards.add("HJ");
		allCards.add("HQ");
		allCards.add("HK");
		allCards.add("HA");
		allCards.add("K7");
		allCards.add("K8");
		allCards.add("K9");
		allCards.add("KT");
		allCards.add("KJ");
		allCards.add("KQ");
		allCards.add("KK");
		allCards.add("KA");
		allCards.add("P7");
		allCards.add("P8");
		allCards.add("P9");
		allCards.add("PT");
		allCards.add("PJ");
		allCards.add("PQ");
		allCards.add("PK");
		allCards.add("PA");

		// The draw pile starts as a copy, so drawing never shrinks allCards and a reset can refill
		// from it.
		cardsInGame.addAll(allCards);

		// Must equal allCards.size(); randomCard takes the modulo of this counter, not of the list
		// size.
		currentNumberCards = 32;
	}

	/**
	 * Draws a random card from the deck and removes it.
	 * Returns null if no cards are left.
	 */
	public String randomCard()
	{
		if(currentNumberCards <= 0)
		{
			return null;
		}
		// Math.abs after the modulo keeps the index in 0..currentNumberCards-1, e.g. -7 % 5 = -2
		// gives 2.
		int cardNr = Math.abs(randomCardGenerator.nextInt() % currentNumberCards);
		String cardName = cardsInGame.get(cardNr);

		/*
		 * Remove fetched card from the deck
		 */
		cardsInGame.remove(cardNr);

		/*
		 * Maintain internal counter
		 */
		currentNumberCards--;

		return cardName;
	}

	/**
	 * When a new round starts the initialization has to be done again.
	 */
	public void cardsReset()
	{
		
		// Clearing first keeps undrawn cards from the last round from being doubled by the addAll.
		cardsInGame.clear();

		/*
		 * copy full card list
		 */
		cardsInGame.addAll(allCards);

		/*
		 * Maintain internal counter
		 */
		currentNumberCards = 32;
	}
}
