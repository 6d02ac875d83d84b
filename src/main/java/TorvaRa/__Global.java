/*
 * Static helpers that turn numbers, booleans and arrays into text and back, cut and tokenize
 * strings, and build new int and double arrays by insert, delete, move, copy and concatenate.
 * Number-to-text pairs come in two flavours: the current-locale ones (FloatToStr, StrToFloat) and
 * the invariant ones (FltToStr, StrToFlt), and the array serializers depend on the invariant ones
 * so the ';'-joined text reads back the same on any machine. NextElem and NextSubstr consume a
 * caller-owned VarParameter string one token at a time, so callers loop until it is empty. The
 * only mutable shared state is the public static TabSkip. Several methods route checked exceptions
 * through rethrow so they need no throws clause.
 */
package TorvaRa;

import RemObjects.Elements.RTL.ArgumentNullException;
import RemObjects.Elements.RTL.ArgumentOutOfRangeException;
import RemObjects.Elements.RTL.Convert;
import RemObjects.Elements.RTL.Delphi.DelphiString;
import RemObjects.Elements.RTL.Locale;

import com.remobjects.elements.system.ValueTypeParameter;
import com.remobjects.elements.system.VarParameter;

import java.util.ArrayList;

public class __Global
{
	public static final String SListCompare = "%s: undefined CompareObj method";
	public static final String SListDupObj = "Object list does not allow duplicates";
	/**
	 * The {0} placeholder is filled with the rejected input by StrToBoolean through String.Format.
	 */
	public static final String SInvalidBoolean = "\"{0}\" is not a valid Boolean value";

	/**
	 * Absolute tolerance used by FloatEq, and so by FloatArrayEq; Compare(double,double) does not
	 * use it.
	 */
	public static final double FloatEps = 1e-12;

	public static final int DefaultTabSkip = 8;

	public static final char DefaultSeparator = ';';

	public static final char TabChar = '\t';

	/**
	 * Public and non-final, so any assignment changes the value seen by every caller in the
	 * process; it starts at DefaultTabSkip.
	 */
	public static int TabSkip = DefaultTabSkip;

	public static String IntToStr(int I) {
		String Result = Convert.ToString(I, 10);
		return Result;
	}

	public static int StrToInt(String aString) throws Throwable {
		// Parses as 64-bit then narrows; the cast keeps only the low 32 bits, so "4294967297"
		// (2^32 + 1) comes back as 1 rather than raising.
		int Result = (int) (long) Convert.ToInt64(aString);
		return Result;
	}

	public static String FloatToStr(double F) {
		// Uses the current locale, so the decimal separator follows the machine; pair it with
		// StrToFloat, not StrToFlt.
		String Result = Convert.ToString(F, -1, Locale.getCurrent());
		return Result;
	}

	public static String FltToStr(double F, int dec) {
		// The invariant locale makes the output independent of machine settings, which
		// FltArrayToStr and StrToFltArray rely on to round-trip.
		String Result = Convert.ToString(F, dec, Locale.getInvariant());
		return Result;
	}

	public static String FltToStr(double F) {
		String Result = Convert.ToString(F, -1, Locale.getInvariant());
		return Result;
	}

	public static double StrToFloat(String aString) throws Throwable {
		double Result = Convert.ToDouble(aString, Locale.getCurrent());
		return Result;
	}

	public static double StrToFlt(String aString) throws Throwable {
		double Result = Convert.ToDouble(aString, Locale.getInvariant());
		return Result;
	}

	/**
	 * The output survives StrToBoolean, which upper-cases before matching, so "True" reads back as
	 * true.
	 */
	public static String BooleanToStr(boolean b) {
		String Result = null;
		if (b) {
			Result = "True";
		}
		else {
			Result = "False";
		}
		return Result;
	}

