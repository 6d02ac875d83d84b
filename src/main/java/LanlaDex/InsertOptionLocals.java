/*
 * Recursively inserts an option at Idx into an attribute and every attribute below it.
 */
package LanlaDex;

/**
 * Locals of TDexiModel.InsertOption.
 */
final class InsertOptionLocals {
	public int Idx;
	
	public void InsOpts(TDexiAttribute AAtt) {
		AAtt.InsertOption(Idx);
		for(int last = AAtt.getInpCount() - 1, i = 0;(i <= last);i ++ ) {
			InsOpts(AAtt.getInputs(i));
		}
	}
}
