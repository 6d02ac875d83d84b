package LanlaDex;

import RemObjects.Elements.RTL.Delphi.DelphiString;

import com.remobjects.elements.system.VarParameter;

/**
 * Holds the line being split for its owning parser between NextSection and addParams.
 */
final class SectionState
{
  public String line;
  public TDaxParser owner;
  /**
   * Moves elements from line into the owner's parameters until line is empty. The loop ends only
   * because NextElem shortens line on each call.
   */
  public void addParams() throws Throwable {
    while (!RemObjects.Elements.RTL.String.op_Equality(line, ""))
    {
      final VarParameter<String> __ref0 = new VarParameter<String>(line);
      String temp = TorvaRa.__Global.NextElem(__ref0);
      line = __ref0.Value;
      owner.FParam.Add(DelphiString.op_Implicit(temp));
    }
  }

}
