/*
 * Callbacks ModelUIPlayerRaiseCallOrFold invokes for a player's action code and for autofold.
 */
package model;

public interface UIInterfacePlayerRaiseCallOrFold {
        
        
        public void playerCallsRaiseOrFold(int playerNr, int action);
        
        public void setPlayersAutofold();

}
