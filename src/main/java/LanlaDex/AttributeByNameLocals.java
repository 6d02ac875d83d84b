package LanlaDex;

/**
 * Locals of TDexiModel.AttributeByName.
 */
final class AttributeByNameLocals {
	public String AName;
	public TDexiAttribute Res;
	
	/**
	 * Pre-order search; Res keeps the first attribute named AName.
	 */
	public void Find(TDexiAttribute AAtt) {
		// Once an attribute is found, the remaining subtrees are skipped.
		if(Res != null) {
			return;
		}
		
		if(RemObjects.Elements.RTL.String.op_Equality(AAtt.getName(), AName)) {
			Res = AAtt;
			return;
		}
		
		for(int last = AAtt.getInpCount() - 1, i = 0;(i <= last);i ++ ) {
			Find(AAtt.getInputs(i));
		}
	}
}
