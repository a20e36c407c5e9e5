/*
 * Client-side callbacks for slot contents, game settings and game start; the first two may throw
 * GameException, which ModelUINetworkCurrentPlayersOnClientSide passes to its caller.
 */
package model;

import gameplay.GameException;

public interface UIInterfaceNetworkCurrentPlayersOnClientSide {
    
    public void setPlayerOnClient(int slotNr, boolean disabled, String name, boolean isKI) throws GameException;
    
    public void setGameSettingsOnClient(String kiBehaviour, int kiDelay, boolean countFrom7to0, boolean allow2for3Raise, boolean allowBlindRaise) throws GameException;

    public void gameStarts();
    
}
