package gameplay;

/**
 * The names and types of the four seats of a new game, read by the ActionPlay constructor.
 * Player 1 is always the local human. The types of players 2 to 4 are KI_PLAYER, NETWORK_PLAYER
 * or NO_PLAYER for an empty seat.
 */
public class PlayerSettingsNewGame {

	/**
	 * The three seat types of players 2 to 4. A seat typed NO_PLAYER takes no part in the game,
	 * but its name is still kept here.
	 */
	public static final int KI_PLAYER = 0;

	public static final int NETWORK_PLAYER = 2;

	public static final int NO_PLAYER = -1;

	private String namePlayer1;
	private String namePlayer2;
	private String namePlayer3;
	private String namePlayer4;

	private int player2Type;
	private int player3Type;
	private int player4Type;

	/**
	 * Player 1 has no type, since it is always the local human. Every name is stored as given,
	 * including the name of an empty seat.
	 */
	public PlayerSettingsNewGame(String namePlayer1, String namePlayer2, int player2Type,
			String namePlayer3, int player3Type, String namePlayer4, int player4Type) {
		this.namePlayer1 = namePlayer1;
		this.namePlayer2 = namePlayer2;
		this.player2Type = player2Type;
		this.namePlayer3 = namePlayer3;
		this.player3Type = player3Type;
		this.namePlayer4 = namePlayer4;
		this.player4Type = player4Type;
	}

	public String getNamePlayer1() {
		return namePlayer1;
	}

	public String getNamePlayer2() {
		return namePlayer2;
	}

	public String getNamePlayer3() {
		return namePlayer3;
	}

	public String getNamePlayer4() {
		return namePlayer4;
	}

	public int getPlayer2Type() {
		return player2Type;
	}

	public int getPlayer3Type() {
		return player3Type;
	}

	public int getPlayer4Type() {
		return player4Type;
	}
}
