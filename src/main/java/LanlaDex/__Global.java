package LanlaDex;

import com.remobjects.elements.system.VarParameter;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public final class __Global
{
  /**
   * Every TDexiObject alive and not yet freed, held weakly.
   */
  public static final TDexiList<TDexiObject> GlobalDexiList = new TDexiList<TDexiObject>(true);

  /**
   * Path separators, tried in this order: "/" first, the others for paths whose names hold it.
   */
  public static final String[] SPathSeparators = new String[] { "/", "\\", "|", "#", "~" };

  /**
   * Integer sets are int arrays in ascending order without duplicates.
   * IntSet(a, b) is a..b, empty when b < a.
   */
  public static int[] IntSet(int a, int b)
  {
    // Math.max keeps the length at 0 when b < a; e.g. IntSet(2, 4) is {2, 3, 4}.
    int[] Result = new int[Math.max(b - a + 1, 0)];
    for (int i = 0; i < Result.length; i++)
      Result[i] = a + i;
    return Result;
  }

  /**
   * Adds AInt at its place in the ascending set, unless it is already a member.
   */
  public static void IntSetInclude(VarParameter<int[]> ASet, int AInt)
  {
    // A null set counts as empty. A new member gets a new array in ASet.Value; the old array is
    // never changed.
    int[] s = ASet.Value == null ? new int[0] : ASet.Value;
    int i = 0;
    // Stops at the first member not below AInt, e.g. including 3 in {1, 4} stops at i = 1 and
    // gives {1, 3, 4}.
    while (i < s.length && s[i] < AInt)
      i++;
    if (i < s.length && s[i] == AInt)
      return;
    int[] Result = new int[s.length + 1];
    System.arraycopy(s, 0, Result, 0, i);
    Result[i] = AInt;
    System.arraycopy(s, i, Result, i + 1, s.length - i);
    ASet.Value = Result;
  }

  /**
   * A plain scan, so it does not rely on ascending order; null holds no member.
   */
  public static boolean IntSetMember(int[] ASet, int AInt)
  {
    if (ASet != null)
      for (int x : ASet)
        if (x == AInt)
          return true;
    return false;
  }

  /**
   * Equal when each set holds every member of the other, in whatever order.
   */
  public static boolean IntSetEq(int[] ASet1, int[] ASet2)
  {
    // Null counts as empty on either side, and duplicates make no difference.
    if (ASet1 != null)
      for (int x : ASet1)
        if (!IntSetMember(ASet2, x))
          return false;
    if (ASet2 != null)
      for (int x : ASet2)
        if (!IntSetMember(ASet1, x))
          return false;
    return true;
  }

  /**
   * Members joined with ';', e.g. {0, 2, 5} gives "0;2;5" and the empty set "". StrToIntSet reads
   * it back.
   */
  public static String IntSetToStr(int[] ASet)
  {
    StringBuilder Result = new StringBuilder();
    if (ASet != null)
      for (int i = 0; i < ASet.length; i++)
      {
        if (i > 0)
          Result.append(';');
        Result.append(ASet[i]);
      }
    return Result.toString();
  }

  /**
   * Reads the ';'-separated members written by IntSetToStr; empty parts are skipped.
   */
  public static int[] StrToIntSet(String s)
  {
    // Built through IntSetInclude, so the result is ascending without duplicates whatever the
    // text's order: "5;0;5" gives {0, 5}.
    VarParameter<int[]> Result = new VarParameter<int[]>(new int[0]);
    if (s != null)
      for (String p : s.split(";"))
        if (!p.trim().isEmpty())
          IntSetInclude(Result, Integer.parseInt(p.trim()));
    return Result.Value;
  }

  /**
   * yyyy-MM-ddTHH:mm:ss, e.g. "2020-07-01T13:05:09".
   */
  public static String ISODateTimeStr(LocalDateTime ADateTime)
  {
    // HH is the 24-hour clock; fractions of a second are dropped.
    return ADateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
  }

  public static boolean AttributeIsBasic(TDexiAttribute AAtt)
  {
    return AAtt.getIsBasic();
  }

  public static boolean AttributeIsBasicNonLinked(TDexiAttribute AAtt)
  {
    // A linked basic attribute follows the attribute it links to, as the linked MAINT in Car.dxi
    // does.
    return AAtt.getIsBasic() && AAtt.getLink() == null;
  }

  public static boolean AttributeIsAggregate(TDexiAttribute AAtt)
  {
    return AAtt.getIsAggregate();
  }

  /**
   * Sections whose opening line names an object (the knowledge base, an attribute, an option):
   * TDaxParser keeps the rest of that line as one parameter.
   */
  public static boolean NamedSection(String ASection)
  {
    return "DKB".equals(ASection) || "ATT".equals(ASection) || "OPT".equals(ASection);
  }

  /**
   * In a named section the following lines are text too and are kept whole; in the others they
   * are split into elements.
   */
  public static boolean IsStringLine(String ASection, String ALine)
  {
    return NamedSection(ASection);
  }
}
