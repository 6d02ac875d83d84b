/*
 * Checked exception that carries only a message, so callers must declare or catch it.
 */
package GalriNex;

public class EGalriNexException extends Exception {
	public EGalriNexException(String message) {
		super(message);
	}
}
