/*
 * Recursively deletes option Idx from an attribute and every attribute below it.
 */
package LanlaDex;

/**
 * Locals of TDexiModel.DeleteOption.
 */
final class DeleteOptionLocals {
	public int Idx;
	
	public void DelOpts(TDexiAttribute AAtt) {
		AAtt.DeleteOption(Idx);
		for(int last = AAtt.getInpCount() - 1, i = 0;(i <= last);i ++ ) {
			DelOpts(AAtt.getInputs(i));
		}
	}
}
