/*
 * Checked exception type visible only within its package; each constructor passes its message,
 * cause and suppression settings straight to Exception.
 */
package TorvaRa;

class EConvertError extends Exception {

    public EConvertError () {
        super();
    }


    public EConvertError (String message, Throwable cause) {
        super(message, cause);
    }


    public EConvertError (String message) {
        super(message);
    }


    public EConvertError (Throwable cause) {
        super(cause);
    }


    public EConvertError (String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
