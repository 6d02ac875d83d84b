// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

/** Text is always written as it is; no whitespace is added around it. */
public enum XmlWhitespaceStyle {
  PreserveWhitespaceAroundText
}
