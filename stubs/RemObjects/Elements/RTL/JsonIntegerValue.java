// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

public class JsonIntegerValue extends JsonNode {

  private final long FValue;

  public JsonIntegerValue(long aValue) {
    FValue = aValue;
  }

  @Override
  public long getIntegerValue() {
    return FValue;
  }

  @Override
  com.fasterxml.jackson.databind.JsonNode ToJackson() {
    return Factory.numberNode(FValue);
  }
}
