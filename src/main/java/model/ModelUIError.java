/*
 * Passes error messages to registered UIInterfaceError listeners: addListener and removeListener
 * edit a Vector, and errorMessage hands the critical flag and text unchanged to each listener in
 * insertion order, all under this object's lock.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public class ModelUIError {

	private Vector<UIInterfaceError> uiInterfaces = new Vector<UIInterfaceError>();

                /**
                 * A listener added twice is called twice per message, and one removeListener call
                 * drops only one copy.
                 */
                public synchronized void addListener(UIInterfaceError lstner) {
                       uiInterfaces.add(lstner);
                }

                public synchronized void removeListener(UIInterfaceError lstner) {
                       uiInterfaces.remove(lstner);
                }


                public synchronized void errorMessage(boolean critical, String text) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceError intfz = (UIInterfaceError)itLstener.next();
                               intfz.errorMessage(critical, text);
                        }
                }
                
                
        
             }
