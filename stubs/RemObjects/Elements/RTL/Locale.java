// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

/** Only the decimal separator matters to the callers; both locales use '.'. */
public final class Locale {

  private static final Locale Invariant = new Locale('.');

  final char DecimalSeparator;

  private Locale(char aDecimalSeparator) {
    DecimalSeparator = aDecimalSeparator;
  }

  public static Locale getInvariant() {
    return Invariant;
  }

  /**
   * Current gives the invariant locale here, unlike Elements RTL, where it follows the system
   * locale.
   */
  public static Locale getCurrent() {
    return Invariant;
  }
}
