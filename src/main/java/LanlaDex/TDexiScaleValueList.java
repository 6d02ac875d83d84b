package LanlaDex;

import RemObjects.Elements.RTL.Delphi.DelphiString;
import RemObjects.Elements.RTL.Delphi.TStrings;

public class TDexiScaleValueList extends TDexiList<TDexiScaleValue>
{
  /**
   * Puts the value names into Str, one a line in value order; without Append, Str is cleared first.
   */
  public void GetNameStrings(TStrings Str, boolean Append)
  {
    if (!Append)
      Str.Clear();
    for (TDexiScaleValue v : this)
      Str.Add(DelphiString.op_Implicit(v.getName()));
  }

  /**
   * Puts the value descriptions into Str, one a line in value order; without Append, Str is
   * cleared first.
   */
  public void GetDescriptionStrings(TStrings Str, boolean Append)
  {
    if (!Append)
      Str.Clear();
    for (TDexiScaleValue v : this)
      Str.Add(DelphiString.op_Implicit(v.getDescription()));
  }
}
