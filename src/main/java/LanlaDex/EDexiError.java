/*
 * Unchecked error that carries only a message, so callers need not declare it.
 */
package LanlaDex;

public class EDexiError extends RuntimeException {
	public EDexiError(String AMessage) {
		super(AMessage);
	}
}
