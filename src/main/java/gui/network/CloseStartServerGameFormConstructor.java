/*
 * Runnable that closes a StartServerGameForm. It detaches the form from the chat, error and both
 * current-player models, records in MainModel whether a game is starting, then hides and disposes
 * the form.
 */
package gui.network;

import model.MainModel;

import org.apache.log4j.Logger;

class CloseStartServerGameFormConstructor implements Runnable {
	
	private static Logger logger = Logger.getLogger(CloseStartServerGameFormConstructor.class);
	
	private StartServerGameForm startServerGameForm;
	
	private MainModel mainModel;

	private boolean gameStarting;

	public CloseStartServerGameFormConstructor(
			StartServerGameForm startServerGameForm, MainModel mainModel,
			boolean gameStarting) {
		super();
		this.mainModel = mainModel;
		this.gameStarting = gameStarting;
		this.startServerGameForm = startServerGameForm;
	}

	public void run() {

		mainModel.getModelUINetworkChat().removeListener(startServerGameForm);

		mainModel.getModelUIError().removeListener(startServerGameForm);

		// Any exception while detaching from either player model is swallowed, so the flag update
		// and the disposal below still run.
		try{
		mainModel.getModelUINetworkCurrentPlayers().removeListener(startServerGameForm);
		}catch(Exception ex){
			//Kein Fehler
		}

		
		try{
		mainModel.getModelUINetworkCurrentPlayersOnClientSide().removeListener(startServerGameForm);
		}catch(Exception ex){
			//kein Fehler
		}
		
		
		mainModel.setGameRunning(gameStarting);
		
		startServerGameForm.setVisible(false);
		startServerGameForm.dispose();

	}
}
