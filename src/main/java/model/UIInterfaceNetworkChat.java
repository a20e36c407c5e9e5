/*
 * Callback ModelUINetworkChat invokes with each chat message's text.
 */
package model;

public interface UIInterfaceNetworkChat {
        
        public void chatMessage(String text);

}