	public static boolean StrToBoolean(String s) throws Throwable {
		boolean Result = false;
		String z = null;
		DelphiString source = DelphiString.op_Implicit(s);
		// Upper-casing first makes matching case-insensitive: "yes" becomes "YES" and yields true.
		z = DelphiString.op_Implicit(source.ToUpper());
		// The nested conditionals are just an OR over the four accepted spellings of false.
		if (((RemObjects.Elements.RTL.String.op_Equality(z, "0") ? true : RemObjects.Elements.RTL.String.op_Equality(z, "F")) ? true : RemObjects.Elements.RTL.String.op_Equality(z, "FALSE")) ? true : RemObjects.Elements.RTL.String.op_Equality(z, "NO")) {
			Result = false;
		}
		else if (((RemObjects.Elements.RTL.String.op_Equality(z, "1") ? true : RemObjects.Elements.RTL.String.op_Equality(z, "T")) ? true : RemObjects.Elements.RTL.String.op_Equality(z, "TRUE")) ? true : RemObjects.Elements.RTL.String.op_Equality(z, "YES")) {
			Result = true;
		}
		else {
			// Any other spelling, including an empty string, ends in EConvertError carrying the
			// original, un-upper-cased text.
			throw new EConvertError(RemObjects.Elements.RTL.String.Format(SInvalidBoolean, s));
		}
		return Result;
	}


    /**
     * A null array gives "" rather than null, because the loop is skipped and the empty builder is
     * still converted.
     */
    public static String CharsToString(char[] aChars)
    {
      String Result = null;
      StringBuilder sb = new StringBuilder();
      {
        int i;
        char c;
		char[] cs = aChars;
		if (cs != null)
	        for (i = 0; i < cs.length; i++) {
			c = cs[i];
			sb.append(c);
 		}
      }
     Result = sb.toString();
      return Result;

    }

    //
    // IntArray
    //

	public static String IntArrayToStr(int[] IArray) {
		String Result = null;
		int i = 0;
		Result = "";
		final int _to = (IArray != null ? IArray.length : 0) - 1;
		for (i = 0; i <= _to; i++)
		{
			Result = RemObjects.Elements.RTL.String.op_Addition(Result, IntToStr(IArray[i]));
			// True for every element but the last, which is what keeps a separator off the end.
			if (i < (IArray != null ? IArray.length : 0) - 1) {
				Result = RemObjects.Elements.RTL.String.op_Addition(Result, ";");
			}
		}
		return Result;
	}

	/**
	 * Inverse of IntArrayToStr: "1;2;3" splits into three parts, sizes a zero-filled array to
	 * match, and parses each part with StrToInt, so a part that is not an integer makes the whole
	 * call throw.
	 */
	public static int[] StrToIntArray(String s) throws Throwable {
		int[] Result = null;
		int i = 0;
		ArrayList<String> parts = RemObjects.Elements.RTL.String.Split(s, ";", false);
		Result = NewIntArray(parts.size(), 0);
		final int _to = (Result != null ? Result.length : 0) - 1;
		for (i = 0; i <= _to; i++)
		{
			Result[i] = StrToInt(parts.get(i));
		}
		return Result;
	}

	/**
	 * Like IntArrayToStr, but each value is written invariantly with dec digits, so the text
	 * parses back with StrToFltArray on any locale.
	 */
	public static String FltArrayToStr(double[] FArray, int dec) {
		String Result = null;
		int i = 0;
		Result = "";
		final int _to = (FArray != null ? FArray.length : 0) - 1;
		for (i = 0; i <= _to; i++)
		{
			Result = RemObjects.Elements.RTL.String.op_Addition(Result, FltToStr(FArray[i], dec));
			if (i < (FArray != null ? FArray.length : 0) - 1) {
				Result = RemObjects.Elements.RTL.String.op_Addition(Result, ";");
			}
		}
		return Result;
	}

	public static String FltArrayToStr(double[] FArray) {
		String Result = null;
		int i = 0;
		Result = "";
		final int _to = (FArray != null ? FArray.length : 0) - 1;
		for (i = 0; i <= _to; i++)
		{
			Result = RemObjects.Elements.RTL.String.op_Addition(Result, FltToStr(FArray[i]));
			if (i < (FArray != null ? FArray.length : 0) - 1) {
				Result = RemObjects.Elements.RTL.String.op_Addition(Result, ";");
			}
		}
		return Result;
	}

