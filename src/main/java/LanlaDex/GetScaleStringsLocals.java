package LanlaDex;

import RemObjects.Elements.RTL.Delphi.TStrings;

/**
 * Locals of TDexiModel.GetScaleStrings.
 */
final class GetScaleStringsLocals {
	public TDexiScale CompScale;
	public TStrings Str;
	
	/**
	 * Adds the scales of AAtt's subtree to Str as GetDifferentScales does: each once (by Equal),
	 * with its scale string as text and the scale as object.
	 */
	public void AddScale(TDexiAttribute AAtt) {
		// A fresh search object is used per call, but Str is shared, so duplicates stay out across
		// calls.
		final GetDifferentScalesLocals Different = new GetDifferentScalesLocals();
		Different.Str = Str;
		Different.AddScale(AAtt);
	}
}
