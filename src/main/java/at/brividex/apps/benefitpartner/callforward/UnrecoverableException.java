/*
 * Unchecked exception carrying a message and an optional cause.
 */
package at.brividex.apps.benefitpartner.callforward;

public class UnrecoverableException extends RuntimeException {
	public UnrecoverableException(String message) {
		this(message, null);
	}
	
	public UnrecoverableException(String message, Throwable cause) {
		super(message, cause);
	}
}
