package gui;

import model.MainModel;

import org.apache.log4j.Logger;

/**
 * Waits the given number of seconds between two games. ActionPlay starts and joins it; 
 * terminateThread() ends the wait early, for example when the game is aborted.
 */
public class WaitThread extends Thread
{
	private static Logger logger = Logger.getLogger(WaitThread.class);

	private MainModel mainModel;

	private boolean running = false;

	private int seconds;

	/**
	 * Constructor of the wait thread. It doesn't start the thread itself.
	 * 
	 * @param seconds how long to wait
	 * @param mainModel the reference to the main model
	 */
	public WaitThread(int seconds, MainModel mainModel)
	{
		this.seconds = seconds;
		this.mainModel = mainModel;
		running = true;
	}

	/**
	 * isRunning() informs whether the wait is still running.
	 * 
	 * @return boolean - true while waiting, otherwise false
	 */
	public synchronized boolean isRunning()
	{
		return running;
	}

	/**
	 * run() checks every 100 ms whether the wait was ended, until the seconds have passed.
	 */
	public void run()
	{
		int runningCount = 0;
		// Counts steps of 100 ms, so 3 seconds give 30 steps. Zero or negative seconds end the
		// wait at once.
		while (isRunning() && runningCount < seconds * 10)
		{
			runningCount++;
			try
			{
				// An interrupt only cuts one step short. The loop goes on until the count runs out
				// or terminateThread clears the flag.
				Thread.sleep(100);
			}
			catch (InterruptedException ex) {}
		}
		// Also cleared when the time ran out, so isRunning is false once the thread ends, either
		// way.
		synchronized (this)
		{
			running = false;
		}
		logger.debug("WaitThread has finished or has been stopped");
	}

	/**
	 * terminateThread() ends the wait early.
	 */
	public synchronized void terminateThread()
	{
		running = false;
	}
}
