// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL.Delphi;

/** An immutable wrapper around a java String; a null String converts to null and back. */
public class DelphiString {

  private final String FValue;

  public DelphiString() {
    this("");
  }

  private DelphiString(String aValue) {
    FValue = aValue;
  }

  public static DelphiString op_Implicit(String s) {
    return s == null ? null : new DelphiString(s);
  }

  public static String op_Implicit(DelphiString s) {
    return s == null ? null : s.FValue;
  }

  public static DelphiString op_Implicit(char c) {
    return new DelphiString(String.valueOf(c));
  }

  /** null equals only null. */
  public static boolean op_Equality(DelphiString a, DelphiString b) {
    return a == null ? b == null : b != null && a.FValue.equals(b.FValue);
  }

  @Override
  public DelphiString clone() {
    return new DelphiString(FValue);
  }

  public DelphiString ToUpper() {
    return new DelphiString(FValue.toUpperCase(java.util.Locale.ROOT));
  }

  public char[] ToCharArray() {
    return FValue.toCharArray();
  }

  /** aLength characters from the 0-based index aStart. */
  public DelphiString SubString(int aStart, int aLength) {
    return new DelphiString(FValue.substring(aStart, aStart + aLength));
  }

  @Override
  public String toString() {
    return FValue;
  }
}
