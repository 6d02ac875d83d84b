/*
 * Keeps a set of ints in an array without duplicates, built empty, from an array, or from a range.
 * Include and Exclude replace the array with one a slot longer or shorter. EqualsTo compares
 * membership both ways, so element order does not matter.
 */
package TorvaRa;

public class TSetOfInt {

    private int[] fInts;

    public TSetOfInt (final int[] AArr) {
        fInts = TorvaRa.__Global.CopyIntArray(AArr, 0, -1);
    }


    /**
     * Fills ATo - AFrom + 1 slots with consecutive values, e.g. (3, 5) gives [3, 4, 5]; ATo below
     * AFrom gives an empty set.
     */
    public TSetOfInt (int AFrom, int ATo) {
        fInts = new int[Math.max((ATo - AFrom + 1), 0)];
        int i = 0;
        {
            int stop = (fInts != null ? fInts.length : 0);
            i = 0;
            if (i <= (stop - 1)) {
                do {
                    fInts[i] = AFrom;
                    ++ AFrom;
                } while (++i != stop);

            }
        }
    }


    public TSetOfInt () {
        super();
        fInts = new int[0];
    }


    /**
     * Passes a length one greater than the current one and writes aInt into the last slot of the
     * returned array.
     */
    public void Include (int aInt) {
        int x = TorvaRa.__Global.IntArrayIndex(fInts, aInt);
        if (x < 0) {
            int[] lInts = TorvaRa.__Global.CopyIntArray(fInts, 0, ((fInts != null ? fInts.length : 0) + 1));
            lInts[(lInts != null ? lInts.length : 0) - 1] = aInt;
            fInts = lInts;
        }
    }


    /**
     * Shifts the elements after x one place left, then drops the last slot. For [4, 7, 9] without
     * 7, 9 moves to index 1, giving [4, 9].
     */
    public void Exclude (int aInt) {
        int x = TorvaRa.__Global.IntArrayIndex(fInts, aInt);
        if (x >= 0) {
            int i = 0;
            {
                int stop2 = ((fInts != null ? fInts.length : 0) - 1);
                i = x;
                if (i <= (stop2 - 1)) {
                    do {
                        fInts[i] = fInts[(i + 1)];
                    } while (++i != stop2);

                }
            }
            fInts = TorvaRa.__Global.CopyIntArray(fInts, 0, ((fInts != null ? fInts.length : 0) - 1));
        }
    }


    public boolean Contains (int aInt) {
        boolean Result = false;
        Result = TorvaRa.__Global.IntArrayIndex(fInts, aInt) >= 0;
        return Result;
    }


    /**
     * Two empty sets compare as equal, since neither loop finds a missing member.
     */
    public boolean EqualsTo (TSetOfInt ASet) {
        boolean Result = false;
        int x = 0;
        Result = true;
        for (int i = 0; i < (fInts != null ? fInts.length : 0); i++) {
            x = fInts[i];
            if ( !ASet.Contains(x))
                return false;
        }
        int[] members = ASet.getMembers();
        for (int j = 0; j < (members != null ? members.length : 0); j++) {
            x = members[j];
            if ( !Contains(x))
                return false;
        }
        return Result;
    }

    public int[] getMembers () {
        return TorvaRa.__Global.CopyIntArray(fInts, 0, -1);
    }
}
