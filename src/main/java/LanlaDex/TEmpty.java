package LanlaDex;

/// <summary>
/// How an attribute without a value counts in evaluation: as no value, or as every value of its scale
/// </summary>
public enum TEmpty {
	/**
	 * Declaration order fixes ordinal(): MeansNull 0, MeansAll 1.
	 */
	MeansNull, MeansAll
}
