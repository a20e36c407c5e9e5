/*
 * Callback ModelUICurrentLines invokes with a player's current lines and lines bet.
 */
package model;

public interface UIInterfaceCurrentLines {
        
        public void currentLines(int player, int currentLines, int currentLinesBet);

}