	/**
	 * Each part is parsed with the invariant StrToFlt, matching how FltArrayToStr wrote it.
	 */
	public static double[] StrToFltArray(String s) throws Throwable {
		double[] Result = null;
		int i = 0;
		ArrayList<String> parts = RemObjects.Elements.RTL.String.Split(s, ";", false);
		Result = NewFltArray(parts.size(), 0.0);
		final int _to = (Result != null ? Result.length : 0) - 1;
		for (i = 0; i <= _to; i++)
		{
			Result[i] = StrToFlt(parts.get(i));
		}
		return Result;
	}

	/**
	 * Zero-based index of the first sub in s, or -1 when absent: Pos0("lo","hello") is 3. An empty
	 * sub gives 0 without touching s; a null sub raises ArgumentNullException.
	 */
	public static int Pos0(String sub, String s) {
	try {
		int Result = 0;
		int idx = 0;
		if (RemObjects.Elements.RTL.String.op_Equality(sub, null)) {
			throw new ArgumentNullException("Value");
		}
		idx = 0;

		if (sub.length() == 0) {
			idx = 0;
		}
		else {
			idx = s.indexOf(sub, 0);
		}
		Result = idx;
		return Result;
	}
	catch (Throwable ex) {
		// Lets any checked exception from the body propagate as-is without a throws clause on the
		// method.
		throw rethrow(ex);
	}
}

	/**
	 * Zero-based start and length: ("hello",1,3) gives "ell". A null s gives null before the range
	 * check; a range past the end fails inside substring.
	 */
	public static String CopyString(String s, int pos, int len) {
	try {
		String Result = null;
		if (RemObjects.Elements.RTL.String.op_Equality(s, null)) {
			Result = null;
		}
		else if((pos < 0 ? true : len < 0 ? true : false)) {
			throw new ArgumentOutOfRangeException("{0} can not be negative", "StartIndex and Length");
		}
		else {
			Result = s.substring(pos, pos + len);
		}
		return Result;
	}
	catch (Throwable ex) {
		throw rethrow(ex);
	}
}
	/**
	 * Same rules as the three-argument form but takes the whole tail, and declares throws
	 * Throwable instead of using rethrow.
	 */
	public static String CopyString(String s, int pos) throws Throwable {
		String Result = null;
		if (RemObjects.Elements.RTL.String.op_Equality(s, null)) {
			Result = null;
		}
		else if(pos < 0) {
			throw new ArgumentOutOfRangeException("{0} can not be negative", "StartIndex");
		}
		else {
			Result = s.substring(pos);
		}
		return Result;
	}

	/**
	 * Never throws: an index outside 0..length-1, or a null s, gives character 0, so callers can
	 * probe past the end.
	 */
	public static char StrEl(String s, int i) {
		char Result = 0;

		if ((i >= 0 ? i < (s != null ? s.length() : 0) ? true : false : false)) {
			char ch = 0;
			ch = s.charAt(i);
			Result = ch;
		}
		else {
			Result = 0;
		}
		return (char)Result;
	}

	public static String ChStr(int len, char ch) {
		String Result = null;
		// String.repeat raises IllegalArgumentException for a negative len; zero gives "".
		Result = String.valueOf(ch).repeat(len);
		return Result;
	}

	/**
	 * Concatenates s len times: (3,"ab") gives "ababab". A len below 1 or a null s gives "".
	 */
	public static String ChString(int len, String s) {
		String Result = null;
		StringBuilder sb = new StringBuilder();
		for (int i = 1, _to = len; i <= _to; i++)
		{
			if (!RemObjects.Elements.RTL.String.op_Equality(s, null)) {
				sb.append(s);
			}
		}
		Result = sb.toString();
		return Result;
	}

    /**
     * Unlike CopyString, a null s is not mapped to null; substring is called on it. NextElem(s)
     * uses this to drop the token and its space.
     */
    public static String RestOf(String s, int pos)
    {
      try {
        String Result = null;
        if (pos < 0)
          throw new ArgumentOutOfRangeException("{0} can not be negative", "StartIndex");
        else
          Result = s.substring(pos);
        return Result;
      }
      catch (Throwable ex) {
        throw rethrow(ex);
      }
    }

