/*
 * Holds the unread remainder of a line for a TDaxParser and splits it into elements, which are
 * appended to the parser's FParam list.
 */
package LanlaDex;

import RemObjects.Elements.RTL.Delphi.DelphiString;

import com.remobjects.elements.system.VarParameter;

final class SectionState
{
  public String line;
  public TDaxParser owner;
  public void addParams() throws Throwable {
    while (!RemObjects.Elements.RTL.String.op_Equality(line, ""))
    {
      final VarParameter<String> lineRef = new VarParameter<String>(line);
      String elem = TorvaRa.__Global.NextElem(lineRef);
      // Keeping the shortened line is what lets the loop end once nothing is left.
      line = lineRef.Value;
      owner.FParam.Add(DelphiString.op_Implicit(elem));
    }
  }

}
