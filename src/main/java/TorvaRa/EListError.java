/*
 * Public checked exception type whose constructors each hand their message, cause, suppression and
 * stack-trace settings unchanged to Exception.
 */
package TorvaRa;

public class EListError extends Exception {

    public EListError () {
        super();
    }


    public EListError (String message, Throwable cause) {
        super(message, cause);
    }


    public EListError (String message) {
        super(message);
    }


    public EListError (Throwable cause) {
        super(cause);
    }


    public EListError (String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
