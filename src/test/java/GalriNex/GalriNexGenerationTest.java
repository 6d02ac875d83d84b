package GalriNex;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.*;
import org.junit.jupiter.api.Test;

/*
 * Hand working on Car.dxi (value indices; rule = first input * 3 + second; interval rules give their low end):
 * PRICE(B,M) 000 011 012, COMFORT(P,M) 000 012 112, TECH(C,S) 000 012 022, CAR(PRICE,TECH) 001 012 022.
 * A solution is written as the digits of CAR PRICE BUYING MAINT TECH COMFORT PERSONS MAINT(linked) SAFETY.
 * Emitted counts include the start itself (distance 0).
 * Car2 = B0 M1 P1 S1: PRICE 0, COMFORT 1, TECH 1, CAR 0. Improve, distance 1: B1 -> PRICE 1, CAR 1 yes;
 *   M2 -> COMFORT 2, TECH 2, CAR(0,2) 1 yes; P2 -> COMFORT 1, CAR 0 no; S2 -> TECH 2, CAR 1 yes. max_steps 0 stops.
 * Car1 = B1 M2 P2 S2: PRICE 1, COMFORT 2, TECH 2, CAR 2 (best). Degrade, d1: only B0 (PRICE 0, CAR 1); M1 gives
 *   COMFORT [1..2] -> 1 but TECH(1,2) 2. d2 (9 candidates): B0M1, B0P1, B0S1, M0 (PRICE 0) yes; M1S1: COMFORT 1
 *   by the low end, TECH(1,1) 1, CAR(1,1) 1 yes; P0 (COMFORT 0, TECH 0), S0 (TECH 0) yes; M1P1, P1S1 stay 2.
 */
public class GalriNexGenerationTest {
  static final ObjectMapper JSON = new ObjectMapper();
  static final Map<String, List<String>> SCALES = Map.of(
      "CAR", List.of("unacc", "acc", "good"), "PRICE", List.of("high", "medium", "low"),
      "BUYING", List.of("high", "medium", "low"), "MAINT", List.of("high", "medium", "low"),
      "TECH", List.of("bad", "acc", "good"), "COMFORT", List.of("small", "medium", "high"),
      "PERSONS", List.of("2", "3-4", ">4"), "SAFETY", List.of("small", "medium", "high"));
  final GalriNex_2 evaluator = new GalriNex_2();

  // Generation for goal from the alternative BUYING b, MAINT m, PERSONS p, SAFETY s; answers "generated".
  JsonNode generate(String goal, String alt, String generator) throws Exception {
    // split("") gives one string per character, so each input is a single-digit value index:
    // "0111" is BUYING 0, MAINT 1, PERSONS 1, SAFETY 1.
    String[] v = alt.split("");
    String inputs = String.format("[{\"attribute\":\"BUYING\",\"values\":[%s]},{\"attribute\":\"MAINT\",\"values\":[%s]},"
        + "{\"attribute\":\"PERSONS\",\"values\":[%s]},{\"attribute\":\"SAFETY\",\"values\":[%s]}]", v[0], v[1], v[2], v[3]);
    String request = "{\"operation\":\"generation\",\"model\":\"car\",\"model_path\":\"src/test/resources/Car.dxi\","
        + "\"goal\":\"" + goal + "\",\"alternative\":{\"alternative\":\"A\",\"inputs\":" + inputs + "},"
        + "\"generator\":{" + generator + "}}";
    // One evaluator serves every call in a test, so the model stays cached between runs.
    return JSON.readTree(evaluator.Execute(request)).get("generated");
  }

  // Each solution as the digits of its attributes' value indices.
  static Set<String> solutions(JsonNode generated) {
    // A set, so the checks ignore the order in which solutions come.
    Set<String> result = new HashSet<>();
    for (JsonNode alt : generated.path("alternatives")) {
      StringBuilder s = new StringBuilder();
      // Each attribute's first value as its index in SCALES, with digits in the attribute order of
      // the answer.
      for (JsonNode att : alt) s.append(SCALES.get(att.get("attribute").asText()).indexOf(att.get("values").get(0).asText()));
      result.add(s.toString());
    }
    return result;
  }

  static void assertRun(JsonNode g, int solutions, int emitted, int distance, String outcome) {
    assertEquals(solutions, g.get("solutions").asInt());
    assertEquals(emitted, g.get("emitted").asInt());
    assertEquals(distance, g.get("distance").asInt());
    assertEquals(outcome, g.get("outcome").asText());
  }

