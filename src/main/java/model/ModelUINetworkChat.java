/*
 * Delivers chat text to every registered UIInterfaceNetworkChat listener. Registration and
 * delivery synchronize on this object, so another thread cannot change the listener list while a
 * message is being delivered.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public class ModelUINetworkChat {

	private Vector<UIInterfaceNetworkChat> uiInterfaces = new Vector<UIInterfaceNetworkChat>();

                public synchronized void addListener(UIInterfaceNetworkChat lstner) {
                       uiInterfaces.add(lstner);
                }

                public synchronized void removeListener(UIInterfaceNetworkChat lstner) {
                       uiInterfaces.remove(lstner);
                }


                /**
                 * A listener that throws stops delivery to the listeners after it.
                 */
                public synchronized void chatMessage(String text) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceNetworkChat intfz = (UIInterfaceNetworkChat)itLstener.next();
                               intfz.chatMessage(text);
                        }
                }
        
             }
