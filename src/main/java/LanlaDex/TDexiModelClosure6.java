package LanlaDex;

/**
 * Locals of TDexiModel.DeleteOption.
 */
final class TDexiModelClosure6 {
	public int Idx;
	
	public void DeleteOption$DelOpts(TDexiAttribute AAtt) {
		AAtt.DeleteOption(Idx);
		for(int last = AAtt.getInpCount() - 1, i = 0;(i <= last);i ++ ) {
			DeleteOption$DelOpts(AAtt.getInputs(i));
		}
	}
}