	/**
	 * Text before the first sub, or all of s when sub is absent: LeftOf("a=b","=") gives "a". An
	 * empty sub matches at 0 and so gives "".
	 */
	public static String LeftOf(String s, String sub) throws Throwable {
		String Result = null;
		int p = 0;
		int idx = 0;
		if (RemObjects.Elements.RTL.String.op_Equality(sub, null)) {
			throw new ArgumentNullException("Value");
		}
		idx = 0;

		if (sub.length() == 0) {
			idx = 0;
		}
		else {
			idx = s.indexOf(sub, 0);
		}
		p = idx;
		if (p < 0) {
			Result = s;
		}
		else {
			Result = s.substring(0, 0 + p);
		}
		return Result;
	}

	/**
	 * Text after the first sub, or all of s when absent: RightOf("a=b","=") gives "b". An empty
	 * sub matches at 0 and returns all of s.
	 */
	public static String RightOf(String s, String sub) throws Throwable {
		String Result = null;
		int p = 0;
		int idx = 0;
		if (RemObjects.Elements.RTL.String.op_Equality(sub, null)) {
			throw new ArgumentNullException("Value");
		}
		idx = 0;

		if (sub.length() == 0) {
			idx = 0;
		}
		else {
			idx = s.indexOf(sub, 0);
		}
		p = idx;
		if (p < 0) {
			Result = s;
		}
		else {
			int startIndex = p + (sub != null ? sub.length() : 0);
			if (startIndex < 0) {
				throw new ArgumentOutOfRangeException("{0} can not be negative", "StartIndex");
			}
			Result = s.substring(startIndex);
		}
		return Result;
	}

	/**
	 * Inclusive zero-based range: ("hello",1,3) becomes CopyString(s,1,3), "ell". When t is f-1
	 * the length is 0 and the result is ""; smaller t gives a negative length and throws.
	 */
	public static String CopyFromTo(String s, int f, int t) {
		String Result = null;
		Result = CopyString(s, f, t - f + 1);
		return Result;
	}

	/**
	 * Replaces every occurrence, not just the first; a null t is treated as "", so
	 * ("a-b-c","-",null) gives "abc". A null or empty f raises ArgumentNullException.
	 */
	public static String ReplaceStr(String s, String f, String t) throws Throwable {
		String Result = null;
		String replacement = null;
		replacement = t;
		if(RemObjects.Elements.RTL.String.IsNullOrEmpty(f)) {
			throw new ArgumentNullException("OldValue");
		}
		if (RemObjects.Elements.RTL.String.op_Equality(replacement, null)) {
			replacement = "";
		}
		Result = s.replace(f, replacement);
		return Result;
	}

	/**
	 * Returns the text before the first sep and leaves what follows the sep in s.Value; with no
	 * sep left it returns the rest and empties s.Value. Repeated calls on "a;b;c" give "a", "b",
	 * "c", then "" each time after.
	 */
	public static String NextElem(VarParameter<String> s, String sep) {
		try {
			String Result = null;
			int p = 0;
			// an empty separator splits at the first space
			if (RemObjects.Elements.RTL.String.op_Equality(sep, "")) {
				// Works on a copy and writes it back afterwards, so s.Value changes only once the
				// inner call returns normally.
				VarParameter<String> inner = new VarParameter<String>(s.Value);
				String elem = NextElem(inner);
				s.Value = inner.Value;
				Result = elem;
			}
			else {
				int idx = 0;
				if (RemObjects.Elements.RTL.String.op_Equality(sep, null)) {
					// An empty sep was already routed to the space splitter above, so only a null
					// sep reaches this check.
					throw new ArgumentNullException("Value");
				}
				idx = 0;

				if (sep.length() == 0) {
					idx = 0;
				}
				else {
					idx = s.Value.indexOf(sep, 0);
				}
				p = idx;
				if (p < 0) {
					Result = s.Value;
					s.Value = "";
				}
				else {
					Result = s.Value.substring(0, 0 + p);
					int startIndex = p + (sep != null ? sep.length() : 0);
					if (startIndex < 0) {
						throw new ArgumentOutOfRangeException("{0} can not be negative", "StartIndex");
					}
					s.Value = s.Value.substring(startIndex);
				}
			}
			return Result;
		}
		catch (Throwable ex) {
			throw rethrow(ex);
		}
	}
	/**
	 * Splits at the first single space. A null s.Value stays null and returns null; "" returns "".
	 * Consecutive spaces yield empty tokens: "a  b" gives "a", then "", then "b".
	 */
	public static String NextElem(VarParameter<String> s) throws Throwable {
		String Result = null;
		int p = 0;
		if (RemObjects.Elements.RTL.String.op_Equality(s.Value, null)) {
			Result = null;
		}
		else if (RemObjects.Elements.RTL.String.op_Equality(s.Value, "")) {
			Result = "";
		}
		else {
			int idx = 0;
			idx = 0;

			idx = s.Value.indexOf(Character.toString(' '), 0);
			p = idx;
			if (p < 0) {
				Result = s.Value;
				s.Value = "";
			}
			else {
				Result = s.Value.substring(0, 0 + p);
				s.Value = RestOf(s.Value, p + 1);
			}
		}
		return Result;
	}

