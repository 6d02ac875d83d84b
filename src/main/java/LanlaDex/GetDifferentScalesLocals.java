package LanlaDex;

import RemObjects.Elements.RTL.Delphi.DelphiString;
import RemObjects.Elements.RTL.Delphi.TStrings;

/**
 * Locals of TDexiModel.GetDifferentScales.
 */
final class GetDifferentScalesLocals {
	public TStrings Str;
	
	/**
	 * Adds the scales of AAtt's subtree to Str, each once (by Equal), with its scale string as
	 * text and the scale as object.
	 */
	public void AddScale(TDexiAttribute AAtt) {
		boolean Found = false;
		TDexiScale Scl = AAtt.getScale();
		
		if(Scl != null) {
			Found = false;
			// Linear scan over Str. Entries whose object is not a scale never match.
			for(int last = Str.getCount() - 1, i = 0;(i <= last) && !Found;i ++ ) {
				Found = Str.getObjects(i) instanceof TDexiScale && Scl.Equal((TDexiScale)Str.getObjects(i));
			}
			
			if(!Found) {
				Str.AddObject(DelphiString.op_Implicit(Scl.getScaleString()), Scl);
			}
			
		}
		
		// Recursion continues below attributes that have no scale.
		for(int last = AAtt.getInpCount() - 1, i = 0;(i <= last);i ++ ) {
			AddScale(AAtt.getInputs(i));
		}
	}
}
