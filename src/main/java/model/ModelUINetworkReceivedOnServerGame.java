/*
 * Passes player actions received over the network on the server side to registered
 * UIInterfaceNetworkReceivedOnServerGame listeners. Each action method takes the sending
 * connection's user name, plus a card number, autofold flag or line count where the action needs
 * one, and calls the matching listener method on every listener in insertion order. Every method
 * except clientBlindRaises synchronizes on this object, so those broadcasts and listener changes
 * run one at a time.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public class ModelUINetworkReceivedOnServerGame {

	/**
	 * Duplicates are allowed, so a listener added twice handles each action twice.
	 */
	private Vector<UIInterfaceNetworkReceivedOnServerGame> uiInterfaces = new Vector<UIInterfaceNetworkReceivedOnServerGame>();

                public synchronized void addListener(UIInterfaceNetworkReceivedOnServerGame lstner) {
                       uiInterfaces.add(lstner);
                }

                public synchronized void removeListener(UIInterfaceNetworkReceivedOnServerGame lstner) {
                       uiInterfaces.remove(lstner);
                }


                /**
                 * Forwards to the listener's clientRaise; clientCalls and clientFolds likewise map
                 * to clientCall and clientFold.
                 */
                public synchronized void clientRaises(String connectionUserName) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceNetworkReceivedOnServerGame intfz = (UIInterfaceNetworkReceivedOnServerGame)itLstener.next();
                               intfz.clientRaise(connectionUserName);
                        }
                }


                /**
                 * With no listeners registered, the action is silently ignored.
                 */
                public synchronized void clientCalls(String connectionUserName) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceNetworkReceivedOnServerGame intfz = (UIInterfaceNetworkReceivedOnServerGame)itLstener.next();
                               intfz.clientCall(connectionUserName);
                        }
                }


                public synchronized void clientFolds(String connectionUserName) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceNetworkReceivedOnServerGame intfz = (UIInterfaceNetworkReceivedOnServerGame)itLstener.next();
                               intfz.clientFold(connectionUserName);
                        }
                }


                /**
                 * selected is passed through as is; this class keeps no autofold state per user.
                 */
                public synchronized void clientAutofolds(String connectionUserName, boolean selected) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceNetworkReceivedOnServerGame intfz = (UIInterfaceNetworkReceivedOnServerGame)itLstener.next();
                               intfz.clientAutofold(connectionUserName, selected);
                        }
                }

                
                /**
                 * cardNr is not range-checked here; listeners receive whatever number arrived.
                 */
                public synchronized void clientSelectsCard(String connectionUserName, int cardNr) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceNetworkReceivedOnServerGame intfz = (UIInterfaceNetworkReceivedOnServerGame)itLstener.next();
                               intfz.clientSelectsCard(connectionUserName, cardNr);
                        }
                }

                /**
                 * Unlike the other methods, this one holds no lock while iterating, so it can
                 * overlap a synchronized broadcast or listener change on another thread.
                 */
                public void clientBlindRaises(String connectionUserName, int linesBet) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceNetworkReceivedOnServerGame intfz = (UIInterfaceNetworkReceivedOnServerGame)itLstener.next();
                               intfz.clientBlindRaises(connectionUserName, linesBet);
                        }
                }

             }
