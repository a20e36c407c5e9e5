package model;

/**
 * One of the four slots of the network lobby: open for a network player (available), closed, or
 * taken by a computer player; connected once a network player has logged in to it.
 */
public class NetworkPlayer {

	/**
	 * Never null, because callers compare it with equals over all four slots.
	 */
	private String name = "";

	/**
	 * Set once a network player has logged in to this slot, independent of whether the slot is
	 * open.
	 */
	private boolean connected = false;

	private boolean available = true;

	private boolean kiPlayer = false;

	public String getName() {
		return name;
	}

	/**
	 * Callers must pass a non-null name; this setter does not check, and the field must stay
	 * non-null.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public boolean isKIPlayer() {
		return kiPlayer;
	}

	public void setKIPlayer(boolean kiPlayer) {
		this.kiPlayer = kiPlayer;
	}
}
