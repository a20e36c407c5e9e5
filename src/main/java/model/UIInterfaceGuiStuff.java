/*
 * Callbacks ModelUIGuiStuff forwards: wait notice toggle, game abort, blind-raise panel, turn
 * action text.
 */
package model;

public interface UIInterfaceGuiStuff {
        
        public void setShowWaitNotice(boolean enabled);
        
        public void abortGame();
        
        public void showBlindRaisePanel(int availableLines);
        
        public void setHumanPlayersTurnActionText(String message);

}
