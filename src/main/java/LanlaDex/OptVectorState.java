/*
 * Recursively gathers the basic attributes under an attribute into AList, naming each one by its
 * value for option AOpt.
 */
package LanlaDex;

import RemObjects.Elements.RTL.Delphi.DelphiString;
import RemObjects.Elements.RTL.Delphi.TStringList;

final class OptVectorState
{
  public void addBasics(TDexiAttribute AAtr) {
    int i ;
    if (AAtr.getIsBasic())  {
      if (AAtr.getLink() == null)  {
        // An attribute reached through several parents is added only once.
        if (AList.IndexOfObject(AAtr) < 0)  {
          AList.AddObject(DelphiString.op_Implicit(AAtr.getOptVal(AOpt)), AAtr);
        }
      }  else  {
        // A basic attribute that has a link is replaced by the attribute it links to.
        addBasics(AAtr.getLink());
      }
    }  else  {
      for (i = 0; i <= AAtr.getInpCount() - 1; i ++ )  {
        addBasics(AAtr.getInputs(i));
      }
    }
  }

  public TStringList AList;
  public int AOpt;
}
