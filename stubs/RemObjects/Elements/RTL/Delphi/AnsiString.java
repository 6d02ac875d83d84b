// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL.Delphi;

public class AnsiString {

  final String FValue;

  private AnsiString(String aValue) {
    FValue = aValue;
  }

  public static AnsiString op_Implicit(String s) {
    return s == null ? null : new AnsiString(s);
  }
}
