/*
 * The direction a search moves the goal: toward better or toward worse values.
 */
package LanlaDex;

public enum TDexiGenDirection {
	Improve,
	Degrade
}
