/*
 * Three data choices; TDexiSettings defaults both its fields to odtOne.
 */
package LanlaDex;

public enum TOptDataType {
	odtZero, odtOne, odtText
}
