// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.ArrayList;
import java.util.Iterator;

public class JsonArray extends JsonNode implements Iterable<JsonNode> {

  private final ArrayList<JsonNode> FItems = new ArrayList<JsonNode>();

  public void Add(JsonNode aValue) {
    FItems.add(aValue);
  }

  @Override
  public Iterator<JsonNode> iterator() {
    return FItems.iterator();
  }

  @Override
  com.fasterxml.jackson.databind.JsonNode ToJackson() {
    ArrayNode Result = Factory.arrayNode();
    for (JsonNode e : FItems) Result.add(e.ToJackson());
    return Result;
  }
}
