package LanlaDex;

/**
 * Locals of TDexiModel.Statistics.
 */
final class StatisticsLocals {
	public TDexiModelStatistics ModStat;
	public int d;
	public int w;
	
	/**
	 * ALev is the level of AAtt's parent, so the root's inputs are at level 1.
	 */
	public void CountAttributes(TDexiAttribute AAtt, int ALev) {
		ModStat.Attributes ++ ;
		// d holds the deepest level reached, so a root passed with ALev 0 gives a depth of at
		// least 1.
		if(ALev + 1 > d) {
			d = ALev + 1;
		}
		
		if(AAtt.getIsBasic()) {
			ModStat.BasicAttributes ++ ;
		} else {
			ModStat.AggregateAttributes ++ ;
			// w sums the input counts of all aggregates; a single-input aggregate also counts as a
			// chain.
			w += AAtt.getInpCount();
			if(AAtt.getInpCount() == 1) {
				ModStat.ChainAttributes ++ ;
			}
			
		}
		
		if(AAtt.getLink() != null) {
			ModStat.LinkedAttributes ++ ;
		}
		
		if(AAtt.getScale() != null) {
			ModStat.Scales ++ ;
		}
		
		if(AAtt.getFunct() != null) {
			ModStat.Functions ++ ;
		}
		
		for(int last = AAtt.getInpCount() - 1, i = 0;(i <= last);i ++ ) {
			CountAttributes(AAtt.getInputs(i), ALev + 1);
		}
	}
}
