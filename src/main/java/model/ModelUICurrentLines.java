/*
 * Keeps a list of UIInterfaceCurrentLines listeners and passes each setCurrentLine call to every
 * registered one, in the order they were added. Adding, removing and broadcasting all synchronize
 * on this object, so another thread cannot change the list during a broadcast.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public class ModelUICurrentLines {

	private Vector<UIInterfaceCurrentLines> uiInterfaces = new Vector<UIInterfaceCurrentLines>();

                public synchronized void addListener(UIInterfaceCurrentLines lstner) {
                       uiInterfaces.add(lstner);
                }

                public synchronized void removeListener(UIInterfaceCurrentLines lstner) {
                       uiInterfaces.remove(lstner);
                }

                /**
                 * With no listeners the call does nothing; if a listener throws, the listeners
                 * after it are skipped and the exception reaches the caller.
                 */
                public synchronized void setCurrentLine(int player, int currentLines, int currentLinesBet) {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceCurrentLines intfz = (UIInterfaceCurrentLines)itLstener.next();
                               intfz.currentLines(player, currentLines, currentLinesBet);
                        }
                }
                
                
        
             }
