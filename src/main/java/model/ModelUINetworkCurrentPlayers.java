/*
 * Tells registered UIInterfaceNetworkCurrentPlayers listeners when a player name is added or
 * removed, and logs the listener count at debug level before each broadcast. All four methods
 * synchronize on this object and walk the listener Vector in insertion order.
 */
package model;

import gameplay.GameException;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ModelUINetworkCurrentPlayers {
        /**
         * Static, so all instances share it; it is used only for the debug listener counts.
         */
        private static Logger logger = Logger.getLogger(ModelUINetworkCurrentPlayers.class);

	private Vector<UIInterfaceNetworkCurrentPlayers> uiInterfaces = new Vector<UIInterfaceNetworkCurrentPlayers>();

                public synchronized void addListener(UIInterfaceNetworkCurrentPlayers lstner) {
                       uiInterfaces.add(lstner);
                }

                public synchronized void removeListener(UIInterfaceNetworkCurrentPlayers lstner) {
                       uiInterfaces.remove(lstner);
                }


                /**
                 * A GameException from any listener ends the loop at once and propagates to the
                 * caller, so listeners registered after it miss this name.
                 */
                public synchronized void playerAdded(String name) throws GameException{
                    logger.debug("Anzahl Listener: "+uiInterfaces.size());
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceNetworkCurrentPlayers intfz = (UIInterfaceNetworkCurrentPlayers)itLstener.next();
                               intfz.playerAdded(name);
                        }
                }


                /**
                 * Follows the same dispatch and exception rules as playerAdded.
                 */
                public synchronized void playerRemoved(String name) throws GameException{
                    logger.debug("Anzahl Listener: "+uiInterfaces.size());
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceNetworkCurrentPlayers intfz = (UIInterfaceNetworkCurrentPlayers)itLstener.next();
                               intfz.playerRemoved(name);
                        }
                }

             }
