/*
 * Sends JSON request strings to GalriNex_2.Execute against the Car.dxi model and checks the
 * answers with Jackson. Each test joins the shared MODEL fragment, plus ALTS or NO_SAFETY for
 * evaluations, into a request through run. It then reads the answer as a tree or a flat list,
 * which values flattens into one path-to-values map so both outputs can be compared. Other tests
 * check the model cache held by a single GalriNex_2 instance, and the exception messages that
 * Execute throws and ExecuteWithCatch returns inside a JSON answer.
 */
package GalriNex;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** list_inputs, list_model, evaluation and partial_evaluation through GalriNex_2.Execute on Car.dxi. */
class GalriNexEvaluationTest {

  /**
   * The name serves as the cache key; the path is read only when no model of that name is loaded,
   * as modelCacheServesLoadedModelsByName shows.
   */
  private static final String MODEL = "\"model\": \"car\", \"model_path\": \"src/test/resources/Car.dxi\"";
  // Car1 by value names; Car2 by indices, MAINT by name, SAFETY by path (unknown name) with [] = all values.
  private static final String ALTS = """
      "alternatives": [
        {"alternative": "Car1", "inputs": [{"attribute": "BUYING", "values": ["medium"]},
          {"attribute": "MAINT", "values": ["low"]}, {"attribute": "PERSONS", "values": [">4"]},
          {"attribute": "SAFETY", "values": ["high"]}]},
        {"alternative": "Car2", "inputs": [{"attribute": "BUYING", "values": [0]},
          {"attribute": "MAINT", "values": ["medium"]}, {"attribute": "PERSONS", "values": [1]},
          {"attribute": "S", "path": "/CAR/TECH/SAFETY", "values": []}]}]""";
  // Car1 without SAFETY, for partial_evaluation
  private static final String NO_SAFETY = """
      "alternatives": [{"alternative": "A", "inputs": [{"attribute": "BUYING", "values": ["medium"]},
        {"attribute": "MAINT", "values": ["low"]}, {"attribute": "PERSONS", "values": [">4"]}]}]""";

  /**
   * Callers pass the fragment without its outer braces, which are added here, and each call goes
   * through a new GalriNex_2.
   */
  private static JsonNode run(String request) throws Exception {
    return new ObjectMapper().readTree(new GalriNex_2().Execute("{" + request + "}"));
  }

  /** path -> values (as compact JSON text) of a flat list, or of a tree walked through "subtree". */
  private static Map<String, String> values(JsonNode node, Map<String, String> into) {
    // Array elements are walked in order, so the map's insertion order follows the answer's order.
    if (node.isArray()) node.forEach(n -> values(n, into));
    else {
      // Values are kept as compact JSON text, such as ["low"] or the literal null for an attribute
      // without a value, so tests can compare them as plain strings.
      if (node.has("path")) into.put(node.get("path").asText(), node.get("values").toString());
      // A node is put before its subtree is walked, which gives a preorder that matches the flat
      // list.
      if (node.has("subtree")) values(node.get("subtree"), into);
    }
    return into;
  }

  /**
   * A LinkedHashMap keeps insertion order, which listModelAsTreeAndFlat compares with the expected
   * list of paths.
   */
  private static Map<String, String> values(JsonNode node) {
    return values(node, new LinkedHashMap<>());
  }

  @Test
  void listInputsLeavesOutLinkedTwin() throws Exception {
    // Car.dxi has five leaf attributes, counting the linked MAINT under COMFORT, but list_inputs
    // reports only four.
    JsonNode inputs = run("\"operation\": \"list_inputs\", " + MODEL).get("inputs");
    assertEquals(4, inputs.size());
    String[][] expected = {{"BUYING", "/CAR/PRICE/BUYING"}, {"MAINT", "/CAR/PRICE/MAINT"},
        {"PERSONS", "/CAR/TECH/COMFORT/PERSONS"}, {"SAFETY", "/CAR/TECH/SAFETY"}};
    for (int i = 0; i < 4; i++) {
      assertEquals(expected[i][0], inputs.get(i).get("attribute").asText());
      assertEquals(expected[i][1], inputs.get(i).get("path").asText());
      assertEquals("input", inputs.get(i).get("type").asText());
    }
    // PERSONS, the third input, lists its value names in scale order.
    assertEquals("[\"2\",\"3-4\",\">4\"]", inputs.get(2).get("values").toString());
  }

