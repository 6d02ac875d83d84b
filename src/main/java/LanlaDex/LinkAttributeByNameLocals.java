package LanlaDex;

/**
 * Locals of TDexiModel.LinkAttributeByName.
 */
final class LinkAttributeByNameLocals {
	public String AName;
	public TDexiAttribute Agg;
	public TDexiAttribute Bas;
	public int AggCount;
	
	/**
	 * Keeps the first basic and the first aggregate attribute named AName, and counts the
	 * aggregates of that name.
	 */
	public void Find(TDexiAttribute AAtt) {
		// Pre-order: an attribute is checked before its inputs.
		if(RemObjects.Elements.RTL.String.op_Equality(AAtt.getName(), AName)) {
			if(AAtt.getIsBasic()) {
				if(Bas == null) {
					Bas = AAtt;
				}
				
			} else {
				if(Agg == null) {
					Agg = AAtt;
				}
				
				// Counts every aggregate of that name, including those after the one kept in Agg.
				AggCount ++ ;
			}
			
		}
		
		for(int last = AAtt.getInpCount() - 1, i = 0;(i <= last);i ++ ) {
			Find(AAtt.getInputs(i));
		}
	}
}
