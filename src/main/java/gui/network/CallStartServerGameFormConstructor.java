/*
 * Runnable that swaps the join dialog for the game-lobby form. It detaches the given JoinGameForm
 * from the error and connection models, hides and disposes it, waits 100 ms, then constructs a
 * StartServerGameForm with the stored table window, model and server flag.
 */
package gui.network;

import gui.TableGUI;

import model.MainModel;

import org.apache.log4j.Logger;

class CallStartServerGameFormConstructor implements Runnable{
	
	private static Logger logger = Logger.getLogger(CallStartServerGameFormConstructor.class);
	
	
	
	private TableGUI tableGUI;

	private MainModel mainModel;

	private boolean isServer;

	private JoinGameForm joinGameForm;
	
	public CallStartServerGameFormConstructor(TableGUI tableGUI,
			MainModel mainModel, boolean isServer,
			JoinGameForm joinGameForm) {
		super();
		this.isServer = isServer;
		this.mainModel = mainModel;
		this.tableGUI = tableGUI;
		this.joinGameForm = joinGameForm;
	}

	public void run() {
		
		
		mainModel.getModelUIError().removeListener(joinGameForm);
		 
		mainModel.getModelUINetworkConnectionStuff().removeListener(joinGameForm);
		
		joinGameForm.setVisible(false);
		joinGameForm.dispose();
		try {
			// An interrupt during the pause is only logged; the new form is built anyway.
			Thread.sleep(100);
		} catch (InterruptedException ex) {
			logger.error(ex,ex);
		} 
		
		 
		 new StartServerGameForm(tableGUI, mainModel,isServer);

	}

}
