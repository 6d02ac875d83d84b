/*
 * Orders of a scale; the generator treats every order except descending as increasing.
 */
package LanlaDex;

public enum TDexiOrder
{
  ordNone,
  ordAscending,
  ordDescending
}
