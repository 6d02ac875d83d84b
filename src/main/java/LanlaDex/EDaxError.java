/*
 * Unchecked exception that carries only a message, so no throws clause is needed.
 */
package LanlaDex;

public class EDaxError extends RuntimeException {
	public EDaxError(String AMessage) {
		super(AMessage);
	}
}
