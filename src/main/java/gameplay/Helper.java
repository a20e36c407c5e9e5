package gameplay;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class contains useful methods for rating cards, searching for cards etc. 
 * Rating order of the card values: J < Q < K < A < 7 < 8 < 9 < T
 */
public class Helper
{
    public static int valueRate(char cardValue) throws GameException
    {
    	switch(cardValue)
    	{
    	// Values start at 100, so each rating is above the 0 that bestCardInCollection starts
    	// from.
    	case 'J':
    		{ return 100;}
    	case 'Q':
    		{ return 101;}
    	case 'K':
    		{ return 102;}
    	case 'A':
    		{ return 103;}
    	case '7':
    		{ return 104;}
    	case '8':
    		{ return 105;}
    	case '9':
    		{ return 106;}
    	case 'T':
    		{ return 107;}
    	default:
    		{throw new GameException("Value of the card couldn't be determined");}
    	}
    }
	
    /**
	 * Is card1 better than currentBest?
	 */    
    public static boolean compareCards(String card1, String currentBest) throws GameException
    {
    	// With no card to beat yet, any card wins.
    	if (currentBest == null)
    	{
    		return true;
    	}
    	// A card of another color never beats the current best.
    	if (card1.charAt(0) != currentBest.charAt(0))
    	{
    		return false;
    	}
    	int ratedCard1 = valueRate(card1.charAt(1));
    	int ratedCurrentBest = valueRate(currentBest.charAt(1));
    	// With >=, an equal rating also counts as better.
    	if (ratedCard1 >= ratedCurrentBest)
    	{
    		return true;
    	}
    	return false;
    }
    
    /**
	 * Find highest card by value in given container
	 */
    public static int bestCardInCollection(ArrayList<String> cardsCollection) throws GameException
    {
    	// Returns -1 for an empty list; ties keep the first card found.
    	int tempValue = 0;
    	int tempPosition = -1;
    	for(int i = 0; i < cardsCollection.size(); i++)
    	{
    		String currentCard = cardsCollection.get(i);
			
			int ratedCard1 = valueRate(currentCard.charAt(1));
			if(ratedCard1 > tempValue)
			{
				tempPosition = i;
				tempValue = ratedCard1;
			}
			
    	}
    	return tempPosition;
    }
    
    /**
	 * Find lowest card by value in given container
	 */
    public static int worstCardInCollection(ArrayList<String> cardsCollection) throws GameException
    {
    	//biggest value
    	int tempValue = Integer.MAX_VALUE;
    	// Returns -1 for an empty list; ties keep the first card found.
    	int tempPosition = -1;
    	for(int i = 0; i < cardsCollection.size(); i++)
    	{
    		String currentCard = cardsCollection.get(i);
			
			int ratedCard1 = valueRate(currentCard.charAt(1));
			if(ratedCard1 < tempValue)
			{
				tempPosition = i;
				tempValue = ratedCard1;
			}
			
    	}
    	return tempPosition;
    }
    
    /**
	 * Find the highest card among all cards except the last one of the container
	 */
    public static int mediumCardInCollection(ArrayList<String> cardsCollection) throws GameException
    {
        
        // Fewer than three cards always gives -1.
        if(cardsCollection.size() < 3)
        {
            // There are not enough cards in hand to have a card in the middle
            return -1;
        }
    	int tempValue = 0;
    	int tempPosition = -1;
        int tempValueOld = 0;
    	int tempPositionOld = -1;
    	for(int i = 0; i < cardsCollection.size(); i++)
    	{
            // The values are saved before this card is checked, so the result is the best position
            // among all cards but the last.
            tempValueOld = tempValue;
            tempPositionOld = tempPosition;
    		String currentCard = cardsCollection.get(i);
			
			int ratedCard1 = valueRate(currentCard.charAt(1));
			if(ratedCard1 > tempValue)
			{
				tempPosition = i;
				tempValue = ratedCard1;
			}
			
    	}
    	// Example: ratings 104, 107, 100 give 1; ratings 100, 101, 107 give 1, which is not the
    	// middle card.
    	return tempPositionOld;
    }
    
    
    //find cards of specified color
	public static ArrayList<String> cardsInChoosenColor(ArrayList<String> cardsCollection, char color)
	{
		// Order of the input is kept; a list with no match gives an empty list, never null.
		ArrayList<String> cardsInChoosenColor = new ArrayList<String>();
		//iterate over cards
		Iterator itCards = cardsCollection.iterator();
		while(itCards.hasNext()) 
		{
			String card = (String)itCards.next();
			char c = card.charAt(0);
			if(c == color)
			{
				cardsInChoosenColor.add(card);
			}
		}
		return cardsInChoosenColor;
	}
        
    /**
     * Checks whether the given String only contains letters, digits, '.', '-' and '_'
     */
    public static boolean checkInput(String input)
    {
        // Null is rejected, but an empty string passes because the loop never runs.
        if(input == null)
        {
            return false;
        }
        int len = input.length();
        char[] textArr = input.toCharArray();
	int i;
	for (i = 0 ; i < len ; i++)
        {
            // Only ASCII ranges are allowed, so letters with accents or umlauts fail.
            if ((textArr[i] < 'A' || textArr[i] > 'Z') &&
                (textArr[i] < 'a' || textArr[i] > 'z') &&
                (textArr[i] < '0' || textArr[i] > '9') &&
		 textArr[i] != '.'                             &&
                 textArr[i] != '-'                             &&
                 textArr[i] != '_' )
            {
		return false;
            }
        }
        return true;
     }
    
    /**
     * Replaces the German umlauts (ÄÖÜäöüß) in the input string with Ae, Oe, Ue, ae, oe, ue and ss.
     * return Modified content.
     */
    public static String substituteGermanUmlaut(String input)
    {
        if(input == null)
        {
            // Null is given back as null, not as an empty string.
            return input;
        }
        int len = input.length();
        StringBuffer strBuf = new StringBuffer();
        char[] textArr = input.toCharArray();
        int i;
	for (i = 0 ; i < len ; i++)
        {
            switch (textArr[i])
            {
                case 'Ä' : {strBuf.append("Ae");break;}  
                case 'Ö' : {strBuf.append("Oe");break;}  
                case 'Ü' : {strBuf.append("Ue");break;}  
                case 'ä' : {strBuf.append("ae");break;}  
                case 'ö' : {strBuf.append("oe");break;}  
                case 'ü' : {strBuf.append("ue");break;}  
                // 'ß' has no upper case form here and always becomes lower case "ss".
                case 'ß' : {strBuf.append("ss");break;} 

                default  : {strBuf.append(textArr[i]);break;}
            }
        }
        return strBuf.toString();
    }
}
