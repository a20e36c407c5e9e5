/*
 * Callback ModelUILogGameplay invokes with each piece of gameplay log text.
 */
package model;

public interface UIInterfaceLogGameplay {
        
        public void appendLog(String text);

}
