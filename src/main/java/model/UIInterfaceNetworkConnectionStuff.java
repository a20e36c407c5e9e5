/*
 * Callback ModelUINetworkConnectionStuff invokes, with no data, after a successful login.
 */
package model;

public interface UIInterfaceNetworkConnectionStuff {
    
    public void loginSuccessful();

}
