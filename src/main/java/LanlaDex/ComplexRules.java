/*
 * Derives compact interval rules from a decision function's rule table for one output value Val.
 * Each table entry's first ArgCount characters encode its argument values as digit characters.
 * GetToCover gathers the entries whose output interval contains Val. Cover grows a box of
 * per-argument bounds [l, h] as far as every entry inside still includes Val, and records each
 * maximal box in Rules as l followed by h. DeleteCovered then strikes from ToCover the entries
 * that some recorded box contains, so Funct, FSettings, Val, ArgCount, ToCover and Rules must be
 * set before these calls.
 */
package LanlaDex;

import RemObjects.Elements.RTL.Delphi.DelphiString;
import RemObjects.Elements.RTL.Delphi.TStringList;

final class ComplexRules {

    public TDexiFunction Funct;
    public TDexiSettings FSettings;
    public int Val;
    public TStringList ToCover;
    public int ArgCount;
    public TStringList Rules;


    /**
     * Appends to ToCover the argument part of each rule whose low..high value range includes Val.
     * When FSettings reports entered functions, only rules marked entered count. Entries are added
     * without any duplicate check.
     */
    public void GetToCover () {
        int i = 0;

        {
            int stop = (Funct.getList().getCount() - 1);
            i = 0;
            if (i <= stop) {
                do {
                    if ((( !FSettings.getFncEntered() || Funct.getRuleEntered(i) ) && (Funct.getRuleValLow(i) <= Val)) && (Funct.getRuleValHigh(i) >= Val))
                        ToCover.Add(Funct.getList().getStrings(i).SubString(0, ArgCount));
                } while (++i != (stop + 1));

            }
        }
    }


    /**
     * Returns false as soon as a rule whose arguments all fall between l and h, position by
     * position, has a value range that excludes Val. Rules outside the box are ignored, and an
     * empty rule list gives true. Characters are compared by code, so for digits '0' < '1' < '2';
     * with ArgCount 2, l "01" and h "12", arguments "11" lie inside and "20" do not.
     */
    public boolean CoveringClass (String l, String h) {
        boolean Result = false;
        int i = 0;
        int j = 0;
        String rst = null;
        boolean T = false;
        Result = true;
        {
            int stop = (Funct.getList().getCount() - 1);
            i = 0;
            if (i <= stop) {
                do {
                    rst = DelphiString.op_Implicit(Funct.getList().getStrings(i).SubString(0, ArgCount));
                    T = true;
                    {
                        int stop2 = (ArgCount - 1);
                        j = 0;
                        if (j <= stop2) {
                            do {
                                if (((rst.charAt(j) < l.charAt(j)) || (rst.charAt(j) > h.charAt(j))))
                                    { T = false;
                                        break;}
                            } while (++j != (stop2 + 1));

                        }
                    }
                    if (T)
                        Result = ((Funct.getRuleValLow(i) <= Val) && (Funct.getRuleValHigh(i) >= Val));
                    if ( !Result)
                        return Result;
                } while (++i != (stop + 1));

            }
        }
        return Result;
    }


    /**
     * Returns false if the box [l, h] is not covering. Otherwise it tries every one-step widening
     * and recurses, and it records a box only when no widening of it still covers.
     */
    public boolean Cover (String l, String h) {
        boolean Result = false;
        String l1 = null;String l2 = null;
        int i = 0;
        boolean OK = false;
        char[] p = null;
        Result = CoveringClass(l, h);
        if ( !Result)
            return Result;
        OK = false;
        // try to widen the interval upwards, one argument at a time
        {
            int stop = ArgCount;
            i = 1;
            if (i <= stop) {
                do {
                    // The digit minus '0' is the value's index, and it may rise only while below
                    // the last index of that input's scale. With three scale values, '1' can
                    // become '2' but '2' cannot grow.
                    if (((short) h.charAt(i - 1) - '0') < (Funct.getAttribute().getInputs(i - 1).getScale().getCount() - 1)) {
                        p = h.toCharArray();
                        ++ p[i - 1];
                        l2 = TorvaRa.__Global.CharsToString(p);
                        if (Cover(l, l2))
                            OK = true;
                    }
                } while (++i != (stop + 1));

            }
        }
        // try to widen the interval downwards, one argument at a time
        {
            int stop = ArgCount;
            i = 1;
            if (i <= stop) {
                do {
                    // Lower bounds stop at '0', the first scale value.
                    if (l.charAt(i - 1) > '0') {
                        p = l.toCharArray();
                        -- p[i - 1];
                        l1 = TorvaRa.__Global.CharsToString(p);
                        if (Cover(l1, h))
                            OK = true;
                    }
                } while (++i != (stop + 1));

            }
        }
        // The stored string is l then h, 2*ArgCount characters, which DeleteCovered splits back
        // apart. The IndexOf check keeps a box reached along several recursion paths from being
        // added twice.
        if ( !OK)
            if (Rules.IndexOf(DelphiString.op_Implicit(RemObjects.Elements.RTL.String.op_Addition(l, h))) < 0)
                Rules.Add(DelphiString.op_Implicit(RemObjects.Elements.RTL.String.op_Addition(l, h)));
        return Result;
    }


    /**
     * Removes from ToCover every argument string lying inside some box in Rules, and returns early
     * once ToCover is empty.
     */
    public void DeleteCovered () {
        int i = 0;
        int j = 0;
        int k = 0;
        String rst = null;
        String l = null; String h = null;
        boolean T = false;
        {
            int stop = (Rules.getCount() - 1);
            i = 0;
            if (i <= stop) {
                do {
                    if (ToCover.getCount() == 0)
                        return;
                    l = DelphiString.op_Implicit(Rules.getStrings(i).SubString(0, ArgCount));
                    h = DelphiString.op_Implicit(Rules.getStrings(i).SubString(ArgCount, ArgCount));
                    {
                        int stop2 = 0;
                        // Walks ToCover from the end so that Delete(j) shifts only entries already
                        // checked.
                        j = (ToCover.getCount() - 1);
                        if (j >= 0) {
                            do {
                                rst = DelphiString.op_Implicit(ToCover.getStrings(j));
                                T = true;
                                {
                                    int stop3 = (ArgCount - 1);
                                    k = 0;
                                    if (k <= stop3) {
                                        do {
                                            if (((rst.charAt(k) < l.charAt(k)) || (rst.charAt(k) > h.charAt(k))))
                                                { T = false;
                                                    break;}
                                        } while (++k != (stop3 + 1));

                                    }
                                }
                                if (T)
                                    ToCover.Delete(j);
                            } while (--j != (stop2 - 1));

                        }
                    }
                } while (++i != (stop + 1));

            }
        }
    }
}
