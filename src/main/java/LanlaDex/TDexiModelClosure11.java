package LanlaDex;

/**
 * Locals of TDexiModel.InputAttributeByName.
 */
final class TDexiModelClosure11 {
	public String AName;
	public TDexiAttribute Agg;
	public TDexiAttribute Bas;
	
	/**
	 * Keeps the first basic and the first aggregate attribute named AName.
	 */
	public void InputAttributeByName$Find(TDexiAttribute AAtt) {
		if(RemObjects.Elements.RTL.String.op_Equality(AAtt.getName(), AName)) {
			if(AAtt.getIsBasic()) {
				if(Bas == null) {
					Bas = AAtt;
				}
				
			} else if(Agg == null) {
				Agg = AAtt;
			}
			
		}
		
		for(int last = AAtt.getInpCount() - 1, i = 0;(i <= last);i ++ ) {
			InputAttributeByName$Find(AAtt.getInputs(i));
		}
	}
}
