/*
 * Callback contract for marking the active player, resetting player slots from game counts and a
 * chip total, and naming a slot.
 */
package model;

public interface UIInterfacActivePlayer {

    public void setActivePlayer(int playerNr, int slotNr, String playerName, int playerCount);
    
    public void resetAllPlayers(boolean networkGame, int slotCount, int kiCount, int humanCount, int startChips);
    
    public void setPlayerName(int slotNr, String name);
    
}
