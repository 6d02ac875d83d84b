/*
 * Recursively copies each attribute's option value at FIdx to TIdx, through its whole subtree.
 */
package LanlaDex;

/**
 * Locals of TDexiModel.CopyOption.
 */
final class CopyOptionLocals {
	public int FIdx;
	public int TIdx;
	
	public void CopyOpts(TDexiAttribute AAtt) {
		AAtt.setOptVal(TIdx, AAtt.getOptVal(FIdx));
		for(int last = AAtt.getInpCount() - 1, i = 0;(i <= last);i ++ ) {
			CopyOpts(AAtt.getInputs(i));
		}
	}
}
