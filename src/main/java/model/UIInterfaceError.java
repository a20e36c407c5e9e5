/*
 * Callback ModelUIError invokes with each error's text and critical flag.
 */
package model;

public interface UIInterfaceError {
        
        public void errorMessage(boolean critical, String text);

}
