// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

public class JsonNullValue extends JsonNode {

  private static final JsonNullValue Null = new JsonNullValue();

  private JsonNullValue() {
  }

  public static JsonNullValue getNull() {
    return Null;
  }

  @Override
  com.fasterxml.jackson.databind.JsonNode ToJackson() {
    return Factory.nullNode();
  }
}
