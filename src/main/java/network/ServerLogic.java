/*
 * Keeps the server's registry of connected clients keyed by nickname and routes outgoing lines to
 * one or all of them. Adding, removing and clearing are synchronized on the instance; sendToClient
 * reads the map without that lock, and sendToAllClients copies the names under the lock and then
 * sends outside it. Removing a client also terminates its ServerSlave connection and waits 100 ms
 * after each termination.
 */
package network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

import other.Messages;

public class ServerLogic  {

	private static Logger logger = Logger.getLogger(ServerLogic.class);

	/**
	 * The key is the slave's nickname at the time addClient is called, so the nickname must be set
	 * before registering.
	 */
	private Map<String, ServerSlave> clients = new HashMap<String, ServerSlave>();

	// ///////////////////////////////////////////// Clients
	public synchronized boolean addClient(ServerSlave client) {
		String clientName = client.getNickname();

		if (clients.containsKey(clientName) == false) {
			logger.trace("Chatlogic addclient ");
			clients.put(clientName, client);
			return true;
		}
		logger.trace("Chatlogic addclient failed because name is already used");
		return false;
	}

	/**
	 * An unknown name is ignored.
	 */
	public synchronized void removeClient(String nickName) {
		logger.trace("REMOVE CLIENT NETWORK");
		ServerSlave client = clients.get(nickName);
		if (client != null) {
			clients.remove(nickName);
			logger.trace("found. delete");
			clients.remove(nickName);
			// terminateClient leads to the slave's closeSocket calling removeClient(this) on this
			// same thread; the monitor is reentrant and the name is already gone, so that nested
			// call does nothing.
			client.terminateClient(false);
			try {Thread.sleep(100);}catch(InterruptedException ex){}
		}
	}

	/**
	 * Returns without terminating anything if the slave's nickname is not registered.
	 */
	public synchronized void removeClient(ServerSlave client) {
		String name = client.getNickname();
		if (clients.containsKey(name) == true) {
			clients.remove(name);
			client.terminateClient(false);
			try {Thread.sleep(100);}catch(InterruptedException ex){}
		}
	}

	public synchronized void removeAllClients() {
		// The names are copied first because terminating each slave calls back into
		// removeClient(ServerSlave), which removes its entry from the map during the loop.
		Iterator<String> itClients = clients.keySet().iterator();
		ArrayList<String> clientNamesTemp = new ArrayList<String>();
		while (itClients.hasNext()) {
			String clientKey = itClients.next();
			clientNamesTemp.add(clientKey);
		}

		Iterator<String> itClientNamesTemp = clientNamesTemp.iterator();
		while (itClientNamesTemp.hasNext()) {
			String clientKey = itClientNamesTemp.next();
			ServerSlave client = clients.get(clientKey);
			logger.trace("Serverlogic deleteAllLoopBEGIN " + clientKey);
			client.terminateClient(false);
			try {Thread.sleep(100);}catch(InterruptedException ex){}
			logger.trace("Serverlogic deleteAllLoopEND ");
		}
		// Clears any entries the callbacks did not remove.
		clients.clear();
	}

	/**
	 * Not synchronized; an unregistered name throws ClientNotFoundException with a localized text
	 * that contains the name.
	 */
	public void sendToClient(String connectionUserName, String text) throws IOException,
			ClientNotFoundException {
		ServerSlave client = clients.get(connectionUserName);
		if (client != null)
			client.sendMessageToClient(text);
		else
			throw new ClientNotFoundException(Messages.getStringInternational("NoClientWithNameWasFound1") + " "
					+ connectionUserName + " "
					+ Messages.getStringInternational("NoClientWithNameWasFound2"));
	}

	public void sendToAllClients(String message) {
		logger.trace("Serverlogic notifyAllClients: " + message);

		// iterate over a copy of the names, failed clients are removed from the map while looping;
		// the copy is taken under the lock that add and remove use
		Iterator<String> itClients;
		synchronized (this) {
			itClients = new ArrayList<String>(clients.keySet()).iterator();
		}
		boolean running = true;
		while (itClients.hasNext() && running) {
			String clientKey = itClients.next();
			// A name in the copy may already have been removed by another thread, so null entries
			// are skipped.
			ServerSlave client = clients.get(clientKey);
			if (client == null)
				continue;
			logger.trace("Serverlogic notify " + clientKey);
			try {
				client.sendMessageToClient(message);
			} catch (IOException e) { // if user has failed before while sending something to him then remove immediately!
				logger.trace("Error while sending to client, remove him from the list");
				// Takes the instance lock, terminates the failed slave and waits 100 ms before the
				// next recipient.
				this.removeClient(clientKey);
			}
		}

	}

}
