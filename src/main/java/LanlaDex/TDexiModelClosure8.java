package LanlaDex;

/**
 * Locals of TDexiModel.ExchangeOption.
 */
final class TDexiModelClosure8 {
	public int FIdx;
	public int TIdx;
	
	public void ExchangeOption$ExchangeOpts(TDexiAttribute AAtt) {
		String s = AAtt.getOptVal(FIdx);
		AAtt.setOptVal(FIdx, AAtt.getOptVal(TIdx));
		AAtt.setOptVal(TIdx, s);
		for(int last = AAtt.getInpCount() - 1, i = 0;(i <= last);i ++ ) {
			ExchangeOption$ExchangeOpts(AAtt.getInputs(i));
		}
	}
}