  @Test
  void listModelAsTreeAndFlat() throws Exception {
    // The model comes wrapped in a node whose first subtree element is the root CAR.
    JsonNode car = run("\"operation\": \"list_model\", " + MODEL).get("model").get("subtree").get(0);
    assertEquals("CAR", car.get("attribute").asText());
    assertEquals("aggregate", car.get("type").asText());
    assertEquals("Overall evaluation", car.get("description").asText());
    assertEquals("[\"unacc\",\"acc\",\"good\"]", car.get("values").toString());
    // The index walk goes to CAR's second input TECH, then to TECH's first input COMFORT, then to
    // COMFORT's second input, the twin of PRICE's MAINT.
    JsonNode twin = car.get("subtree").get(1).get("subtree").get(0).get("subtree").get(1);
    assertEquals("/CAR/TECH/COMFORT/MAINT", twin.get("path").asText());
    assertEquals("link", twin.get("type").asText());

    // The hyphenated operation name gives the same answer as list_model, and the flat list keeps
    // the tree's preorder.
    JsonNode flat = run("\"operation\": \"list-model\", \"output\": \"flat\", " + MODEL).get("model");
    assertEquals(List.of("/CAR", "/CAR/PRICE", "/CAR/PRICE/BUYING", "/CAR/PRICE/MAINT", "/CAR/TECH",
        "/CAR/TECH/COMFORT", "/CAR/TECH/COMFORT/PERSONS", "/CAR/TECH/COMFORT/MAINT", "/CAR/TECH/SAFETY"),
        List.copyOf(values(flat).keySet()));
    // Element 7 of the flat list is the twin, at the same position it holds in the expected order.
    assertEquals("link", flat.get(7).get("type").asText());
  }

  @Test
  void evaluationOfTwoAlternativesFlatAndTree() throws Exception {
    // Car2 mixes value indices, names and an empty list, so several of its results are sets of
    // values rather than single values.
    JsonNode flat = run("\"operation\": \"evaluation\", \"output\": \"flat\", " + MODEL + ", " + ALTS)
        .get("alternatives");
    Map<String, String> car1 = values(flat.get(0).get("evaluation"));
    assertEquals("[\"medium\"]", car1.get("/CAR/PRICE"));
    assertEquals("[\"high\"]", car1.get("/CAR/TECH/COMFORT"));
    assertEquals("[\"low\"]", car1.get("/CAR/TECH/COMFORT/MAINT")); // the twin's value
    assertEquals("[\"good\"]", car1.get("/CAR/TECH"));
    assertEquals("[\"good\"]", car1.get("/CAR"));
    Map<String, String> car2 = values(flat.get(1).get("evaluation"));
    // Index 0 of BUYING is the first scale value, high, and index 1 of PERSONS gives 3-4 below.
    assertEquals("[\"high\"]", car2.get("/CAR/PRICE/BUYING"));
    assertEquals("[\"3-4\"]", car2.get("/CAR/TECH/COMFORT/PERSONS"));
    assertEquals("[\"medium\"]", car2.get("/CAR/TECH/COMFORT/MAINT"));
    assertEquals("[\"small\",\"medium\",\"high\"]", car2.get("/CAR/TECH/SAFETY"));
    assertEquals("[\"high\"]", car2.get("/CAR/PRICE"));
    assertEquals("[\"medium\"]", car2.get("/CAR/TECH/COMFORT")); // (3-4, medium): needs the linked MAINT
    assertEquals("[\"bad\",\"acc\",\"good\"]", car2.get("/CAR/TECH")); // COMFORT medium, any SAFETY
    assertEquals("[\"unacc\",\"acc\"]", car2.get("/CAR")); // PRICE high, TECH bad..good

    // Without an output key the answer is a tree, and both outputs must flatten to the same maps.
    JsonNode tree = run("\"operation\": \"evaluation\", " + MODEL + ", " + ALTS).get("alternatives");
    assertEquals("Car2", tree.get(1).get("alternative").asText());
    JsonNode root2 = tree.get(1).get("root").get("subtree").get(0);
    assertEquals("CAR", root2.get("attribute").asText());
    assertEquals("[\"unacc\",\"acc\"]", root2.get("values").toString());
    assertEquals("[\"good\"]", tree.get(0).get("root").get("subtree").get(0).get("values").toString());
    assertEquals(car1, values(tree.get(0).get("root")));
    assertEquals(car2, values(tree.get(1).get("root")));
  }

  @Test
  void unknownInputEndsInItsMessage() throws Exception {
    // COLOR names no attribute of Car.dxi, so the request fails while its inputs are being
    // matched.
    String request = "{\"operation\": \"evaluation\", " + MODEL
        + ", \"alternatives\": [{\"alternative\": \"X\", \"inputs\": [{\"attribute\": \"COLOR\", \"values\": []}]}]}";
    // Execute lets the exception out, while ExecuteWithCatch returns the same message under the
    // exception key of a JSON answer.
    EGalriNexException e = assertThrows(EGalriNexException.class, () -> new GalriNex_2().Execute(request));
    assertEquals("Input attribute not found: \"COLOR\"", e.getMessage());
    JsonNode answer = new ObjectMapper().readTree(new GalriNex_2().ExecuteWithCatch(request));
    assertEquals(e.getMessage(), answer.get("exception").asText());
  }

