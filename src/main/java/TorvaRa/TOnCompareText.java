/*
 * Callback that takes two strings and returns an int comparison result.
 */
package TorvaRa;

public interface TOnCompareText {

    int Invoke (String S1, String S2);
}