	/**
	 * Same result and side effect as NextElem(s, sep), through a copied VarParameter written back
	 * on return.
	 */
	public static String NextSubstr(VarParameter<String> s, String sep) {
		String Result = null;
		VarParameter<String> inner = new VarParameter<String>(s.Value);
		String elem = NextElem(inner, sep);
		s.Value = inner.Value;
		Result = elem;
		return Result;
	}

    public static boolean FloatEq(double f1, double f2)
    {
      boolean Result = false;
      double diff = f1 - f2;
      double absDiff = 0.0;
      absDiff = Math.abs(diff);
      // Written as a negated >=, so a NaN difference counts as equal; being absolute, it gives no
      // slack at large magnitudes, where adjacent doubles lie far more than 1e-12 apart.
      Result = !(absDiff >= FloatEps);
      return Result;
     }


    /**
     * Swaps the boxed values held by the two holders; a null Value fails on unboxing before
     * anything is written.
     */
    public static void SwapInt(@ValueTypeParameter VarParameter<Integer> i1, @ValueTypeParameter VarParameter<Integer> i2)
    {
      int tmp = 0;
      tmp = i1.Value.intValue();
      i1.Value = i2.Value.intValue();
      i2.Value = tmp;
    }

    public static void SwapFlt(@ValueTypeParameter VarParameter<Double> f1, @ValueTypeParameter VarParameter<Double> f2)
    {
      double tmp = 0.0;
      tmp = f1.Value.doubleValue();
      f1.Value = f2.Value.doubleValue();
      f2.Value = tmp;
    }

    /**
     * Subtractive Euclid on the absolute values: 12 and 18 go to (12,6), then (6,6), giving 6. A
     * zero ends it at once, so GCD(0,5) is 5 and GCD(0,0) is 0.
     */
    public static int GCD(int i1, int i2)
    {
      int Result = 0;
      i1 = Math.abs(i1);
      i2 = Math.abs(i2);
      while (i1 != i2 && i1 != 0 && i2 != 0) {
        if (i1 > i2)
          i1 -= i2;
        else
          i2 -= i1;
      }
      // The loop ends with one value 0 or both equal, so the larger one is the divisor.
      Result = Math.max(i1, i2);
      return Result;
    }

    /**
     * Lexicographic order, with null treated as empty: the first unequal pair decides, and if one
     * array is a prefix of the other the shorter is smaller, so [1,2] against [1,2,3] gives -1.
     */
    public static int Compare(double[] fa1, double[] fa2)
    {
      int Result = 0;
      int i = 0;
      int len = 0;
      Result = 0;
      i = 0;
      {
        int lenA = fa1 != null ? fa1.length : 0;
        int lenB = fa2 != null ? fa2.length : 0;
        len = Math.max(lenA, lenB);
        // Stops as soon as Result turns non-zero; the two length branches always set it non-zero,
        // so the loop cannot stall even though i does not advance there.
        while (Result != 0 ? false : i < len ? true : false) {
          if (i >= (fa1 != null ? fa1.length : 0))
            Result = -1;
          else if (i >= (fa2 != null ? fa2.length : 0))
            Result = 1;
          else {
            Result = Compare(fa1[i], fa2[i]);
            i++;
          }
        }
      }
      return Result;
    }

