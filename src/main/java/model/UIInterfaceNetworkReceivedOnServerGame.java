/*
 * Callbacks for server-side network actions, each keyed by the sending connection's user name;
 * ModelUINetworkReceivedOnServerGame calls them for raise, call, fold, autofold, card choice and
 * blind raise.
 */
package model;

public interface UIInterfaceNetworkReceivedOnServerGame {
    
    public void clientRaise(String connectionUserName);

    public void clientCall(String connectionUserName);

    public void clientFold(String connectionUserName);

    public void clientAutofold(String connectionUserName, boolean selected);
    
    public void clientSelectsCard(String connectionUserName, int cardNr);

    public void clientBlindRaises(String connectionUserName, int linesBet);

}
