// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import java.util.Collections;
import java.util.Map;

/** A JSON value. Jackson parses and writes the text; these classes hold the tree. */
public abstract class JsonNode {

  static final ObjectMapper Mapper = new ObjectMapper();
  static final JsonNodeFactory Factory = JsonNodeFactory.instance;

  /** The member aKey of an object; null when absent or when this is not an object. */
  public JsonNode getItem(java.lang.String aKey) {
    return null;
  }

  /** The member names of an object, in order; none for other values. */
  public Iterable<java.lang.String> getKeys() {
    return Collections.emptyList();
  }

  public java.lang.String getStringValue() {
    throw new IllegalStateException("JSON value is not a string: " + JsonText());
  }

  public boolean getBooleanValue() {
    throw new IllegalStateException("JSON value is not a Boolean: " + JsonText());
  }

  public long getIntegerValue() {
    throw new IllegalStateException("JSON value is not an integer: " + JsonText());
  }

  /** The JSON text (a string value overrides this with its plain text). */
  @Override
  public java.lang.String toString() {
    return JsonText();
  }

  abstract com.fasterxml.jackson.databind.JsonNode ToJackson();

  java.lang.String JsonText() {
    try {
      return Mapper.writeValueAsString(ToJackson());
    } catch (JsonProcessingException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  static JsonNode FromJackson(com.fasterxml.jackson.databind.JsonNode aNode) {
    if (aNode.isObject()) {
      JsonObject Result = new JsonObject();
      for (Map.Entry<java.lang.String, com.fasterxml.jackson.databind.JsonNode> e : aNode.properties()) Result.Add(e.getKey(), FromJackson(e.getValue()));
      return Result;
    }
    if (aNode.isArray()) {
      JsonArray Result = new JsonArray();
      for (com.fasterxml.jackson.databind.JsonNode e : aNode) Result.Add(FromJackson(e));
      return Result;
    }
    if (aNode.isTextual()) return new JsonStringValue(aNode.textValue());
    if (aNode.isIntegralNumber()) return new JsonIntegerValue(aNode.longValue());
    if (aNode.isNumber()) return new JsonFloatValue(aNode.doubleValue());
    if (aNode.isBoolean()) return new JsonBooleanValue(aNode.booleanValue());
    return JsonNullValue.getNull();
  }
}
