/*
 * Callback that takes two objects and returns an int comparison result.
 */
package TorvaRa;

public interface TOnCompareObj {

    int Invoke (Object Sender, Object Other);
}
