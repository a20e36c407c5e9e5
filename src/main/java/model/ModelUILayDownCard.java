/*
 * Relays card-display events to registered UIInterfaceLayDownCard listeners: showing a single
 * card, clearing all cards, revealing a player's four cards and graying the previous round's
 * cards. Each public method walks the listener Vector in insertion order and calls the matching
 * listener method with its arguments unchanged. Only addListener, removeListener and setShowCard
 * take this object's lock.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public class ModelUILayDownCard {

	private Vector<UIInterfaceLayDownCard> uiInterfaces = new Vector<UIInterfaceLayDownCard>();

                public synchronized void addListener(UIInterfaceLayDownCard lstner) {
                       uiInterfaces.add(lstner);
                }

                public synchronized void removeListener(UIInterfaceLayDownCard lstner) {
                       uiInterfaces.remove(lstner);
                }


                public synchronized void setShowCard(int playerNr, int cardNumber, String card, int playerType) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceLayDownCard intfz = (UIInterfaceLayDownCard)itLstener.next();
                               intfz.setShowCard(playerNr, cardNumber, card, playerType);
                        }
                }


                /**
                 * Runs without this object's lock, unlike setShowCard.
                 */
                public void resetAllCards() {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                            UIInterfaceLayDownCard intfz = (UIInterfaceLayDownCard)itLstener.next();
                            intfz.resetAllCards();
                        }
                }


                /**
                 * Forwards to the listener method showPlayersCards, which has a different name;
                 * the four card strings keep their order.
                 */
                public void deckePlayersKartenAuf(int playerNr, String card1, String card2, String card3, String card4) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                            UIInterfaceLayDownCard intfz = (UIInterfaceLayDownCard)itLstener.next();
                            intfz.showPlayersCards(playerNr, card1, card2, card3, card4);
                        }
                }


                /**
                 * Forwards to makeCardsofTheLastRoundGray with one card number per player
                 * parameter, in the same order.
                 */
                public void macheKartenDerLetztenRundeGrau(int player1cardNr, int player2cardNr, int player3cardNr, int player4cardNr) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                            UIInterfaceLayDownCard intfz = (UIInterfaceLayDownCard)itLstener.next();
                            intfz.makeCardsofTheLastRoundGray(player1cardNr, player2cardNr, player3cardNr, player4cardNr);
                        }
                }
        
             }
