// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

public class JsonBooleanValue extends JsonNode {

  private final boolean FValue;

  public JsonBooleanValue(boolean aValue) {
    FValue = aValue;
  }

  @Override
  public boolean getBooleanValue() {
    return FValue;
  }

  @Override
  com.fasterxml.jackson.databind.JsonNode ToJackson() {
    return Factory.booleanNode(FValue);
  }
}
