package unnamed;

/**
 * Raised by FileEditor when a file cannot be edited; the message is shown in an alert.
 */
public final class EditorException extends Exception {
	public EditorException(String message) {
		super(message);
	}
}
