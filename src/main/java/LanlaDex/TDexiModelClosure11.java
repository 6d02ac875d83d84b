package LanlaDex;

/**
 * Locals of TDexiModel.InputAttributeByName.
 */
final class TDexiModelClosure11 {
	public String AName;
	public TDexiAttribute Agg;
	public TDexiAttribute Bas;
	
	/**
	 * Keeps the first basic and the first aggregate attribute named AName, as
	 * LinkAttributeByName's search does.
	 */
	public void InputAttributeByName$Find(TDexiAttribute AAtt) {
		final TDexiModelClosure10 Search = new TDexiModelClosure10();
		Search.AName = AName;
		Search.Agg = Agg;
		Search.Bas = Bas;
		Search.LinkAttributeByName$Find(AAtt);
		Agg = Search.Agg;
		Bas = Search.Bas;
	}
}
