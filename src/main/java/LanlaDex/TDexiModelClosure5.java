package LanlaDex;

/**
 * Locals of TDexiModel.InsertOption.
 */
final class TDexiModelClosure5 {
	public int Idx;
	
	public void InsertOption$InsOpts(TDexiAttribute AAtt) {
		AAtt.InsertOption(Idx);
		for(int last = AAtt.getInpCount() - 1, i = 0;(i <= last);i ++ ) {
			InsertOption$InsOpts(AAtt.getInputs(i));
		}
	}
}