  @Test
  void improveStopsAtTheFirstDistanceWithSolutionsAndNothingBeatsTheBest() throws Exception {
    JsonNode g = generate("CAR", "0111", "\"direction\":\"improve\"");
    // 5 emitted is the start plus the four one-step moves B1, M2, P2 and S2; three of them raise
    // CAR.
    assertRun(g, 3, 5, 1, "completed");
    assertFalse(g.has("opposite_distance"));
    assertEquals(Set.of("111111111", "100222121", "100121112"), solutions(g));
    // Car1 is at CAR good; only BUYING can move up (to low: CAR stays good). Same cached generator, fresh run.
    g = generate("CAR", "1222", "\"direction\":\"improve\"");
    // Emitted 2 is the start and B2, which leaves CAR at good, so there is no solution.
    assertRun(g, 0, 2, 1, "completed");
    assertFalse(g.has("alternatives"));
  }

  @Test
  void degradeGoesOnMaxStepsFurtherAndEvaluatesLowEnds() throws Exception {
    JsonNode g = generate("CAR", "1222", "\"direction\":\"degrade\",\"max_steps\":1");
    // 14 emitted is the start, 4 candidates at distance 1 and 9 at distance 2. 8 solutions is B0
    // at distance 1 and seven at distance 2.
    assertRun(g, 8, 14, 2, "completed");
    assertEquals(Set.of("100222222", "100121212", "100222122", "100222221", "101021202", "111111211",
        "011200022", "011202220"), solutions(g));
  }

  @Test
  void constantAttributeKeepsItsSubtree() throws Exception {
    // PRICE constant: BUYING and MAINT (and the linked MAINT) keep Car2's values; PERSONS, SAFETY move.
    JsonNode g = generate("CAR", "0111", "\"constant_attributes\":[\"PRICE\"]");
    // Emitted 3 is the start, P2 and S2; only S2 raises CAR.
    assertRun(g, 1, 3, 1, "completed");
    assertEquals(Set.of("100121112"), solutions(g));
  }

  @Test
  void unidirectionalFalseLetsAnInputMoveBack() throws Exception {
    // Goal PRICE (PRICE BUYING MAINT) from B0 M2: PRICE 0. d1: B1 -> 1. d2: B2 -> 2; opposite 1: B2 M1 -> 1.
    JsonNode g = generate("PRICE", "0200", "\"max_steps\":1");
    // MAINT is already at its top index and may not move back, so only BUYING moves: B1 at
    // distance 1, B2 at distance 2.
    assertRun(g, 2, 3, 2, "completed");
    assertFalse(g.has("opposite_distance"));
    assertEquals(Set.of("112", "222"), solutions(g));
    g = generate("PRICE", "0200", "\"max_steps\":1,\"unidirectional\":false");
    // Allowing moves back adds B2 M1, found one step against the direction and reported as
    // opposite_distance 1.
    assertRun(g, 3, 4, 2, "completed");
    assertEquals(1, g.get("opposite_distance").asInt());
    assertEquals(Set.of("112", "222", "121"), solutions(g));
  }

  @Test
  void maxLevelsOneListsTheGoalAndItsInputs() throws Exception {
    // CAR from PRICE 0, TECH 1 (Car2): PRICE 1 -> CAR 1, TECH 2 -> CAR 1.
    JsonNode g = generate("CAR", "0111", "\"max_levels\":1");
    assertRun(g, 2, 3, 1, "completed");
    // The digits are CAR, PRICE and TECH only, because max_levels 1 lists only the goal and its
    // inputs.
    assertEquals(Set.of("111", "102"), solutions(g));
    for (JsonNode alt : g.get("alternatives")) {
      List<String> names = new ArrayList<>();
      for (JsonNode att : alt) names.add(att.get("attribute").asText());
      assertEquals(List.of("CAR", "PRICE", "TECH"), names);
    }
  }

  @Test
  void limitsAndParameterErrors() throws Exception {
    // The first solution (distance 1) reaches the limit; the next emission ends the search.
    JsonNode g = generate("CAR", "0111", "\"max_solutions\":1");
    // One solution reaches max_solutions 1, and the outcome reports the limit instead of
    // "completed".
    assertEquals(1, g.get("solutions").asInt());
    assertEquals("exceeded_solutions_limit", g.get("outcome").asText());
    // max_steps must lie in 0..2; both 3 and -1 fail before any search.
    for (String steps : new String[] {"3", "-1"}) {
      EGalriNexException e = assertThrows(EGalriNexException.class, () -> generate("CAR", "0111", "\"max_steps\":" + steps));
      assertEquals("Generator parameters: An integer value between 0 and 2 expected for \"max_steps\"", e.getMessage());
    }
  }
}
