/*
 * Runs the listening loop on its own thread: startServer binds port 11255 and starts the thread,
 * and each accepted connection is wrapped in a TCPSocket and handed to a new ServerSlave thread
 * that shares one ServerLogic. After each accept, a new server-side SendingNetworkMessagesHandler
 * on that same ServerLogic replaces the one held by the MainModel. terminateServer clears the
 * running flag and closes the socket, which ends the blocking accept.
 */
package network;

import java.io.IOException;
import java.net.ServerSocket;

import model.MainModel;

import org.apache.log4j.Logger;

public class ServerParallel extends Thread {
	
	
	private static Logger logger = Logger.getLogger(ServerParallel.class);
	

	private ServerLogic serverLogic = new ServerLogic();

	private MainModel mainModel;
	private boolean running = true; // set flag to control server
	private ServerSocket serverSocket = null;

	public ServerParallel(MainModel mainModel) {
		super();
		this.mainModel = mainModel;
	}

	public void terminateServer() {
		running = false;
		try {Thread.sleep(100);}catch(InterruptedException ex){}
		try {
			if(serverSocket != null){
				// Closing the socket makes a pending accept in run throw, so the loop can see
				// running is false and end.
				serverSocket.close();
			}
		} catch (IOException e1) { }
		  
		serverSocket=null;
	}

	
	public void startServer() throws IOException {
			// Binding happens before start, so a port that is already in use throws to the caller
			// before any thread runs.
			serverSocket = new ServerSocket(11255);
			running = true;
			start(); // start server
	}


	public void run() {

		while (running) {
			try {
				// wait for next client to connect
				logger.trace("waiting for client connection");
				
				// Blocks until a client connects or terminateServer closes the socket; an
				// exception whose message contains "closed" is logged only at debug level.
				TCPSocket tcpSocket = new TCPSocket(serverSocket.accept());
				
				// connection accepted -> dispatch new thread
				new ServerSlave(tcpSocket, serverLogic, mainModel);

				SendingNetworkMessagesHandler sendingNetworkMessagesHandler = new SendingNetworkMessagesHandler(
						serverLogic, mainModel);
				mainModel.setSendingNetworkMessagesHandlerFromServer(sendingNetworkMessagesHandler);

			} catch (Exception e) {
				//not a real exception
				if(e.getMessage().indexOf("closed") > -1)
					logger.debug("ServerParallel Socket closed but requested...");
				//real error
				else
					logger.error(e, e);
			}
		}
	}
}
