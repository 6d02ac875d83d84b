// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

import com.fasterxml.jackson.core.JsonProcessingException;

public class JsonDocument {

  private final JsonNode FRoot;

  private JsonDocument(JsonNode aRoot) {
    FRoot = aRoot;
  }

  /** Throws IllegalArgumentException on text that is not JSON. */
  public static JsonDocument FromString(java.lang.String aJson) {
    try {
      return new JsonDocument(JsonNode.FromJackson(JsonNode.Mapper.readTree(aJson)));
    } catch (JsonProcessingException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  public JsonNode getRoot() {
    return FRoot;
  }

  /** The root object's member aKey, or null. */
  public JsonNode getItem(java.lang.String aKey) {
    return FRoot.getItem(aKey);
  }

  /** The document as JSON text. */
  @Override
  public java.lang.String toString() {
    return FRoot.JsonText();
  }
}
