/*
 * Passes active-player updates on to every registered UIInterfacActivePlayer in registration
 * order; each method forwards its arguments unchanged.
 */
package model;

import java.util.Iterator;
import java.util.Vector;

public class ModelUIActivePlayer {

	private Vector<UIInterfacActivePlayer> uiInterfaces=new Vector<UIInterfacActivePlayer>();
	
	
	public synchronized void addListener(UIInterfacActivePlayer lstner){
		uiInterfaces.add(lstner);
	}
	
	public synchronized void removeListener(UIInterfacActivePlayer lstner){
		uiInterfaces.remove(lstner);
	}
	
	/**
	 * Synchronized like addListener and removeListener, so no listener can be added or removed
	 * while this loop runs.
	 */
	public synchronized void setActivePlayer(int playerNr,int raisedStatus,String raisedPlayer,int acticePlayerStatus){
		 Iterator itLstener=uiInterfaces.iterator();
		 while(itLstener.hasNext()){
			 UIInterfacActivePlayer intfz=(UIInterfacActivePlayer)itLstener.next();
			 intfz.setActivePlayer(playerNr, raisedStatus, raisedPlayer, acticePlayerStatus);
		 }
	}
	
	
	/**
	 * Takes one reset type per player slot. Unlike setActivePlayer, this method and setPlayerName
	 * iterate without holding the model's lock.
	 */
	public void resetAllPlayers(boolean leaveInactiveLabels,int player1ResetType,int player2ResetType, 
			int player3ResetType,int player4ResetType){
		Iterator itLstener = this.uiInterfaces.iterator();

		while (itLstener.hasNext()) {
			UIInterfacActivePlayer intfz = (UIInterfacActivePlayer) itLstener.next();
			intfz.resetAllPlayers( leaveInactiveLabels,  player1ResetType,  player2ResetType, 
					player3ResetType, player4ResetType);
		}
	}
	
public void setPlayerName(int playerNr, String playerName){
		
		
		Iterator itLstener=uiInterfaces.iterator();
		
		while(itLstener.hasNext()){
			
			UIInterfacActivePlayer intfz=(UIInterfacActivePlayer)itLstener.next();
			
			intfz.setPlayerName(playerNr, playerName);
			 
			
		}
		
	}
	
}
