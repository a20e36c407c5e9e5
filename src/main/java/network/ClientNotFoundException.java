/*
 * Checked exception that only carries a message string.
 */
package network;

class ClientNotFoundException extends Exception  {
	public ClientNotFoundException(String string) {
		super(string);
	}
}
