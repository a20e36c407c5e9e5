/*
 * Thread whose run only sleeps waitSec seconds, ending early if interrupted; the stored model is
 * never read.
 */
package network;

import model.MainModel;

public class SendLaterThread_NOTUSED extends Thread {

	private int waitSec;
	private MainModel mainModel;
	
	public SendLaterThread_NOTUSED(int waitSec, MainModel mainModel) {
		this.waitSec = waitSec;
		
		this.mainModel = mainModel;
		
	}
	
	public void run() {
		try {Thread.sleep(waitSec * 1000);} catch (InterruptedException ex) {}
	}
	
}
