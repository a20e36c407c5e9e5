/*
 * Broadcasts client-side lobby updates to registered UIInterfaceNetworkCurrentPlayersOnClientSide
 * listeners: per-slot player entries, the game settings and the game-start signal. Each method
 * walks the listener Vector in insertion order under this object's lock and forwards its arguments
 * unchanged.
 */
package model;

import gameplay.GameException;

import java.util.Iterator;
import java.util.Vector;

public class ModelUINetworkCurrentPlayersOnClientSide {

	private Vector<UIInterfaceNetworkCurrentPlayersOnClientSide> uiInterfaces = new Vector<UIInterfaceNetworkCurrentPlayersOnClientSide>();

                public synchronized void addListener(UIInterfaceNetworkCurrentPlayersOnClientSide lstner) {
                       uiInterfaces.add(lstner);
                }

                public synchronized void removeListener(UIInterfaceNetworkCurrentPlayersOnClientSide lstner) {
                       uiInterfaces.remove(lstner);
                }


                /**
                 * The slot number, disabled flag, name and isKI flag reach listeners as given; a
                 * GameException from one listener skips the rest and reaches the caller.
                 */
                public synchronized void setPlayerOnClient(int slotNr, boolean disabled, String name, boolean isKI) throws GameException{
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceNetworkCurrentPlayersOnClientSide intfz = (UIInterfaceNetworkCurrentPlayersOnClientSide)itLstener.next();
                               intfz.setPlayerOnClient(slotNr, disabled, name, isKI);
                        }
                }

                
                /**
                 * All five settings travel in one call, so each listener receives them together;
                 * the first listener to throw GameException ends the broadcast.
                 */
                public synchronized void setGameSettingsOnClient(String kiBehaviour, int kiDelay, boolean countFrom7to0, boolean allow2for3Raise, boolean allowBlindRaise) throws GameException {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceNetworkCurrentPlayersOnClientSide intfz = (UIInterfaceNetworkCurrentPlayersOnClientSide)itLstener.next();
                               intfz.setGameSettingsOnClient(kiBehaviour, kiDelay, countFrom7to0, allow2for3Raise, allowBlindRaise);
                        }
                }

                
                /**
                 * Unlike the two methods above, it declares no checked exception, but an unchecked
                 * exception from a listener still stops the loop.
                 */
                public synchronized void gameStarts() {
                        Iterator itLstener = uiInterfaces.iterator();
                        while (itLstener.hasNext()) {
                               UIInterfaceNetworkCurrentPlayersOnClientSide intfz = (UIInterfaceNetworkCurrentPlayersOnClientSide)itLstener.next();
                               intfz.gameStarts();
                        }
                }


        
             }
