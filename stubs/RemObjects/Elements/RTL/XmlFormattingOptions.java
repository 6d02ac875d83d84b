// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

public class XmlFormattingOptions {

  public XmlWhitespaceStyle WhitespaceStyle;

  /** Each element on its own line, indented by Indentation per level. */
  public boolean NewLineForElements;

  public java.lang.String Indentation;
}
