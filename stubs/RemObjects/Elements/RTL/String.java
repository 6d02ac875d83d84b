// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Static string helpers. Inside this package the name shadows java.lang.String. */
public final class String {

  public static final char[] WhiteSpaceCharacters = { ' ', '\t', '\n', '\r', '\u000B', '\f', '\u00A0', '\u2028', '\u2029', '\uFEFF' };

  private static final Pattern FormatItem = Pattern.compile("\\{(\\d+)(?::D(\\d+))?\\}");

  private String() {
  }

  /** null counts as "". */
  public static java.lang.String op_Addition(java.lang.String a, java.lang.String b) {
    return (a == null ? "" : a) + (b == null ? "" : b);
  }

  /** null equals only null. */
  public static boolean op_Equality(java.lang.String a, java.lang.String b) {
    return a == null ? b == null : a.equals(b);
  }

  public static boolean IsNullOrEmpty(java.lang.String s) {
    return s == null || s.isEmpty();
  }

  /** Replaces {n} by argument n, and {n:Dw} by the integer argument n padded with zeros to w digits. */
  public static java.lang.String Format(java.lang.String aFormat, Object... aArgs) {
    Matcher m = FormatItem.matcher(aFormat);
    StringBuilder Result = new StringBuilder();
    while (m.find()) {
      Object arg = aArgs[Integer.parseInt(m.group(1))];
      java.lang.String text = m.group(2) == null ? java.lang.String.valueOf(arg) : java.lang.String.format("%0" + m.group(2) + "d", arg);
      m.appendReplacement(Result, Matcher.quoteReplacement(text));
    }
    m.appendTail(Result);
    return Result.toString();
  }

  /** Splits at every occurrence of aSeparator (plain text, not a pattern); null or "" gives an empty list. */
  public static ArrayList<java.lang.String> Split(java.lang.String s, java.lang.String aSeparator, boolean aRemoveEmptyEntries) {
    ArrayList<java.lang.String> Result = new ArrayList<java.lang.String>();
    if (IsNullOrEmpty(s)) return Result;
    int start = 0;
    while (true) {
      int p = s.indexOf(aSeparator, start);
      java.lang.String part = p < 0 ? s.substring(start) : s.substring(start, p);
      if (!(aRemoveEmptyEntries && part.isEmpty())) Result.add(part);
      if (p < 0) return Result;
      start = p + aSeparator.length();
    }
  }

  public static java.lang.String op_Implicit(char c) {
    return java.lang.String.valueOf(c);
  }

  /** Removes the given characters from both ends of s. */
  public static java.lang.String Trim(java.lang.String s, char[] aChars) {
    int start = 0, end = s.length();
    while (start < end && contains(aChars, s.charAt(start))) start++;
    while (end > start && contains(aChars, s.charAt(end - 1))) end--;
    return s.substring(start, end);
  }

  private static boolean contains(char[] aChars, char c) {
    for (char x : aChars) if (x == c) return true;
    return false;
  }
}
