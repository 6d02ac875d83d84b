// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL.Delphi;

import java.time.LocalDateTime;

public final class __Global {

  public static final TFormatSettings FormatSettings = new TFormatSettings();

  private __Global() {
  }

  /** The current local date and time. */
  public static LocalDateTime Now() {
    return LocalDateTime.now();
  }

  /** The 1-based position of the first aSub in s, or 0 when absent or aSub is empty. */
  public static int Pos(AnsiString aSub, AnsiString s) {
    return aSub.FValue.isEmpty() ? 0 : s.FValue.indexOf(aSub.FValue) + 1;
  }

  public static final class TFormatSettings {

    public char DecimalSeparator = '.';
  }
}