    public static int Compare(int[] ia1, int[] ia2)
    {
      int Result = 0;
      int i = 0;
      int len = 0;
      Result = 0;
      i = 0;
      {
        int lenA = ia1 != null ? ia1.length : 0;
        int lenB = ia2 != null ? ia2.length : 0;
        len = Math.max(lenA, lenB);
        while (Result != 0 ? false : i < len ? true : false) {
          if (i >= (ia1 != null ? ia1.length : 0))
            Result = -1;
          else if (i >= (ia2 != null ? ia2.length : 0))
            Result = 1;
          else {
            // Same lexicographic walk as the double overload, using the int Compare for each pair.
            Result = Compare(ia1[i], ia2[i]);
            i++;
          }
        }
      }
      return Result;
    }

    public static int Compare(double f1, double f2)
    {
      int Result = 0;
      // Both tests are negated, so with a NaN on either side f1 >= f2 is false and the result is
      // -1.
      if (!(f1 >= f2))
        Result = -1;
      else if (!(f1 <= f2))
        Result = 1;
      else
        Result = 0;
      return Result;
    }

    public static int Compare(int i1, int i2)
    {
      int Result = 0;
      if (i1 < i2)
        Result = -1;
      else if (i1 > i2)
        Result = 1;
      else
        Result = 0;
      return Result;
    }

    /**
     * Every slot gets AInit; a negative ALen raises NegativeArraySizeException from the array
     * allocation.
     */
    public static int[] NewIntArray(int ALen, int AInit)
    {
      int[] Result = null;
      int i = 0;
      Result = new int[ALen];
      final int _to = (Result != null ? Result.length : 0) - 1;
      for (i = 0; i <= _to; i++) {
        Result[i] = AInit;
      }
      return Result;
    }

    /**
     * A null source gives null. A negative APos is clamped to 0 and a negative ALen means up to
     * the end. Copying stops at the source end, leaving the rest zero: ([5,6,7],1,4) gives
     * [6,7,0,0].
     */
    public static int[] CopyIntArray(int[] AArr, int APos, int ALen)
    {
      int[] Result = null;
      int i = 0;
      int p = 0;
      if (AArr == null)
        return null;
        // Preset defaults
      if (APos < 0)
        APos = 0;
      if (ALen < 0)
        ALen = (AArr != null ? AArr.length : 0) - APos;
      Result = NewIntArray(ALen, 0);
      p = APos;
      final int _to = (Result != null ? Result.length : 0) - 1;
      for (i = 0; i <= _to; i++) {
        if (p > (AArr != null ? AArr.length : 0) - 1)
          return Result;
        Result[i] = AArr[p];
        p++;
      }
      return Result;
    }

    /**
     * The result length is max(length+1, Idx+1): later elements shift up, and the slots between
     * the old end and Idx are filled with 0. For example, [1,2] with Idx 4 gives [1,2,0,0,Val].
     */
    public static int[] IntArrayInsert(int[] AArr, int Idx, int Val)
    {
      int[] Result = null;
      int i = 0;
          // Make result array
      int lenA = AArr != null ? AArr.length : 0;
      int lenB = Idx + 1;
      int newLen = 0;
      newLen = Math.max(lenA + 1, lenB);
      Result = NewIntArray(newLen, 0);
          // Copy elements into it
      final int _to = (Result != null ? Result.length : 0) - 1;
      for (i = 0; i <= _to; i++) {
        if (i == Idx)
          Result[i] = Val;
        else if (i > Idx)
          Result[i] = AArr[i - 1];
        else if (i >= (AArr != null ? AArr.length : 0))
          Result[i] = 0;
        else
          Result[i] = AArr[i];
      }
      return Result;
    }

