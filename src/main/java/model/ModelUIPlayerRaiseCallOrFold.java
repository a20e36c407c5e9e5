/*
 * Broadcasts a player's raise, call or fold choice, and an autofold request, to every registered
 * UIInterfacePlayerRaiseCallOrFold listener in insertion order. All four methods synchronize on
 * this object.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public class ModelUIPlayerRaiseCallOrFold {

	/**
	 * Listeners are notified in the order they were registered.
	 */
	private Vector<UIInterfacePlayerRaiseCallOrFold> uiInterfaces = new Vector<UIInterfacePlayerRaiseCallOrFold>();

                public synchronized void addListener(UIInterfacePlayerRaiseCallOrFold lstner) {
                       uiInterfaces.add(lstner);
                }

                public synchronized void removeListener(UIInterfacePlayerRaiseCallOrFold lstner) {
                       uiInterfaces.remove(lstner);
                }

                /**
                 * action is an int code forwarded unchanged; this class neither interprets nor
                 * validates it.
                 */
                public synchronized void playerCallsRaiseOrFold(int playerNr, int action) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfacePlayerRaiseCallOrFold intfz = (UIInterfacePlayerRaiseCallOrFold)itLstener.next();
                               intfz.playerCallsRaiseOrFold(playerNr, action);
                        }
                }
        
                /**
                 * Takes no arguments, so every listener receives the same bare call.
                 */
                public synchronized void setPlayersAutofold() {
                    Iterator itLstener = uiInterfaces.iterator();
                    while (itLstener.hasNext()) {
                           UIInterfacePlayerRaiseCallOrFold intfz = (UIInterfacePlayerRaiseCallOrFold)itLstener.next();
                           intfz.setPlayersAutofold();
                    }
                }

             }
