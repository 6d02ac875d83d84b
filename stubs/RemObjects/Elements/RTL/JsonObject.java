// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;

/** Members keep their order; adding an existing key replaces its value in place. */
public class JsonObject extends JsonNode {

  private final LinkedHashMap<java.lang.String, JsonNode> FItems = new LinkedHashMap<java.lang.String, JsonNode>();

  public void Add(java.lang.String aKey, JsonNode aValue) {
    FItems.put(aKey, aValue);
  }

  public void Remove(java.lang.String aKey) {
    FItems.remove(aKey);
  }

  @Override
  public JsonNode getItem(java.lang.String aKey) {
    return FItems.get(aKey);
  }

  @Override
  public Iterable<java.lang.String> getKeys() {
    return FItems.keySet();
  }

  @Override
  com.fasterxml.jackson.databind.JsonNode ToJackson() {
    ObjectNode Result = Factory.objectNode();
    FItems.forEach((k, v) -> Result.set(k, v.ToJackson()));
    return Result;
  }
}
