// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

public class JsonStringValue extends JsonNode {

  private final java.lang.String FValue;

  public JsonStringValue(java.lang.String aValue) {
    FValue = aValue;
  }

  @Override
  public java.lang.String getStringValue() {
    return FValue;
  }

  /** The escaped characters without the surrounding quotes; null gives "". Non-ASCII text is left as is. */
  public java.lang.String ToJson() {
    return FValue == null ? "" : new java.lang.String(JsonStringEncoder.getInstance().quoteAsString(FValue));
  }

  /** The plain text. */
  @Override
  public java.lang.String toString() {
    return FValue;
  }

  @Override
  com.fasterxml.jackson.databind.JsonNode ToJackson() {
    return FValue == null ? Factory.nullNode() : Factory.textNode(FValue);
  }
}
