package gameplay;

/**
* Exception is used to signalize that current action wasn't required anymore.
* 
*/
public class ActionIsntRequiredException extends Exception {

	/**
	 * Carries only a message; callers such as the turn loop catch it and ignore it.
	 */
	public ActionIsntRequiredException(String message){
		super(message);
	}

}
