/*
 * Passes each appendLog call to every registered UIInterfaceLogGameplay listener, in registration
 * order and under this object's lock.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public class ModelUILogGameplay {

	private Vector<UIInterfaceLogGameplay> uiInterfaces = new Vector<UIInterfaceLogGameplay>();

                public synchronized void addListener(UIInterfaceLogGameplay lstner) {
                       uiInterfaces.add(lstner);
                }

                public synchronized void removeListener(UIInterfaceLogGameplay lstner) {
                       uiInterfaces.remove(lstner);
                }


                /**
                 * The text is neither altered nor buffered here, so with no listeners registered
                 * it is dropped.
                 */
                public synchronized void appendLog(String text) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceLogGameplay intfz = (UIInterfaceLogGameplay)itLstener.next();
                               intfz.appendLog(text);
                        }
                }
        
             }
