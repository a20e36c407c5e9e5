/*
 * Serves one accepted client on its own thread, which the constructor starts immediately: it reads
 * lines from the TCPSocket and passes each one, together with the current nickname, to a
 * ReceivingNetworkMessagesHandler. End of stream or any exception ends the loop through
 * closeSocket, which the server can also reach from another thread through terminateClient. While
 * the model reports the server as running, closing unregisters the slave, reports the player as
 * removed and may broadcast a notice; the socket field is then nulled, and sendMessageToClient
 * checks it before writing.
 */
package network;

import gameplay.GameException;

import java.io.IOException;

import model.MainModel;

import org.apache.log4j.Logger;

import other.Messages;

public class ServerSlave extends Thread {

	private static Logger logger = Logger.getLogger(ServerSlave.class);

	private TCPSocket socket = null;
	/**
	 * Null until setNickname is called; it is passed with every received line and is the key under
	 * which ServerLogic finds this slave.
	 */
	private String nickname = null;
	private boolean running = true;

	private ServerLogic serverLogic;

	private boolean firstRun = true;

	private ReceivingNetworkMessagesHandler receivingNetworkMessagesHandler;

	private MainModel mainModel;

	public ServerSlave(TCPSocket socket, ServerLogic chatLogic, MainModel mainModel) {
		super();
		this.socket = socket;
		this.serverLogic = chatLogic;
		this.mainModel = mainModel;
		// Created before start so the thread never sees a null handler.
		receivingNetworkMessagesHandler = new ReceivingNetworkMessagesHandler(this, mainModel, serverLogic);
		start();
	}

	public void run() {
		try {
			String request;
			logger.trace("socket!= null"+(socket!=null));
			
			while (running){
				logger.trace("socket!= null"+(socket!=null));
				request = socket.receiveLine();
				logger.trace("request!= null"+(request!=null));
				
				if(request != null)
					logger.trace(request+"\n");

				else {
					// A null line means the client closed the stream; the connection is closed
					// without notifying the other players.
					closeSocket(false, null, false);
					break;
				}
				if (request != null) {
					try {
						logger.trace("ServerSlave: "+request);
						receivingNetworkMessagesHandler.handleReceivedMessage(request, nickname);
						
					} catch (Exception e) {
						// closeSocket sets running to false, so the loop ends after a handler
						// error, and closeSocket runs once more after the loop.
						closeSocket(true, e, true);
					}
				} 
			}
			logger.trace("ServerSlave successfully exited");
			// Reached after every loop exit, so closeSocket can run twice; on the second run the
			// slave is no longer registered and the socket is already null.
			closeSocket(false, null, false);
		} catch (Exception e) {
			closeSocket(true, e, true);
		}
		logger.trace("End of Slave");
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickName) {
		this.nickname = nickName;
	}

	
	public void sendMessageToClient(String message) throws IOException {
		// Read once, because closeSocket sets the field to null from another thread.
		TCPSocket currentSocket = socket;
		if (currentSocket != null) {
			logger.trace("Serverslave::sendMessageToClient: " + message);
			currentSocket.sendLine(message);
		}else {
			logger.trace("message WASNT SENT!!!!  message: " + message);
		}

	}

	/**
	 * ServerLogic passes false here, so removals started by the server send no leave notice.
	 */
	public void terminateClient(boolean notifyOtherClients) {

		logger.trace("terminateClient");
		closeSocket(false, null, notifyOtherClients);

	}

	private void closeSocket(boolean thrownByException, Exception e, boolean notifyOtherClients) {
		
		logger.trace("CLOSESOCKET-METHODE_ANFANG");
		if (thrownByException)
			logger.trace(e);
		
		running=false;
		try {Thread.sleep(100);}catch(InterruptedException ex){} //wait 100ms to be sure that 'running' took affect

		// When the model reports the server as not running, only the socket is closed.
		if(mainModel.isServerRunning()){	
			
			// Does nothing if the nickname is no longer registered, as after a removal that
			// ServerLogic started itself.
			serverLogic.removeClient(this);
			try {
				mainModel.getModelUINetworkCurrentPlayers().playerRemoved(nickname);
			} catch (GameException e2) {
				logger.error(e2, e2);
			}
			
			// notify other participants that this client left the game
			if (notifyOtherClients) {
				try {
					// Broadcasts through the model's server-side handler with a null name and
					// true, which takes the all-clients branch.
					mainModel.getSendingNetworkMessagesHandlerFromServer().sendChatMessageToClient(
							"Server", nickname + " " + Messages.getStringInternational("LeavedTheGame"), null, true);
				} catch (IOException ex) {
					logger.error(ex, ex);
				}
			}
		}


		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException ex) {}

		socket = null;

		logger.trace("CLOSESOCKET-METHODE_ENDE");
	}

	

}
