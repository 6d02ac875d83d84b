// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL.Delphi;

public class TStringList extends TStrings {

  public static TStringList Create() {
    return new TStringList();
  }
}
