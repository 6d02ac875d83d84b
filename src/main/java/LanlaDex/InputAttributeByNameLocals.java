package LanlaDex;

/**
 * Locals of TDexiModel.InputAttributeByName.
 */
final class InputAttributeByNameLocals {
	public String AName;
	public TDexiAttribute Agg;
	public TDexiAttribute Bas;
	
	/**
	 * Keeps the first basic and the first aggregate attribute named AName, as
	 * LinkAttributeByName's search does.
	 */
	public void Find(TDexiAttribute AAtt) {
		// Agg and Bas carry over from earlier calls, so earlier finds keep precedence. AggCount is
		// not kept.
		final LinkAttributeByNameLocals Search = new LinkAttributeByNameLocals();
		Search.AName = AName;
		Search.Agg = Agg;
		Search.Bas = Bas;
		Search.Find(AAtt);
		Agg = Search.Agg;
		Bas = Search.Bas;
	}
}
