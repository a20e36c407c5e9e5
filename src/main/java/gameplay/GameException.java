package gameplay;

/**
 * GameException is used to signalize errors in the core game code.
 *
 */
public class GameException extends Exception {

	/**
	 * Thrown for broken game state, such as a card value that can't be rated.
	 */
	public GameException(String message){
		super(message);
	}

}
