/*
 * Signals a successful login to every registered UIInterfaceNetworkConnectionStuff listener.
 * Listeners are held in a Vector and called in the order they were added, and all three methods
 * synchronize on this object.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public class ModelUINetworkConnectionStuff {

	private Vector<UIInterfaceNetworkConnectionStuff> uiInterfaces = new Vector<UIInterfaceNetworkConnectionStuff>();

                public synchronized void addListener(UIInterfaceNetworkConnectionStuff lstner) {
                       uiInterfaces.add(lstner);
                }

                public synchronized void removeListener(UIInterfaceNetworkConnectionStuff lstner) {
                       uiInterfaces.remove(lstner);
                }


                /**
                 * The call carries no data and nothing records that it happened, so a listener
                 * added afterwards never sees it.
                 */
                public synchronized void loginSuccessful() {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceNetworkConnectionStuff intfz = (UIInterfaceNetworkConnectionStuff)itLstener.next();
                               intfz.loginSuccessful();
                        }
                }
        
             }