    /**
     * An Idx at or past the end returns a full copy instead of throwing; otherwise later elements
     * shift down: [1,2,3] with Idx 1 gives [1,3].
     */
    public static int[] IntArrayDelete(int[] AArr, int Idx)
    {
      int[] Result = null;
      int i = 0;
      if (Idx >= (AArr != null ? AArr.length : 0)) {
        Result = CopyIntArray(AArr, 0, -1);
        return Result;
      }
      Result = NewIntArray((AArr != null ? AArr.length : 0) - 1, 0);
      final int _to = (Result != null ? Result.length : 0) - 1;
      for (i = 0; i <= _to; i++) {
        if (i < Idx)
          Result[i] = AArr[i];
        else
          Result[i] = AArr[i + 1];
      }
      return Result;
    }

    /**
     * i walks the source and skips FromIdx, j walks the result and takes AArr[FromIdx] at ToIdx.
     * [a,b,c,d] moving 0 to 2 gives [b,c,a,d].
     */
    public static int[] IntArrayMove(int[] AArr, int FromIdx, int ToIdx)
    {
      int[] Result = null;
      int i = 0;
      int j = 0;
      Result = NewIntArray(AArr != null ? AArr.length : 0, 0);
      i = 0;
      final int _to = (Result != null ? Result.length : 0) - 1;
      for (j = 0; j <= _to; j++) {
        if (j == ToIdx)
          Result[j] = AArr[FromIdx];
        else {
          if (i == FromIdx)
            i++;
          Result[j] = AArr[i];
          i++;
        }
      }
      return Result;
    }

    /**
     * First matching index, or -1; a null array is searched as empty.
     */
    public static int IntArrayIndex(int[] AArr, int AInt)
    {
      int Result = 0;
      Result = -1;
      {
        int _to = (AArr != null ? AArr.length : 0) - 1;
        for (int k = 0; k <= _to; k++) {
          if (AArr[k] == AInt) {
            Result = k;
            break;
          }
        }
      }
      return Result;
    }

    /**
     * Exact element equality; null and an empty array count as equal because only lengths are
     * compared first.
     */
    public static boolean IntArrayEq(int[] A1, int[] A2)
    {
      boolean Result = false;
      Result = false;
      // Preset defaults
      if ((A1 != null ? A1.length : 0) != (A2 != null ? A2.length : 0))
        return Result;
        // different length
      {
        int _to = (A1 != null ? A1.length : 0) - 1;
        for (int k = 0; k <= _to; k++) {
          if (A1[k] != A2[k])
            return Result;
        }
      }
      Result = true;
      return Result;
    }

    /**
     * Always returns a new, non-null array; a null argument contributes nothing.
     */
    public static int[] ConcatenateIntArrays(int[] AArr1, int[] AArr2)
    {
      int[] Result = null;
      Result = new int[(AArr1 != null ? AArr1.length : 0) + (AArr2 != null ? AArr2.length : 0)];
      int p = 0;
      {
        int _to = (AArr1 != null ? AArr1.length : 0) - 1;
        for (int k = 0; k <= _to; k++) {
          Result[p] = AArr1[k];
          p++;
        }
      }
      {
        int _to = (AArr2 != null ? AArr2.length : 0) - 1;
        for (int k = 0; k <= _to; k++) {
          Result[p] = AArr2[k];
          p++;
        }
      }
      return Result;
    }

    //
    // FltArray
    //

    public static double[] NewFltArray(int ALen, double AInit)
    {
      double[] Result = null;
      int i = 0;
      Result = new double[ALen];
      final int _to = (Result != null ? Result.length : 0) - 1;
      for (i = 0; i <= _to; i++) {
        Result[i] = AInit;
      }
      return Result;
    }

    /**
     * Same rules as CopyIntArray, including the zero tail when the source runs out.
     */
    public static double[] CopyFltArray(double[] AArr, int APos, int ALen)
    {
      double[] Result = null;
      int i = 0;
      int p = 0;
      if (AArr == null)
        return null;
        // Preset defaults
      if (APos < 0)
        APos = 0;
      if (ALen < 0)
        ALen = (AArr != null ? AArr.length : 0) - APos;
      Result = new double[ALen];
      p = APos;
      final int _to = (Result != null ? Result.length : 0) - 1;
      for (i = 0; i <= _to; i++) {
        if (p > (AArr != null ? AArr.length : 0) - 1)
          return Result;
        Result[i] = AArr[p];
        p++;
      }
      return Result;
    }

