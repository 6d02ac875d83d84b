/*
 * Three format choices; TDexiSettings stores one and defaults to fftCol.
 */
package LanlaDex;

public enum TFncFormatType {
	fftTab, fftCol, fftSgn
}
