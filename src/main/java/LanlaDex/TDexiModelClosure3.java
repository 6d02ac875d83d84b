package LanlaDex;

import RemObjects.Elements.RTL.Delphi.TStrings;

/**
 * Locals of TDexiModel.GetScaleStrings.
 */
final class TDexiModelClosure3 {
	public TDexiScale CompScale;
	public TStrings Str;
	
	/**
	 * Adds the scales of AAtt's subtree to Str as GetDifferentScales does: each once (by Equal),
	 * with its scale string as text and the scale as object.
	 */
	public void GetScaleStrings$AddScale(TDexiAttribute AAtt) {
		final TDexiModelClosure4 Different = new TDexiModelClosure4();
		Different.Str = Str;
		Different.GetDifferentScales$AddScale(AAtt);
	}
}
