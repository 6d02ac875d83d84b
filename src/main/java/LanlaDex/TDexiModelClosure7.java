package LanlaDex;

/**
 * Locals of TDexiModel.CopyOption.
 */
final class TDexiModelClosure7 {
	public int FIdx;
	public int TIdx;
	
	public void CopyOption$CopyOpts(TDexiAttribute AAtt) {
		AAtt.setOptVal(TIdx, AAtt.getOptVal(FIdx));
		for(int last = AAtt.getInpCount() - 1, i = 0;(i <= last);i ++ ) {
			CopyOption$CopyOpts(AAtt.getInputs(i));
		}
	}
}