  @Test
  void modelCacheServesLoadedModelsByName() throws Throwable {
    GalriNex_2 g = new GalriNex_2();
    // Loading one file under two names gives two cache entries.
    g.LoadModel("src/test/resources/Car.dxi", "a");
    g.LoadModel("src/test/resources/Car.dxi", "b");
    assertEquals(2, g.getModelCount());
    assertTrue(g.getModelNames().containsAll(List.of("a", "b")));
    String request = "{\"operation\": \"list_inputs\", \"model\": \"a\", \"model_path\": \"no/such.dxi\"}";
    assertEquals(4, new ObjectMapper().readTree(g.Execute(request)).get("inputs").size()); // cached, path unused
    g.UnloadModel("a");
    assertEquals(List.of("b"), List.copyOf(g.getModelNames()));
    assertThrows(Exception.class, () -> g.Execute(request)); // reloads from the missing file
    // ResetModels empties the whole cache at once.
    g.ResetModels();
    assertEquals(0, g.getModelCount());
  }

  @Test
  void partialEvaluationOfMissingInputAsNullAndAsAll() throws Exception {
    // SAFETY missing: "null" leaves TECH and CAR without value; PRICE and COMFORT are evaluated
    Map<String, String> n = values(run("\"operation\": \"partial_evaluation\", \"undefined_value\": \"null\", "
        + "\"output\": \"flat\", " + MODEL + ", " + NO_SAFETY).get("alternatives").get(0).get("evaluation"));
    assertEquals("null", n.get("/CAR/TECH/SAFETY"));
    assertEquals("null", n.get("/CAR/TECH"));
    assertEquals("null", n.get("/CAR"));
    assertEquals("[\"medium\"]", n.get("/CAR/PRICE"));
    assertEquals("[\"high\"]", n.get("/CAR/TECH/COMFORT"));
    // The twin MAINT takes the value of the given MAINT, since it has no input of its own.
    assertEquals("[\"low\"]", n.get("/CAR/TECH/COMFORT/MAINT"));

    // "all": TECH over COMFORT high and SAFETY small..high = {bad, good}; CAR (medium, {bad, good}) = {unacc, good}
    JsonNode car = run("\"operation\": \"partial_evaluation\", \"undefined_value\": \"all\", " + MODEL + ", "
        + NO_SAFETY).get("alternatives").get(0).get("root").get("subtree").get(0);
    assertEquals("CAR", car.get("attribute").asText());
    assertEquals("[\"unacc\",\"good\"]", car.get("values").toString());
    Map<String, String> a = values(car);
    assertEquals("[\"bad\",\"good\"]", a.get("/CAR/TECH"));
    assertEquals("null", a.get("/CAR/TECH/SAFETY")); // the missing input itself stays null
  }

  @Test
  void partialEvaluationGivenAggregatePrunesItsSubtree() throws Exception {
    // TECH given as acc (default undefined_value "null"): COMFORT is not evaluated although its inputs
    // are given (it would be high), SAFETY stays null, CAR = (PRICE medium, TECH acc) = acc
    Map<String, String> p = values(run("\"operation\": \"partial_evaluation\", \"output\": \"flat\", " + MODEL
        + ", \"alternatives\": [{\"alternative\": \"P\", \"inputs\": [{\"attribute\": \"BUYING\", \"values\": [1]},"
        + " {\"attribute\": \"MAINT\", \"values\": [2]}, {\"attribute\": \"PERSONS\", \"values\": [2]},"
        + " {\"attribute\": \"TECH\", \"values\": [\"acc\"]}]}]").get("alternatives").get(0).get("evaluation"));
    // A given aggregate value is kept as given rather than computed from the attributes below it.
    assertEquals("[\"acc\"]", p.get("/CAR/TECH"));
    assertEquals("null", p.get("/CAR/TECH/COMFORT"));
    assertEquals("null", p.get("/CAR/TECH/SAFETY"));
    assertEquals("[\"medium\"]", p.get("/CAR/PRICE"));
    assertEquals("[\"acc\"]", p.get("/CAR"));
  }

  @Test
  void erroneousUndefinedValueEndsInItsMessage() {
    EGalriNexException e = assertThrows(EGalriNexException.class, () -> run(
        "\"operation\": \"partial_evaluation\", \"undefined_value\": \"some\", " + MODEL + ", " + NO_SAFETY));
    // The message lists the settings that are accepted, and its trailing space is part of the
    // expected text.
    assertEquals("Erroneous \"undefined_value\" setting: \"some\"; can be \"all\" or \"null\" ", e.getMessage());
  }
}
