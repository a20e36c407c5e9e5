/*
 * Holds one NetworkPlayer per table seat, created up front, so getNetworkPlayerAt accepts indexes
 * from 0 to Player.MAX_PLAYER_PER_TABLE minus one.
 */
package model;

import gameplay.Player;

import java.util.ArrayList;

public class CurrentNetworkPlayers {
	
	private ArrayList<NetworkPlayer> networkPlayers=new ArrayList<NetworkPlayer>();

	public CurrentNetworkPlayers() {
		
		for(int i=0;i<Player.MAX_PLAYER_PER_TABLE;i++){
		networkPlayers.add(new NetworkPlayer());
		}
	}

	public NetworkPlayer getNetworkPlayerAt(int index) {
		return networkPlayers.get(index);
	}

	/**
	 * Returns the live list, so changes made through it affect this object.
	 */
	public ArrayList<NetworkPlayer> getNetworkPlayers() {
		return networkPlayers;
	}
	
	
	
}
