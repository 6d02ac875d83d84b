/*
 * Keeps a set of characters as a string with no repeats, in insertion order. Include appends a
 * missing character, Exclude splices one out, and Contains tests by position in the string.
 */
package TorvaRa;

import RemObjects.Elements.RTL.ArgumentOutOfRangeException;

public class TSetOfChar {

    private String fChars = "";

    /**
     * Adding a character that is already present leaves the string unchanged.
     */
    public void Include (char aChar) {
        int p = 0;
        p = fChars.indexOf(Character.toString(aChar));
        if (p < 0)
            fChars = RemObjects.Elements.RTL.String.op_Addition(fChars, Character.toString(aChar));
    }


    public void Exclude (char aChar) throws Throwable {
        int p = 0;
        p = fChars.indexOf(Character.toString(aChar));
        if (p >= 0) {
            String t = fChars.substring(0, 0 + p);

            int start = (p + 1);
            if (start < 0)
                throw new ArgumentOutOfRangeException("{0} can not be negative", "StartIndex");
            // Joins the text before and after position p, dropping only that one character.
            fChars = RemObjects.Elements.RTL.String.op_Addition(t, fChars.substring(start));
        }
    }


    public boolean Contains (char aChar) {
        boolean Result = false;
        int p = 0;
        p = fChars.indexOf(Character.toString(aChar));
        Result = p >= 0;
        return Result;
    }
}
