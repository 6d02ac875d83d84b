/*
 * Plain public counters about a model, filled in by walks over its attributes.
 */
package LanlaDex;

/**
 * Model counts filled by TDexiModel.Statistics.
 */
public class TDexiModelStatistics {
	public int Attributes;
	public int BasicAttributes;
	public int AggregateAttributes;
	public int LinkedAttributes;
	/**
	 * Aggregates with exactly one input.
	 */
	public int ChainAttributes;
	public int Scales;
	public int Functions;
	public int Options;
	public int Depth;
	public int Width;
}
