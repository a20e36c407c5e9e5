/*
 * Broadcasts GUI state changes (wait notice, game abort, blind-raise panel, turn action text) to
 * every registered UIInterfaceGuiStuff listener in the order they were added. addListener,
 * removeListener, setShowWaitNotice and abortGame hold this object's lock, while
 * showBlindRaisePanel and setHumanPlayersTurnActionText do not.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public class ModelUIGuiStuff {

	private Vector<UIInterfaceGuiStuff> uiInterfaces = new Vector<UIInterfaceGuiStuff>();

                public synchronized void addListener(UIInterfaceGuiStuff lstner) {
                       uiInterfaces.add(lstner);
                }

                public synchronized void removeListener(UIInterfaceGuiStuff lstner) {
                       uiInterfaces.remove(lstner);
                }

                /**
                 * Listeners run while this object's lock is held, so a slow listener blocks
                 * registration and the other synchronized broadcasts until it returns.
                 */
                public synchronized void setShowWaitNotice(boolean enabled) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceGuiStuff intfz = (UIInterfaceGuiStuff)itLstener.next();
                               intfz.setShowWaitNotice(enabled);
                        }
                }

                
                /**
                 * An exception from one listener stops the loop, so the listeners after it are not
                 * notified.
                 */
                public synchronized void abortGame() {
		Iterator itLstener = uiInterfaces.iterator();
		while (itLstener.hasNext()) {
		       UIInterfaceGuiStuff intfz = (UIInterfaceGuiStuff)itLstener.next();
		       intfz.abortGame();
                   }
                }

                /**
                 * Not synchronized, so it can run at the same time as another thread's addListener
                 * or synchronized broadcast; availableLines is passed through unchanged.
                 */
                public void showBlindRaisePanel(int availableLines) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                            UIInterfaceGuiStuff intfz = (UIInterfaceGuiStuff)itLstener.next();
                            intfz.showBlindRaisePanel(availableLines);
                        }
                }


                public void setHumanPlayersTurnActionText(String message) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                            UIInterfaceGuiStuff intfz = (UIInterfaceGuiStuff)itLstener.next();
                            intfz.setHumanPlayersTurnActionText(message);
                        }
                }
                
                
        
             }
