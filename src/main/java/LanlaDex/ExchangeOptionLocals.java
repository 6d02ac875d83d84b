/*
 * Recursively swaps the option values at FIdx and TIdx in an attribute and its subtree.
 */
package LanlaDex;

/**
 * Locals of TDexiModel.ExchangeOption.
 */
final class ExchangeOptionLocals {
	public int FIdx;
	public int TIdx;
	
	public void ExchangeOpts(TDexiAttribute AAtt) {
		// Saved first, because the next line overwrites the value at FIdx.
		String s = AAtt.getOptVal(FIdx);
		AAtt.setOptVal(FIdx, AAtt.getOptVal(TIdx));
		AAtt.setOptVal(TIdx, s);
		for(int last = AAtt.getInpCount() - 1, i = 0;(i <= last);i ++ ) {
			ExchangeOpts(AAtt.getInputs(i));
		}
	}
}
