/*
 * Client-side connection thread for one player. startClient opens a TCP socket to the host on a
 * fixed port, sends a version line and then a login line with the nickname, and starts this
 * thread. run then reads lines in a loop and hands each one, with the nickname, to a
 * ReceivingNetworkMessagesHandler until the stream ends or running is cleared. terminateClient
 * clears running, can send a leaving notice through the model's client sending handler, then
 * closes the socket and drops the reference.
 */
package network;

import java.io.IOException;
import java.net.UnknownHostException;

import model.MainModel;

import org.apache.log4j.Logger;

import other.Messages;

public class Client extends Thread {

    private static Logger logger = Logger.getLogger(Client.class);
    public final int PORT = 11255;
	
    /**
     * volatile so that when terminateClient clears it on another thread, the run loop sees the
     * change.
     */
    private volatile boolean running = true;
	private TCPSocket tcpSocket = null;
    private MainModel mainModel;
    /**
     * The nickname is sent in the login line and passed to the handler with every received line.
     */
    private String name, host; 
    private ReceivingNetworkMessagesHandler receivingNetworkMessagesHandler;

    public Client(MainModel mainModel, String name, String host) {
    	this.mainModel = mainModel;
    	this.name = name;
    	this.host = host;
    	receivingNetworkMessagesHandler = new ReceivingNetworkMessagesHandler(this, mainModel);
    	
    }

    public void run() {
        try {
            while (running) {
            	logger.trace("Client running");
            	// Holds the socket's monitor for the whole blocking read. sendMessageToServer does
            	// not take this monitor, so a pending read does not hold up sending.
            	synchronized (tcpSocket) {
            		String result = tcpSocket.receiveLine();
            		logger.trace("received from server:" + result );
            		if (result != null) { 
            			receivingNetworkMessagesHandler.handleReceivedMessage(result,name);
            		}
            		else
            		{
            			running = false;
            			logger.trace("stop client because of result == null");
            			// Only for a stream the server ended: a loop ended by terminateClient has
            			// sent its leaving notice already.
            			terminateClient(true);
            		}
            	}
            }
            logger.trace("running = false -> close socket");
        } catch  (Exception e) {
            logger.trace(e,e);
            // A receive that fails because terminateClient closed the socket is no error.
            if (running) {
                mainModel.getModelUIError().errorMessage(true, Messages.getStringInternational("GameProbablyAborted")+" ClientError: "+e. getMessage());
                terminateClient(false);
            }
        }
    }

	/**
	 * Clearing running first makes run treat a later receive exception as a normal stop. The 200
	 * ms pause after the notice gives it time to go out before the socket closes.
	 */
	public void terminateClient(boolean notifyOtherClients) {
		logger.trace("TERMINATECLIENT");
		running = false;
		try {
			Thread.sleep(100);
		} catch (InterruptedException ex) { }
		
		if (notifyOtherClients)
		{
			try {
				// The notice is a chat message with "Server" as its first argument and the
				// nickname followed by the localized leaving text. A failed send is only printed.
				mainModel.getSendingNetworkMessagesHandlerFromClient().sendChatMessageToServer("Server", name + " " + Messages.getStringInternational("LeavedTheGame"));
			}
			catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		
		try {
			Thread.sleep(200);
		} catch (InterruptedException ex) { }
		try {
			if (tcpSocket != null)
			tcpSocket.close();
		} catch (IOException ex) {  }


		// After this, sendMessageToServer sends nothing. A second call skips the close.
		tcpSocket = null;
		
		logger.trace("CLOSESOCKET-METHOD_END");
	}
    
	
	
    /**
     * The socket must exist before start(), because run synchronizes on tcpSocket and
     * synchronizing on null throws NullPointerException. A Thread can be started only once, so a
     * second startClient on the same object throws IllegalThreadStateException. The 200 ms pause
     * separates the version line from the login line.
     */
    public void startClient() throws UnknownHostException, IOException {
    	running = true;
        logger.trace("opening socket and creating streams");
        
   		tcpSocket = new TCPSocket(host, PORT);
 
        synchronized (tcpSocket) {
            // Send program version and nickname to the server
        	tcpSocket.sendLine("#VERSION#" + MainModel.PROGRAM_VERSION);
        	try {
				Thread.sleep(200);
			} catch (Exception e) { }
			tcpSocket.sendLine("#LOGIN#" + name);
        }
        
        start();

    }
    
    /**
     * Drops the message without a sound when no socket is open, that is, before startClient or
     * after terminateClient.
     */
    public void sendMessageToServer( String message) throws IOException
	{
		logger.trace("SendMessgetoServer. TCPSocket != null "+(tcpSocket != null)+"   "+message);
		if (tcpSocket != null)
		{
			tcpSocket.sendLine(message);
		}	
	}
    
	public String getNickname() {
		return name;
	}
	
	public String getIP() {
		return tcpSocket.getIP();
	}
}
