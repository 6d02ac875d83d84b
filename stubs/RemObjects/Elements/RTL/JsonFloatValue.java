// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

public class JsonFloatValue extends JsonNode {

  private final double FValue;

  public JsonFloatValue(double aValue) {
    FValue = aValue;
  }

  @Override
  com.fasterxml.jackson.databind.JsonNode ToJackson() {
    return Factory.numberNode(FValue);
  }
}