    /**
     * Same layout as IntArrayInsert: the result length is max(length+1, Idx+1), later elements
     * shift up and the gap is 0.0.
     */
    public static double[] FloatArrayInsert(double[] AArr, int Idx, double Val)
    {
      double[] Result = null;
      int i = 0;
          // Make result array
      int lenA = AArr != null ? AArr.length : 0;
      int lenB = Idx + 1;
      int newLen = 0;
      newLen = Math.max(lenA + 1, lenB);
      Result = NewFltArray(newLen, 0);
          // Copy elements into it
      final int _to = (Result != null ? Result.length : 0) - 1;
      for (i = 0; i <= _to; i++) {
        if (i == Idx)
          Result[i] = Val;
        else if (i > Idx)
          Result[i] = AArr[i - 1];
        else if (i >= (AArr != null ? AArr.length : 0))
          Result[i] = 0;
        else
          Result[i] = AArr[i];
      }
      return Result;
    }

    /**
     * Same rules as IntArrayDelete: an Idx at or past the end returns a full copy.
     */
    public static double[] FloatArrayDelete(double[] AArr, int Idx)
    {
      double[] Result = null;
      int i = 0;
      if (Idx >= (AArr != null ? AArr.length : 0)) {
        Result = CopyFltArray(AArr, 0, -1);
        return Result;
      }
      Result = NewFltArray((AArr != null ? AArr.length : 0) - 1, 0);
      final int _to = (Result != null ? Result.length : 0) - 1;
      for (i = 0; i <= _to; i++) {
        if (i < Idx)
          Result[i] = AArr[i];
        else
          Result[i] = AArr[i + 1];
      }
      return Result;
    }

    /**
     * Same two-cursor walk as IntArrayMove.
     */
    public static double[] FloatArrayMove(double[] AArr, int FromIdx, int ToIdx)
    {
      double[] Result = null;
      int i = 0;
      int j = 0;
      Result = NewFltArray(AArr != null ? AArr.length : 0, 0);
      i = 0;
      final int _to = (Result != null ? Result.length : 0) - 1;
      for (j = 0; j <= _to; j++) {
        if (j == ToIdx)
          Result[j] = AArr[FromIdx];
        else {
          if (i == FromIdx)
            i++;
          Result[j] = AArr[i];
          i++;
        }
      }
      return Result;
    }

    /**
     * Unlike IntArrayEq, elements are matched with FloatEq, so values within 1e-12 count as equal.
     */
    public static boolean FloatArrayEq(double[] A1, double[] A2)
    {
      boolean Result = false;
      Result = false;
      // Preset defaults
      if ((A1 != null ? A1.length : 0) != (A2 != null ? A2.length : 0))
        return Result;
        // different length
      {
        int _to = (A1 != null ? A1.length : 0) - 1;
        for (int k = 0; k <= _to; k++) {
          if (!FloatEq(A1[k], A2[k]))
            return Result;
        }
      }
      Result = true;
      return Result;
    }

    /**
     * Same as ConcatenateIntArrays: a null argument adds nothing and the result is never null.
     */
    public static double[] ConcatenateFloatArrays(double[] AArr1, double[] AArr2)
    {
      double[] Result = null;
      Result = new double[(AArr1 != null ? AArr1.length : 0) + (AArr2 != null ? AArr2.length : 0)];
      int p = 0;
      {
        int _to = (AArr1 != null ? AArr1.length : 0) - 1;
        for (int k = 0; k <= _to; k++) {
          Result[p] = AArr1[k];
          p++;
        }
      }
      {
        int _to = (AArr2 != null ? AArr2.length : 0) - 1;
        for (int k = 0; k <= _to; k++) {
          Result[p] = AArr2[k];
          p++;
        }
      }
      return Result;
    }

	/**
	 * T is inferred as RuntimeException at each call site, so the compiler demands no throws
	 * clause while the original exception object is thrown unchanged; the return type lets callers
	 * write throw rethrow(ex) so the branch is seen to end.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
