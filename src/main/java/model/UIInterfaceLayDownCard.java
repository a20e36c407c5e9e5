/*
 * Callbacks ModelUILayDownCard forwards for one shown card, clearing all cards, a player's four
 * cards and graying four card numbers.
 */
package model;

public interface UIInterfaceLayDownCard {
        
        public void setShowCard(int playerNr, int cardNumber, String card, int playerType);
        
        public void resetAllCards();
        
        public void showPlayersCards(int playerNr, String card1, String card2, String card3, String card4);
        
        public void makeCardsofTheLastRoundGray(int player1cardNr, int player2cardNr, int player3cardNr, int player4cardNr);

}
