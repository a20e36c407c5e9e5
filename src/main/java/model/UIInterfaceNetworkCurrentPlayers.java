/*
 * Callbacks for added and removed player names; either may throw GameException back to
 * ModelUINetworkCurrentPlayers.
 */
package model;

import gameplay.GameException;

public interface UIInterfaceNetworkCurrentPlayers {
    
    public void playerAdded(String name) throws GameException;

    public void playerRemoved(String name) throws GameException;


}
