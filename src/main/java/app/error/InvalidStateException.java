/*
 * An unchecked IllegalStateException subtype that only carries a message.
 */
package app.error;

public final class InvalidStateException extends IllegalStateException {

	private static final long serialVersionUID = 1644750035281290266L;

	public InvalidStateException(String msg) {
		super(msg);
	}

}
