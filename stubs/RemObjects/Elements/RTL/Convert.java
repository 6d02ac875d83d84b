// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Convert {

  private Convert() {
  }

  public static java.lang.String ToString(int aValue, int aBase) {
    return Integer.toString(aValue, aBase);
  }

  /**
   * aDecimals >= 0: exactly that many decimals, rounded half up. aDecimals = -1: as many as needed
   * to read the same double back, with no trailing zeros ("50", "0.25").
   */
  public static java.lang.String ToString(double aValue, int aDecimals, Locale aLocale) {
    if (Double.isNaN(aValue) || Double.isInfinite(aValue)) return Double.toString(aValue);
    BigDecimal d = BigDecimal.valueOf(aValue);
    d = aDecimals < 0 ? d.stripTrailingZeros() : d.setScale(aDecimals, RoundingMode.HALF_UP);
    java.lang.String Result = d.toPlainString();
    if (Result.equals("-0")) Result = "0";
    return Result.replace('.', aLocale.DecimalSeparator);
  }

  /** Throws NumberFormatException on text that is not a whole number; a leading '$' means hexadecimal. */
  public static long ToInt64(java.lang.String s) {
    return s.startsWith("$") ? Long.parseLong(s.substring(1), 16) : Long.parseLong(s);
  }

  /** Throws NumberFormatException on text that is not a number. */
  public static double ToDouble(java.lang.String s, Locale aLocale) {
    return Double.parseDouble(s.replace(aLocale.DecimalSeparator, '.'));
  }
}
