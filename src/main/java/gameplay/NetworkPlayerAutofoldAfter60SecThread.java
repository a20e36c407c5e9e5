package gameplay;

import model.MainModel;

import org.apache.log4j.Logger;

/**
 * When the game is played over the network, all players must complete their moves in a reasonable
 * time. The threading counter here counts 60 sec. Whenever a player is on move in the game the counter starts.
 * As soon as the player completes the move the counter thread is terminated. Otherwise the
 * current player is folded.
 */
public class NetworkPlayerAutofoldAfter60SecThread extends Thread
{
	private static Logger logger = Logger.getLogger(NetworkPlayerAutofoldAfter60SecThread.class);
	
    private MainModel mainModel;
	
    /**
     * The flag gets a new Boolean object on each change, so the lock taken in run() stays on the
     * first object.
     */
    private volatile Boolean running = new Boolean(false);
	private int runningCount = 0;
    private boolean playerReactsInTime = false;
    private int playerNr;
	
	
    /**
	 * Constructor of the countdown thread. It starts the thread immediately.
	 * 
	 * @param mainModel the reference to the main model
	 * @param playerNr the number of the current player
	 */
	public NetworkPlayerAutofoldAfter60SecThread(MainModel mainModel, int playerNr)
    {
		this.mainModel = mainModel;
		this.playerNr = playerNr;
		running = new Boolean(true);
		this.start();
    }
	
	/**
	 * isRunning() informs whether the countdown is still running.
	 * 
	 * @return boolean - true while the countdown is running, otherwise false
	 */
	public synchronized boolean isRunning()
	{
		return running;
	}
	
	/**
	 * run() counts down the waiting time. After 120 checks of 0,5 sec (60 sec)
	 * the thread stops itself.
	 */
	public void run()
    {
		// This lock is the object set in the constructor; isRunning and terminateThread lock the
		// thread itself, so they never wait here.
		synchronized(running)
		{
			while(this.running)
			{
				// The count rises every 500 ms: 120 steps give 60 seconds.
				runningCount++;
				try
				{	
				// sleep checks after 0,5 sec, if running was set
				// to false
				   Thread.sleep(500);
				}
				catch (InterruptedException ex) {}
				// Stopping at the limit leaves playerReactsInTime false, which makes the waiting
				// game loop fold the player.
				if(runningCount == 120)
				  this.running = new Boolean(false);
			}
		}
		logger.debug("NEtworkPlayerAutofold... has finished or has been stopped");
    }
	
	/**
	 * isPlayerReactsInTime() returns whether the player has reacted within the given time.
	 * 
	 * @return player reacted in time?
	 */
	public boolean isPlayerReactsInTime()
	{
		return playerReactsInTime;
	}
	
	/**
	 * terminateThread() is used as soon as the player has reacted. It stops the
	 * countdown and marks that the player reacted in time.
	 */
	public synchronized void terminateThread()
	{
		this.running = new Boolean(false);
        // Set after the running flag; a stop can still take up to 500 ms to end the loop.
        playerReactsInTime = true;
	}
}
