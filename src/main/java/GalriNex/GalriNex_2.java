/*
 * Serves a JSON request/response interface over hierarchical decision models. Execute reads an
 * "operation" field and dispatches to evaluation, partial evaluation, generation, or listing of
 * inputs or of the whole model. Each handler first resolves a model from the cache, loading it
 * from "model_path" if needed, then reads the other request fields it uses. It returns the same
 * JSON document with result keys added or replaced, as a string. Loaded models and built
 * generators are cached in two maps that persist across calls, so evaluation and generation change
 * the option list of the shared cached model.
 */
package GalriNex;

import LanlaDex.TDexiAttribute;
import LanlaDex.TDexiAttributeList;
import LanlaDex.TDexiDiscreteScale;
import LanlaDex.TDexiEvaluator;
import LanlaDex.TDexiGenDirection;
import LanlaDex.TDexiGenerator;
import LanlaDex.TDexiModel;
import LanlaDex.TEmpty;

import RemObjects.Elements.RTL.Delphi.DelphiString;
import RemObjects.Elements.RTL.Delphi.TStringList;
import RemObjects.Elements.RTL.JsonArray;
import RemObjects.Elements.RTL.JsonBooleanValue;
import RemObjects.Elements.RTL.JsonDocument;
import RemObjects.Elements.RTL.JsonFloatValue;
import RemObjects.Elements.RTL.JsonIntegerValue;
import RemObjects.Elements.RTL.JsonNode;
import RemObjects.Elements.RTL.JsonNullValue;
import RemObjects.Elements.RTL.JsonObject;
import RemObjects.Elements.RTL.JsonStringValue;

import com.remobjects.elements.system.OutParameter;
import com.remobjects.elements.system.VarParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class GalriNex_2 {

  /**
   * Cache of loaded models keyed by the caller-chosen model name; entries come from LoadModel and
   * are reused by every later request naming the same model.
   */
  private HashMap<String, TDexiModel> fModels = new HashMap<String, TDexiModel>();
  /**
   * Cache of generators keyed by model name, goal name and level count; it is cleared whenever a
   * model is unloaded or all models are reset.
   */
  private HashMap<String, TDexiGenerator> fGenerators = new HashMap<String, TDexiGenerator>();

  /**
   * Checks are ordered, so the first match wins: an aggregate attribute reports "aggregate" even
   * if it also has a link, and a linked basic attribute reports "link" rather than "input"; a null
   * attribute yields the string "null".
   */
  protected String AttType(TDexiAttribute aAtt) {
    String Result = null;
    Result = aAtt == null ? "null" : (aAtt.getIsAggregate() ? "aggregate" : (((aAtt.getLink() != null)) ? "link" : (aAtt.getIsBasic() ? "input" : "unknown")));
    return Result;
  }

  /**
   * Always deletes index 0 until the count reaches zero, so shifting indices never skip an option;
   * on a model with no options the loop does nothing.
   */
  protected void DeleteAlternatives(TDexiModel aModel) {
    while (aModel.getOptions().getCount() > 0) aModel.DeleteOption(0);
  }

  /**
   * The model name is required; "model_path" is read only when the name is not yet cached, so a
   * request naming an already loaded model ignores its path. If loading does not register the
   * name, the error message reports both name and path. The name is also handed back through
   * aModelName for use in error messages and generator keys.
   */
  protected TDexiModel AccessModel(JsonDocument aJson, @OutParameter VarParameter<String> aModelName) throws Throwable {
    TDexiModel Result = null;
    	// Model
      JsonNode modelNode = aJson.getItem("model");
    aModelName.Value = modelNode == null ? null : modelNode.toString();
    if (RemObjects.Elements.RTL.String.IsNullOrEmpty(aModelName.Value)) throw new EGalriNexException("Undefined model name");
    	// Load the model from model_path if it is not loaded yet.
      JsonNode pathNode = aJson.getItem("model_path");
    String lModelPath = pathNode == null ? null : pathNode.toString();
    if (getModel(aModelName.Value) == null) LoadModel(lModelPath, aModelName.Value);
    Result = getModel(aModelName.Value);
    if (Result == null) 
    	throw new EGalriNexException(String.format("Undefined model: \"%s\", path = \"%s\"", aModelName.Value, lModelPath));
    return Result;
  }

  /**
   * Convenience overload for callers that need the model but not its name; the name is captured in
   * a throwaway holder.
   */
  protected TDexiModel AccessModel(JsonDocument aJson) throws Throwable {
    TDexiModel Result = null;
      VarParameter<String> modelNameRef = new VarParameter<String>(null);
      Result = AccessModel(aJson, modelNameRef);
      return Result;
  }

  /**
   * Needs "goal" even when "goal_path" is given, because the name is both the fallback lookup and
   * part of the generator cache key. A path that finds nothing falls back to lookup by name; only
   * if both fail is an error raised, and that message includes the path when one was supplied.
   */
  protected TDexiAttribute AccessGoal(TDexiModel aModel, String aModelName, JsonDocument aJson, @OutParameter VarParameter<String> aGoalName) throws Throwable {
    TDexiAttribute Result = null;
    Result = null;
    	// Goal
      JsonNode goalNode = aJson.getItem("goal");
    aGoalName.Value = goalNode == null ? null : goalNode.toString();
    if (RemObjects.Elements.RTL.String.IsNullOrEmpty(aGoalName.Value)) throw new EGalriNexException("Undefined goal name");
    	// Check if a "goal path" exists and use it to find the goal.
      JsonNode pathNode = aJson.getItem("goal_path");
    String lGoalPath = pathNode == null ? null : pathNode.toString();
    if (!RemObjects.Elements.RTL.String.IsNullOrEmpty(lGoalPath)) Result = aModel.AttributeByPath(lGoalPath);
    if (Result == null) 
    	// If no goal path or the goal was not found by the goal path, try to find the goal by name.
      Result = aModel.AttributeByName(aGoalName.Value);
    // Error
      String lPathStr = RemObjects.Elements.RTL.String.IsNullOrEmpty(lGoalPath) ? "" : (String.format(", path = \"%s\"", lGoalPath));
    if (Result == null) 
    	throw new EGalriNexException(String.format("Undefined goal attribute \"%s\"%s in model \"%s\"", aGoalName.Value, lPathStr, aModelName));
    return Result;
  }

  // if the generator not found create and add it to fGenerators
  protected TDexiGenerator AccessGenerator(TDexiModel aModel, String aModelName, TDexiAttribute aGoal, String aGoalName, int aLevels) throws Throwable {
    TDexiGenerator Result = null;
    	// Access the generator by a key composed of the model name, goal name and levels.
      String lGeneratorId = RemObjects.Elements.RTL.String.op_Addition(RemObjects.Elements.RTL.String.op_Addition(RemObjects.Elements.RTL.String.op_Addition(RemObjects.Elements.RTL.String.op_Addition(aModelName, "\u001d"), aGoalName), "\u001d"), Integer.toString(aLevels));
    Result = fGenerators.get(lGeneratorId);
    if (Result == null) {
      // Pruning of attribute list can save much memory.
      TDexiAttributeList lPrune = aLevels <= 0 ? null : TDexiGenerator.PruneList(aGoal, aLevels);
      Result = new TDexiGenerator(aGoal, lPrune);
      if (Result == null) {
        if (fGenerators.containsKey(lGeneratorId)) fGenerators.remove(lGeneratorId);
      } else {
        fGenerators.put(lGeneratorId, Result);
      }
    }
    return Result;
  }

  /**
   * Starts from defaults built from the model and goal, then overrides them with each key of a
   * "generator" object; a missing or non-object "generator" leaves all defaults. Keys not listed
   * in the switch are ignored without error. Any exception escapes unchecked through sneakyThrow.
   */
  protected GalriNexGeneratorParameters GeneratorParameters(JsonDocument aJson, TDexiModel aModel, TDexiAttribute aGoal) {
    try {
    GalriNexGeneratorParameters Result = null;
    	// Generator parameters
      Result = new GalriNexGeneratorParameters(aModel, aGoal);
    JsonNode lParameters = aJson.getItem("generator");
    if (lParameters instanceof JsonObject) {
      for (String lParameter: lParameters.getKeys()) {
        JsonNode lPar = lParameters.getItem(lParameter);
        // Not all parameters are strings or integers; so the following variables may be undefined.
          String lStr = (lPar instanceof JsonStringValue) ? (lPar.getStringValue()) : null;
        Boolean lBool = (lPar instanceof JsonBooleanValue) ? Boolean.valueOf(lPar.getBooleanValue()) : null;
        Long lInt = (lPar instanceof JsonIntegerValue) ? Long.valueOf(lPar.getIntegerValue()) : null;
        // Decode parameter
          if (lParameter != null) switch (lParameter) {
          case "direction": {
            // A non-string direction becomes the empty string and falls into the error branch,
            // whose message then shows null.
            switch (lStr == null ? "" : lStr) {
              case "improve":
                Result.setDirection(TDexiGenDirection.Improve);
                break;
              case "degrade":
                Result.setDirection(TDexiGenDirection.Degrade);
                break;
              default:
                throw new EGalriNexException(String.format("Generator parameters: Undefined direction \"%s\"; can only be \"improve\" or \"degrade\"", lStr));
            }
            break;
          }
          case "max_levels": {
            // Zero is accepted here; only a missing, non-integer or negative value is rejected.
            if (((lInt == null) ? true : (lInt < 0) ? true : false)) throw new EGalriNexException(String.format("Generator parameters: A non-negative integer value expected for \"%s\"", lParameter));
            Result.setMaxLevels((int)(lInt != null ? lInt : 0));
            break;
          }
          case "max_steps": {
            // Accepts only integers 0, 1 or 2 inclusive; for example 3 or -1 raise the error.
            if ((((lInt == null) ? false : ((lInt >= 0) ? ((lInt <= 2) ? true : false) : false)) ? false : true)) throw new EGalriNexException(String.format("Generator parameters: An integer value between 0 and 2 expected for \"%s\"", lParameter));
            Result.setMaxSteps((int)(lInt != null ? lInt : 0));
            break;
          }
          case "max_time": {
            if (lInt == null) throw new EGalriNexException(String.format("Generator parameters: An integer value [representing miliseconds] expected for \"%s\"", lParameter));
            // Any integer passes, including negatives; the long value is narrowed to int, so
            // values outside the int range wrap.
            Result.setMaxTime((int)(lInt != null ? lInt : 0));
            break;
          }
          case "max_solutions": {
            if (lInt == null) throw new EGalriNexException(String.format("Generator parameters: An integer value expected for \"%s\"", lParameter));
            Result.setMaxSolutions((int)(lInt != null ? lInt : 0));
            break;
          }
          case "report_solutions": {
            if (lInt == null) throw new EGalriNexException(String.format("Generator parameters: An integer value expected for \"%s\"", lParameter));
            Result.setReportSolutions((int)(lInt != null ? lInt : 0));
            break;
          }
          case "unidirectional": {
            if ((lBool == null)) throw new EGalriNexException(String.format("Generator parameters: A Boolean value expected for \"%s\"", lParameter));
            Result.setUnidirectional((lBool != null) ? ((boolean) lBool) : ((boolean) false));
            break;
          }
          case "constant_attributes": {
            // The array contains names or paths of attributes.
              if (!(lPar instanceof JsonArray)) throw new EGalriNexException(String.format("Generator parameters: An array expected for \"%s\"", lParameter));
            JsonArray lArray = (JsonArray)lPar;
            TDexiAttributeList lConstants = new TDexiAttributeList();
            // Each element is tried first as a path and then as a name; one unknown element aborts
            // the whole request. An empty array leaves the default constant attributes unchanged.
            for (JsonNode lElement: lArray) {
              String lAttName = (lElement == null ? null : lElement.toString());
              TDexiAttribute lAtt = aModel.AttributeByPath(lAttName);
              if (lAtt == null) 
              	lAtt = aModel.AttributeByName(lAttName);
              if (lAtt == null) throw new EGalriNexException(String.format("Generator parameter \"constant_attributes\": Attribute \"%s\" not found in model %s", lAttName, (aModel == null ? null : aModel.getName())));
              lConstants.Include(lAtt);
            }
            if (lConstants.getCount() > 0) Result.setConstantAttributes(lConstants);
            break;
          }
        }
      } 
    }
    return Result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Maps "undefined_value" to how the evaluator treats an unspecified value: absent or empty means
   * MeansNull, "all" means MeansAll, and any other text is an error.
   */
  protected TEmpty UndefinedValue(JsonDocument aJson) throws Throwable {
    TEmpty Result = null;
    	// How is "empty" (_, "don't care" value) represented?
      Result = TEmpty.MeansNull;
    JsonNode undefNode = aJson.getItem("undefined_value");
    String lUndef = undefNode == null ? null : undefNode.toString();
    if (!RemObjects.Elements.RTL.String.IsNullOrEmpty(lUndef)) {
      if (RemObjects.Elements.RTL.String.op_Equality(lUndef, "all")) Result = TEmpty.MeansAll;
      else if (RemObjects.Elements.RTL.String.op_Equality(lUndef, "null")) Result = TEmpty.MeansNull;
      else throw new EGalriNexException(String.format("Erroneous \"undefined_value\" setting: \"%s\"; can be \"all\" or \"null\" ", lUndef));
    }
    return Result;
  }

  /**
   * Appends one option to the model and fills its values on each listed input attribute. The
   * option's index is read as count minus one right after adding, so it must be computed before
   * anything else adds options. Missing "inputs" or "values" arrays raise an error.
   */
  protected void AddAlternative(TDexiModel aModel, JsonNode aJson) {
    try {
    // Alternative name
      JsonNode nameNode = aJson.getItem("alternative");
    String lAltName = nameNode == null ? null : nameNode.toString();
    aModel.AddOption(lAltName);
    int lAltIndex = aModel.getOptions().getCount() - 1;
    // Inputs
      JsonNode lAltInputs = aJson.getItem("inputs");
    if (!(lAltInputs == null ? false : lAltInputs instanceof JsonArray)) throw new EGalriNexException(String.format("Missing or erroneous inputs of alternative \"%s\"", lAltName));
    for (JsonNode lInput: (!(lAltInputs instanceof JsonArray) ? null : ((JsonArray)lAltInputs))) {
      // Attribute
        JsonNode attNode = lInput.getItem("attribute");
      String lAttName = attNode == null ? null : attNode.toString();
      String lMsg = lAttName;
      JsonNode pathNode = lInput.getItem("path");
      String lAttPath = pathNode == null ? null : pathNode.toString();
      // Lookup order is input name first, then "path" only if the name failed and a path was
      // given; a path that resolves to a non-basic attribute is rejected, while an unknown path
      // falls through to the not-found error showing the path.
      TDexiAttribute lAttribute = aModel.InputAttributeByName(lAttName);
      if (((lAttribute != null) ? 0 : ((!RemObjects.Elements.RTL.String.IsNullOrEmpty(lAttPath)) ? 1 : 0)) != 0) {
        lMsg = lAttPath;
        lAttribute = aModel.AttributeByPath(lAttPath);
        if (((lAttribute == null) ? 0 : (!lAttribute.getIsBasic() ? 1 : 0)) != 0) throw new EGalriNexException(String.format("Attribute \"%s\" is not input", lAttPath));
      }
      if (lAttribute == null) throw new EGalriNexException(String.format("Input attribute not found: \"%s\"", lMsg));
      // Values are stored on the linked attribute, so an input that links elsewhere writes into
      // its link target's option values.
      if (lAttribute.getLink() != null) lAttribute = lAttribute.getLink();
      // Attribute values
        JsonNode lAttValues = lInput.getItem("values");
      if (!(lAttValues == null ? false : lAttValues instanceof JsonArray)) throw new EGalriNexException(String.format("Missing or erroneous values of attribute \"%s\", alternative = \"%s\"", lAttName, lAltName));
      // An empty "values" array yields the attribute's full value range, not an empty set.
      int[] lAttValueSet = AttributeValueSet(lAttribute, (!(lAttValues instanceof JsonArray) ? null : ((JsonArray)lAttValues)));
      lAttribute.setOptValues(lAltIndex, lAttValueSet);
    } 
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a standalone attribute-to-value-set map for partial evaluation without touching the
   * model's options. Unlike AddAlternative it looks attributes up with AttributeByName, then by
   * path, and does not require a basic attribute.
   */
  protected HashMap<TDexiAttribute, int[]> DefineAlternative(TDexiModel aModel, JsonNode aJson, String aAltName) {
    try {
    HashMap<TDexiAttribute, int[]> Result = null;
    Result = new HashMap<TDexiAttribute, int[]>();
    	// Inputs
      JsonNode lAltInputs = aJson.getItem("inputs");
    if (!(lAltInputs == null ? false : lAltInputs instanceof JsonArray)) throw new EGalriNexException(String.format("Missing or erroneous inputs of alternative \"%s\"", aAltName));
    for (JsonNode lInput: (!(lAltInputs instanceof JsonArray) ? null : ((JsonArray)lAltInputs))) {
      // Attribute
        JsonNode nameNode = lInput.getItem("attribute");
      String lAttName = nameNode == null ? null : nameNode.toString();
      String lMsg = lAttName;
      JsonNode pathNode = lInput.getItem("path");
      String lAttPath = pathNode == null ? null : pathNode.toString();
      TDexiAttribute lAttribute = aModel.AttributeByName(lAttName);
      if (((lAttribute != null) ? 0 : ((!RemObjects.Elements.RTL.String.IsNullOrEmpty(lAttPath)) ? 1 : 0)) != 0) {
        lMsg = lAttPath;
        lAttribute = aModel.AttributeByPath(lAttPath);
      }
      if (lAttribute == null) throw new EGalriNexException(String.format("Attribute not found: \"%s\"", lMsg));
      // Link resolution happens before the duplicate check, so two entries that name different
      // attributes linked to the same target count as duplicates.
      if (lAttribute.getLink() != null) lAttribute = lAttribute.getLink();
      // Attribute values
        JsonNode lAttValues = lInput.getItem("values");
      if (!(lAttValues == null ? false : lAttValues instanceof JsonArray)) throw new EGalriNexException(String.format("Missing or erroneous values of attribute \"%s\", alternative = \"%s\"", lAttName, aAltName));
      int[] lAttValueSet = AttributeValueSet(lAttribute, (!(lAttValues instanceof JsonArray) ? null : ((JsonArray)lAttValues)));
      // A second specification for the same attribute aborts the request rather than replacing the
      // first.
      if (Result.containsKey(lAttribute)) throw new EGalriNexException(String.format("Duplicate attribute value specification: \"%s\"", lAttribute.getName()));
      if ((lAttValueSet != null) == false) {
        if (Result.containsKey(lAttribute)) Result.remove(lAttribute);
        continue;
      }
      Result.put(lAttribute, lAttValueSet);
    } 
    return Result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Converts a JSON array of value names or zero-based indices into an index set on the
   * attribute's scale. The scale is cast to a discrete scale, so a non-discrete scale fails at the
   * cast. Example: for a scale named low, med, high, ["high", 0] includes 2 and then 0; an empty
   * or null array gives the full set spanning 0 to 2.
   */
  protected int[] AttributeValueSet(TDexiAttribute aAttribute, JsonArray aJson) {
    try {
    int[] Result = null;
    if ((aAttribute == null ? null : aAttribute.getScale()) == null) throw new EGalriNexException(String.format("Attribute \"%s\" has no scale", (aAttribute == null ? null : aAttribute.getName())));
    TDexiDiscreteScale lScale = (TDexiDiscreteScale)aAttribute.getScale();
    TStringList lNames = new TStringList();
    // Name strings are collected into a list so a string value maps to its position, which is the
    // value index; an unknown name gives -1 and fails the range check below.
    lScale.GetNameStrings(lNames, false);
    Result = new int[] { };
    if (aJson != null) for (JsonNode lValue: aJson) {
      int lValIndex = -1;
      if (lValue instanceof JsonStringValue) {
        String lValString = lValue.getStringValue();
        DelphiString lValName = DelphiString.op_Implicit(lValString);
        lValIndex = lNames.IndexOf(lValName);
      } else if (lValue instanceof JsonIntegerValue) lValIndex = (int)lValue.getIntegerValue();
      else throw new EGalriNexException(String.format("Inappropriate attribute value: \"%s\"", lValue.toString()));
      // Both name-derived and integer indices must satisfy 0 <= index < scale count; for a
      // three-value scale, 3 is refused.
      if (!((lValIndex >= 0) ? lValIndex < lScale.getCount() : false)) throw new EGalriNexException(String.format("Inappropriate attribute value: \"%s\"", lValue.toString()));
      // The include helper updates the set through a reference holder, so the reassigned array is
      // copied back into Result after each element.
      VarParameter<int[]> resultRef = new VarParameter<int[]>(Result);
      LanlaDex.__Global.IntSetInclude(resultRef, lValIndex);
      Result = resultRef.Value;
    } 
    // No selected values means "any value": the result becomes every index of the scale.
    if ((Result != null ? Result.length : 0) == 0) Result = LanlaDex.__Global.IntSet(0, lScale.getCount() - 1);
    return Result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Inverse of AttributeValueSet for output: each index becomes its scale name, in array order.
   * Null or empty input is widened to the whole scale first, so the output never comes out as an
   * empty array.
   */
  protected JsonArray ValueSetToJson(TDexiAttribute aAttribute, int[] aValues) throws Throwable {
    JsonArray Result = null;
    if ((aAttribute == null ? null : aAttribute.getScale()) == null) throw new EGalriNexException(String.format("Attribute \"%s\" has no scale", (aAttribute == null ? null : aAttribute.getName())));
    TDexiDiscreteScale lScale = (TDexiDiscreteScale)aAttribute.getScale();
    if ((aValues != null ? aValues.length : 0) == 0) aValues = LanlaDex.__Global.IntSet(0, lScale.getCount() - 1);
    Result = new JsonArray();
    for (int lIdx = 0; lIdx < aValues.length; lIdx++) {
      int lValue = aValues[lIdx];
      Result.Add(new JsonStringValue(lScale.getNames(lValue)));
    }
    return Result;
  }

  /**
   * Writes name, path and type from the attribute as given, then follows its link for the value
   * lookup, because the map built by DefineAlternative is keyed by link targets. An attribute
   * absent from the map gets a JSON null "values"; one without a discrete scale gets no "values"
   * key at all.
   */
  protected void SingleAttributeToJson(JsonObject aJson, TDexiAttribute aAttribute, HashMap<TDexiAttribute, int[]> aAlt) throws Throwable {
    aJson.Add("attribute", new JsonStringValue(aAttribute.getName()));
    aJson.Add("path", new JsonStringValue(aAttribute.SecureParentPath(Arrays.asList(LanlaDex.__Global.SPathSeparators))));
    aJson.Add("type", new JsonStringValue(AttType(aAttribute)));
    if (aAttribute.getLink() != null) aAttribute = aAttribute.getLink();
    if ((aAttribute.getScale() == null ? false : aAttribute.getScale() instanceof TDexiDiscreteScale)) 
    	// Attribute values
	      // This attribute has an alternative specification - export it:
    	if (aAlt.containsKey(aAttribute)) {
        aJson.Add("values", ValueSetToJson(aAttribute, aAlt.get(aAttribute)));
      } else aJson.Add("values", JsonNullValue.getNull());
  }

  /**
   * aAltIdx >= 0 writes that option's stored values; a negative index is listing mode, which adds
   * the description when present and lists the whole scale. This overload does not follow links,
   * so it reports values held on the attribute itself.
   */
  protected void SingleAttributeToJson(JsonObject aJson, TDexiAttribute aAttribute, int aAltIdx) throws Throwable {
    aJson.Add("attribute", new JsonStringValue(aAttribute.getName()));
    aJson.Add("path", new JsonStringValue(aAttribute.SecureParentPath(Arrays.asList(LanlaDex.__Global.SPathSeparators))));
    aJson.Add("type", new JsonStringValue(AttType(aAttribute)));
    if (((aAltIdx >= 0) ? 0 : (!RemObjects.Elements.RTL.String.IsNullOrEmpty(aAttribute.getDescription()) ? 1 : 0)) != 0) aJson.Add("description", new JsonStringValue(aAttribute.getDescription()));
    if ((aAttribute.getScale() == null ? false : aAttribute.getScale() instanceof TDexiDiscreteScale)) 
    	// Values
	    if (aAltIdx >= 0) { aJson.Add("values", ValueSetToJson(aAttribute, aAttribute.getOptValues(aAltIdx))); } else {
    aJson.Add("values", ValueSetToJson(aAttribute, LanlaDex.__Global.IntSet(0, aAttribute.getScale().getCount() - 1)));
    }
  }

  /**
   * Builds a nested tree: aInternal false skips describing the node itself, which is how the root
   * is left out while every descendant gets full details. Attributes with no inputs get no
   * "subtree" key. Recursion depth follows the model tree.
   */
  protected JsonObject AttributeToJson(TDexiAttribute aAttribute, int aAltIdx, boolean aInternal) throws Throwable {
    JsonObject Result = null;
    Result = new JsonObject();
    if (aInternal) SingleAttributeToJson(Result, aAttribute, aAltIdx);
    if (aAttribute.getInpCount() > 0) {
      JsonArray lInputs = new JsonArray();
      for (int lInpIdx = 0, _to = aAttribute.getInpCount() - 1; lInpIdx <= _to; lInpIdx++) {
        JsonObject lInput = AttributeToJson(aAttribute.getInputs(lInpIdx), aAltIdx, true);
        lInputs.Add(lInput);
      }
      Result.Add("subtree", lInputs);
    }
    return Result;
  }

  /**
   * Listing mode for each attribute (index -1), so every entry carries description if present and
   * all scale values, in list order.
   */
  protected JsonArray AttributesToJson(TDexiAttributeList aAttributes) throws Throwable {
    JsonArray Result = null;
    Result = new JsonArray();
    for (int i = 0, _to = aAttributes.getCount() - 1; i <= _to; i++) {
      TDexiAttribute lAtt = aAttributes.getItems(i);
      JsonObject jAtt = new JsonObject();
      SingleAttributeToJson(jAtt, lAtt, -1);
      Result.Add(jAtt);
    }
    return Result;
  }

  /**
   * Flattens the attributes gathered by CollectInputs under the given attribute into the listing
   * format; a null attribute raises an AssertionError, which ExecuteWithCatch does not catch.
   */
  protected JsonArray AttributesToJson(TDexiAttribute aAttribute) throws Throwable {
    if (aAttribute == null) throw new AssertionError("(aAttribute <> nil)");
    TDexiAttributeList lList = new TDexiAttributeList();
    aAttribute.CollectInputs(lList, null);
    return AttributesToJson(lList);
  }

  /**
   * aAssignment is read in parallel with aAttributes, one value index per attribute, so it must
   * hold at least as many entries as the list has items; each value is written as a one-element
   * name array.
   */
  protected JsonArray AlternativeToJson(TDexiAttributeList aAttributes, int[] aAssignment) throws Throwable {
    JsonArray Result = null;
    GalriNex_2.AlternativeToJsonAssignment locals = new GalriNex_2.AlternativeToJsonAssignment();
    locals.owner = this;
    locals.lArray = new JsonArray();
    for (int lIdx = 0, _to = aAttributes.getCount() - 1; lIdx <= _to; lIdx++) locals.AddAttribute(aAttributes.getItems(lIdx), aAssignment[lIdx]);
    Result = locals.lArray;
    return Result;
  }

  /**
   * Produces a pre-order flat list of every descendant of the root for the option at aAltIdx; the
   * root itself is omitted.
   */
  protected JsonArray AlternativeToJson(TDexiModel aModel, int aAltIdx) throws Throwable {
    JsonArray Result = null;
    GalriNex_2.AlternativeToJsonEvaluation locals = new GalriNex_2.AlternativeToJsonEvaluation();
    locals.owner = this;
    locals.aAltIdx = aAltIdx;
    locals.lArray = new JsonArray();
    for (int lIdx = 0, _to = aModel.getRoot().getInpCount() - 1; lIdx <= _to; lIdx++) locals.AddAttribute(aModel.getRoot().getInputs(lIdx));
    Result = locals.lArray;
    return Result;
  }

  /**
   * Same pre-order flattening as the evaluated variant, but values come from a map rather than
   * from stored model options.
   */
  protected JsonArray AlternativeToJsonFlat(TDexiModel aModel, HashMap<TDexiAttribute, int[]> aAlt) throws Throwable {
    JsonArray Result = null;
    GalriNex_2.AlternativeToJsonFlatLocals locals = new GalriNex_2.AlternativeToJsonFlatLocals();
    locals.owner = this;
    locals.aAlt = aAlt;
    locals.lArray = new JsonArray();
    for (int lIdx = 0, _to = aModel.getRoot().getInpCount() - 1; lIdx <= _to; lIdx++) locals.AddAttribute(aModel.getRoot().getInputs(lIdx));
    Result = locals.lArray;
    return Result;
  }

  /**
   * Nested counterpart of AlternativeToJsonFlat: the result object holds only a "subtree" array
   * for the root's inputs, matching the shape AttributeToJson gives with aInternal false.
   */
  protected JsonObject AlternativeToJsonStruct(TDexiModel aModel, HashMap<TDexiAttribute, int[]> aAlt) throws Throwable {
    JsonObject Result = null;
    GalriNex_2.AlternativeToJsonStructLocals locals = new GalriNex_2.AlternativeToJsonStructLocals();
    locals.owner = this;
    locals.aAlt = aAlt;
    JsonObject lRoot = new JsonObject();
    JsonArray lInputs = new JsonArray();
    lRoot.Add("subtree", lInputs);
    for (int lIdx = 0, _to = aModel.getRoot().getInpCount() - 1; lIdx <= _to; lIdx++) locals.AddAttribute(aModel.getRoot().getInputs(lIdx), lInputs);
    Result = lRoot;
    return Result;
  }

  /**
   * Emits one object per model option, naming it from the option list and attaching either a flat
   * "evaluation" array or a nested "root" tree; with no options the result is an empty array.
   */
  protected JsonNode EvaluationJson(TDexiModel aModel, boolean aFlat) throws Throwable {
    JsonArray lAlternatives = new JsonArray();
    for (int lAltIdx = 0, _to = aModel.getOptCount() - 1; lAltIdx <= _to; lAltIdx++) {
      JsonObject lAlternative = new JsonObject();
      lAlternative.Add("alternative", new JsonStringValue(DelphiString.op_Implicit(aModel.getOptions().getStrings(lAltIdx))));
      if (aFlat) 
      	// Save the data from the alternative as a flat list of [attribute name, path, values]
      	lAlternative.Add("evaluation", AlternativeToJson(aModel, lAltIdx)); else 
      	// Save the full structure:
      	lAlternative.Add("root", AttributeToJson(aModel.getRoot(), lAltIdx, false));
      lAlternatives.Add(lAlternative);
    }
    return lAlternatives;
  }

  /**
   * Single-alternative version for partial evaluation, where values come from the map filled by
   * the evaluator rather than from model options.
   */
  protected JsonNode EvaluationDataJson(TDexiModel aModel, HashMap<TDexiAttribute, int[]> aAlt, String aAltName, boolean aFlat) throws Throwable {
    JsonObject lAlternative = new JsonObject();
    lAlternative.Add("alternative", new JsonStringValue(aAltName));
    if (aFlat) 
    	// Save the data from the alternative as a flat list of [attribute name, path, values]
    	lAlternative.Add("evaluation", AlternativeToJsonFlat(aModel, aAlt)); else 
    	// Save the full structure:
    	lAlternative.Add("root", AlternativeToJsonStruct(aModel, aAlt));
    return lAlternative;
  }

  /**
   * Full evaluation mutates the cached model: existing options are deleted, each request
   * alternative is appended in order, and the model is evaluated before serialization so computed
   * values are present. The request's "alternatives" array is then replaced by the evaluated ones,
   * and the whole document is returned. "output" equal to "flat" selects flat lists; anything else
   * gives trees.
   */
  protected String Evaluate(JsonDocument aJson) {
    try {
    String Result = null;
    JsonObject lRoot = (!(aJson.getRoot() instanceof JsonObject) ? null : ((JsonObject)aJson.getRoot()));
    // Model
      TDexiModel lModel = AccessModel(aJson);
    // Check the desired output format
      JsonNode outputNode = aJson.getItem("output");
    boolean lFlatOutput = RemObjects.Elements.RTL.String.op_Equality(outputNode == null ? null : outputNode.toString(), "flat");
    // Delete all alternatives in model
    DeleteAlternatives(lModel);
    // Alternatives
      JsonNode lAlternatives = aJson.getItem("alternatives");
    if (!(lAlternatives == null ? false : lAlternatives instanceof JsonArray)) throw new EGalriNexException("Missing or erroneous alternatives");
    for (JsonNode lAlternative: (!(lAlternatives instanceof JsonArray) ? null : ((JsonArray)lAlternatives))) AddAlternative(lModel, lAlternative);
    // Evaluate the model
    lModel.Evaluation();
    // Remove alternatives, apppend evaluated structure with alternatives
    lRoot.Remove("alternatives");
    JsonNode lEvalJson = EvaluationJson(lModel, lFlatOutput);
    lRoot.Add("alternatives", lEvalJson);
    // Return JSON string for output
    Result = aJson.toString();
    return Result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Partial evaluation leaves the model's options untouched; each alternative becomes a separate
   * map evaluated by a pruning evaluator whose empty-value rule comes from aEmpty. Alternatives
   * are processed in order, and the first invalid one aborts the request with the attribute
   * reported by CheckData.
   */
  protected String EvaluatePartial(JsonDocument aJson, TEmpty aEmpty) {
    try {
    String Result = null;
    JsonObject lRoot = (!(aJson.getRoot() instanceof JsonObject) ? null : ((JsonObject)aJson.getRoot()));
    // Model
      TDexiModel lModel = AccessModel(aJson);
    // Check the desired output format
      JsonNode outputNode = aJson.getItem("output");
    boolean lFlatOutput = RemObjects.Elements.RTL.String.op_Equality(outputNode == null ? null : outputNode.toString(), "flat");
    // Evaluator with pruning; aEmpty defines how undefined values are treated.
      TDexiEvaluator lEvaluator = new TDexiEvaluator(lModel);
    lEvaluator.setPrune(true);
    lEvaluator.setEmpty(aEmpty);
    // Alternatives
      JsonNode lAlternatives = aJson.getItem("alternatives");
    if (!(lAlternatives == null ? false : lAlternatives instanceof JsonArray)) throw new EGalriNexException("Missing or erroneous alternatives");
	  JsonArray lEvalJson = new JsonArray();
    for (JsonNode lAlternative: (!(lAlternatives instanceof JsonArray) ? null : ((JsonArray)lAlternatives))) {
      JsonNode altNameNode = lAlternative.getItem("alternative");
      String lAltName = altNameNode == null ? null : altNameNode.toString();
      HashMap<TDexiAttribute, int[]> lAlt = DefineAlternative(lModel, lAlternative, lAltName);
      VarParameter<TDexiAttribute> attRef = new VarParameter<TDexiAttribute>(null);
      // CheckData hands the offending attribute back through attRef, which is only read when
      // validation fails.
      boolean valid = lEvaluator.CheckData(lAlt, attRef);
      TDexiAttribute lAtt = attRef.Value;
      if (!valid) throw new EGalriNexException(String.format("Erroneous data for alternative %s at attribute %s", lAltName, (lAtt == null ? null : lAtt.getName())));
      // The map passed to Evaluate is the same one serialized on the next line, so whatever the
      // evaluator writes into it appears in the output.
      lEvaluator.Evaluate(lAlt, null);
      lEvalJson.Add(EvaluationDataJson(lModel, lAlt, lAltName, lFlatOutput));
    }
    // Remove the old alternative specification from JSON 
    lRoot.Remove("alternatives");
    // Insert the evaluated alternatives
    lRoot.Add("alternatives", lEvalJson);
    // Return JSON string for output
    Result = aJson.toString();
    return Result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Summarizes a generation run: the solution count covers all results even when fewer are
   * reported. With report_solutions 3 and five results, "solutions" is 5 but only the first three
   * alternatives are listed; zero or negative reports all. The outcome string checks the time
   * limit first, then emission, then solution count, and reads "completed" only if none was hit.
   */
  protected JsonNode GenerationJson(TDexiModel aModel, TDexiGenerator aGenerator, GalriNexGeneratorParameters aParameters, ArrayList<int[]> aResults, GalriNexGeneratorChecker aChecker) {
    try {
    JsonObject lGenerated = new JsonObject();
    // Number and execution time
      int lCount = aResults == null ? 0 : aResults.size();
    lGenerated.Add("solutions", new JsonIntegerValue(lCount));
    lGenerated.Add("time", new JsonFloatValue(aChecker.getTime()));
    // The number of emitted candidates, and the distances of the generated solutions from the boundary of the solution set.
      lGenerated.Add("emitted", new JsonIntegerValue(aGenerator.getEmitCount()));
    // Distance in the search direction is always reported; the opposite-direction distance is
    // added only when positive.
    lGenerated.Add("distance", new JsonIntegerValue(aGenerator.getCurrentDistanceInDir()));
    // opposite_distance returned only if it is positive
    if (aGenerator.getCurrentDistanceOpDir() > 0) lGenerated.Add("opposite_distance", new JsonIntegerValue(aGenerator.getCurrentDistanceOpDir()));
    // Report the outcome: completed or limits
    	lGenerated.Add("outcome", new JsonStringValue(aChecker.getMaxTime() ? ("exceeded_time_limit") : (aChecker.getMaxEmit() ? ("exceeded_emission_limit") : (aChecker.getMaxSolutions() ? ("exceeded_solutions_limit") : ("completed")))));
    // Solutions?
      if (lCount > 0) {
      TDexiAttributeList lAttributes = aGenerator.getAttributes();
      JsonArray lAlternatives = new JsonArray();
      // Alternatives
        int x = 0;
      // x counts every result, not only reported ones, so the cutoff is by position in aResults.
      if (aResults != null) for (int[] lResult: aResults) {
        if ((aParameters.getReportSolutions() <= 0) ? true : x < aParameters.getReportSolutions()) {
          JsonArray lArray = AlternativeToJson(lAttributes, lResult);
          lAlternatives.Add(lArray);
        }
        ++x;
      }
      lGenerated.Add("alternatives", lAlternatives);
    }
    return lGenerated;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Order matters: the model and goal are resolved, parameters decoded, then the model's options
   * are cleared so the request's single "alternative" becomes option 0. The model is evaluated
   * before its option 0 is turned into a data set for the generator. The emit callback is
   * installed and the checker started before the search runs, and stopped afterwards so the
   * reported time covers just the search. The result is added under "generated".
   */
  protected String Generate(JsonDocument aJson) throws Throwable {
    String Result = null;
    JsonObject lRoot = (!(aJson.getRoot() instanceof JsonObject) ? null : ((JsonObject)aJson.getRoot()));
    // Model & goal
      VarParameter<String> modelNameRef = new VarParameter<String>(null);
    TDexiModel lModel = AccessModel(aJson, modelNameRef);
    String lModelName = modelNameRef.Value;
    VarParameter<String> goalNameRef = new VarParameter<String>(null);
    TDexiAttribute lGoal = AccessGoal(lModel, lModelName, aJson, goalNameRef);
    String lGoalName = goalNameRef.Value;
    GalriNexGeneratorParameters lParameters = GeneratorParameters(aJson, lModel, lGoal);
    DeleteAlternatives(lModel);
    // Alternatives
      JsonNode lAlternative = aJson.getItem("alternative");
    if (!(lAlternative == null ? false : lAlternative instanceof JsonObject)) throw new EGalriNexException("Missing or erroneous alternatives");
    AddAlternative(lModel, lAlternative);
    lModel.Evaluation();
    // The generator
      TDexiGenerator lGenerator = AccessGenerator(lModel, lModelName, lGoal, lGoalName, lParameters.getMaxLevels());
    // Alternative 0 in lModel --> aAlternative
      TDexiEvaluator lEvaluator = new TDexiEvaluator(lModel);
    // Index 0 is valid here because DeleteAlternatives and the single AddAlternative above leave
    // exactly one option.
    HashMap<TDexiAttribute, int[]> lEvaluated = lEvaluator.ModelOptToDataSet(0);
    lGenerator.SetAlternative(lEvaluated);
    // Generator parameters
      __Global.SetGeneratorParameters(lGenerator, lParameters);
    // Checker: check for limits.
      GalriNexGeneratorChecker lChecker = new GalriNexGeneratorChecker(lGenerator, lParameters);
    // The generator calls back into the checker on each emission, letting the checker apply the
    // time, emission and solution limits recorded in it.
    lGenerator.setOnEmitCheck(() -> lChecker.Check());
    lChecker.Start();
    // Call the generator
    ArrayList<int[]> lResults = lParameters.getDirection() == TDexiGenDirection.Improve ? (lGenerator.Improve(0)) : (lGenerator.Degrade(0));
    lChecker.Stop();
    JsonNode lGenJson = GenerationJson(lModel, lGenerator, lParameters, lResults, lChecker);
    lRoot.Add("generated", lGenJson);
    // Return JSON string for output
    Result = aJson.toString();
    return Result;
  }

  /**
   * Adds an "inputs" array to the request document and returns the document as text.
   */
  protected String ListInputs(JsonDocument aJson) throws Throwable {
    String Result = null;
    JsonObject lRoot = (!(aJson.getRoot() instanceof JsonObject) ? null : ((JsonObject)aJson.getRoot()));
    // Model
      TDexiModel lModel = AccessModel(aJson);
    // Process
      JsonArray lListJson = ListInputs(lModel);
    lRoot.Add("inputs", lListJson);
    // Return JSON string for output
    Result = aJson.toString();
    return Result;
  }

  /**
   * Lists the basic attributes collected by CollectNonLinkedBasic under the root, each with name,
   * path, type, description when present and, for discrete scales, every value name.
   */
  protected JsonArray ListInputs(TDexiModel aModel) {
    try {
    JsonArray Result = null;
    Result = new JsonArray();
    TDexiAttributeList lList = new TDexiAttributeList();
    aModel.getRoot().CollectNonLinkedBasic(lList);
    for (TDexiAttribute lAtt: lList) {
      JsonObject lAttNode = new JsonObject();
      lAttNode.Add("attribute", new JsonStringValue(lAtt.getName()));
      lAttNode.Add("path", new JsonStringValue(lAtt.SecureParentPath(Arrays.asList(LanlaDex.__Global.SPathSeparators))));
      lAttNode.Add("type", new JsonStringValue(AttType(lAtt)));
      if (!RemObjects.Elements.RTL.String.IsNullOrEmpty(lAtt.getDescription())) lAttNode.Add("description", new JsonStringValue(lAtt.getDescription()));
      if ((lAtt.getScale() == null ? false : lAtt.getScale() instanceof TDexiDiscreteScale)) {
        lAttNode.Add("values", ValueSetToJson(lAtt, LanlaDex.__Global.IntSet(0, lAtt.getScale().getCount() - 1)));
      }
      Result.Add(lAttNode);
    } 
    return Result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * "output" equal to "flat" returns the collected inputs as a flat listing; otherwise it returns
   * the nested tree from the root, both without per-option values because index -1 is used.
   */
  protected String ListModel(JsonDocument aJson) throws Throwable {
    String Result = null;
    JsonObject lRoot = (!(aJson.getRoot() instanceof JsonObject) ? null : ((JsonObject)aJson.getRoot()));
    // Model
      TDexiModel lModel = AccessModel(aJson);
    // Check the desired output format
      JsonNode outputNode = aJson.getItem("output");
    boolean lFlatOutput = RemObjects.Elements.RTL.String.op_Equality(outputNode == null ? null : outputNode.toString(), "flat");
    // Process
      JsonNode lListJson = lFlatOutput ? (AttributesToJson(lModel.getRoot())) : (AttributeToJson(lModel.getRoot(), -1, false));
    lRoot.Add("model", lListJson);
    // Return JSON string for output
    Result = aJson.toString();
    return Result;
  }

  /**
   * Dropping generators is needed whenever models change, since cached generators refer to
   * attributes of the models they were built from.
   */
  protected void ResetGenerators() {
    fGenerators.clear();
  }

  /**
   * An empty name raises an AssertionError. The loaded model is renamed to aModelName and stored
   * under it, replacing any model already registered with that name.
   */
  public void LoadModel(String aFileName, String aModelName) throws Throwable {
    if (!(!RemObjects.Elements.RTL.String.IsNullOrEmpty(aModelName))) throw new AssertionError("not String.IsNullOrEmpty(aModelName)");
    TDexiModel lModel = new TDexiModel();
    lModel.LoadFromFile(aFileName);
    lModel.setName(aModelName);
    if ((lModel != null) == false) {
      if (fModels.containsKey(aModelName)) fModels.remove(aModelName);
    } else {
      fModels.put(aModelName, lModel);
    }
  }

  /**
   * Removing an unknown name is harmless; all generators are dropped, not just those of this
   * model.
   */
  public void UnloadModel(String aModelName) throws Throwable {
    if (!(!RemObjects.Elements.RTL.String.IsNullOrEmpty(aModelName))) throw new AssertionError("not String.IsNullOrEmpty(aModelName)");
    fModels.remove(aModelName);
    ResetGenerators();
  }

  public void ResetModels() {
    fModels.clear();
    ResetGenerators();
  }

  public int getModelCount() {
    return fModels.size();
  }

  /**
   * Returns a new list, so callers can change it without affecting the cache; order follows the
   * hash map and is not defined.
   */
  public ArrayList<String> getModelNames() {
    return new ArrayList<String>(fModels.keySet());
  }

  public TDexiModel getModel(String aName) {
    return fModels.get(aName);
  }

  /**
   * Entry point: parses the text, dispatches on "operation" and returns the handler's JSON text. A
   * missing operation becomes the empty string and hits the unsupported-operation error. The list
   * operations accept both underscore and hyphen spellings. Checked exceptions escape unchecked
   * through sneakyThrow.
   */
  public String Execute(String aJson) {
    try {
    String Result = null;
    	// Read JSON
      JsonDocument lDocument = JsonDocument.FromString(aJson);
    	// Operation
      JsonNode operationNode = lDocument.getItem("operation");
    	String lOperation = operationNode == null ? null : operationNode.toString();
    // Return JSON string.
      switch (lOperation == null ? "" : lOperation) {
      case "evaluation": 
        Result = Evaluate(lDocument);
        break;
      case "partial_evaluation": 
        // The empty-value rule is decoded before partial evaluation starts, so a bad
        // "undefined_value" fails before any alternative is read.
        Result = EvaluatePartial(lDocument, UndefinedValue(lDocument));
        break;
      case "generation": 
        Result = Generate(lDocument);
        break;
      case "list_inputs": case "list-inputs": 
        Result = ListInputs(lDocument);
        break;
      case "list_model": case "list-model": 
        Result = ListModel(lDocument);
        break;
      default: 
        throw new EGalriNexException(String.format("Unsupported operation: \"%s\"", lOperation));
      }
    return Result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Converts any Exception into a small JSON object holding the message under "exception"; Errors
   * such as the AssertionError from LoadModel or UnloadModel are not caught and still propagate.
   */
  public String ExecuteWithCatch(String aJson) {
    String Result = null;
    try {
      Result = Execute(aJson);
    }
    catch (Exception E) {
      Result = RemObjects.Elements.RTL.String.op_Addition(RemObjects.Elements.RTL.String.op_Addition("{\"exception\":\"", new JsonStringValue(E.getMessage()).ToJson()), "\"}");
    }
    return Result;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T erases at runtime, so the original throwable is rethrown unchanged
    // and unwrapped. The RuntimeException return type only lets callers write "throw
    // sneakyThrow(e)"; the method never returns normally.
    throw (T) thrown;
  }

  /**
   * Holder for AlternativeToJson's shared state, so each attribute entry is appended to one array
   * owned by the call.
   */
  private static final class AlternativeToJsonAssignment {

    public GalriNex_2 owner = null;

    public JsonArray lArray = null;

    /**
     * Writes a single assigned value index as a one-element "values" array, using the owner's type
     * and name helpers.
     */
    protected void AddAttribute(TDexiAttribute aAttribute, int aValues) throws Throwable {
      JsonObject lObject;
      // Report the attribute together with its assigned value
      lObject = new JsonObject();
      lObject.Add("attribute", new JsonStringValue(aAttribute.getName()));
      lObject.Add("path", new JsonStringValue(aAttribute.SecureParentPath(Arrays.asList(LanlaDex.__Global.SPathSeparators))));
      lObject.Add("type", new JsonStringValue(this.owner.AttType(aAttribute)));
      lObject.Add("values", this.owner.ValueSetToJson(aAttribute, new int[] { aValues }));
      this.lArray.Add(lObject);
    }

  }

  /**
   * Holder carrying the option index and output array through the recursive pre-order walk.
   */
  private static final class AlternativeToJsonEvaluation {

    public GalriNex_2 owner = null;

    public int aAltIdx = 0;

    public JsonArray lArray = null;

    /**
     * The attribute is appended before its inputs, giving pre-order: a parent always precedes its
     * descendants in the flat list.
     */
    protected void AddAttribute(TDexiAttribute aAttribute) throws Throwable {
      JsonObject lObject;
      // Add the attribute, then descend into the inputs of an aggregate attribute
      lObject = new JsonObject();
      this.owner.SingleAttributeToJson(lObject, aAttribute, this.aAltIdx);
      this.lArray.Add(lObject);
      for (int lIdx = 0, _to = aAttribute.getInpCount() - 1; lIdx <= _to; lIdx++) AddAttribute(aAttribute.getInputs(lIdx));
    }

  }

  /**
   * Holder carrying the value map and output array through the recursive flat walk over a
   * map-based alternative.
   */
  private static final class AlternativeToJsonFlatLocals {

    public GalriNex_2 owner = null;

    public HashMap<TDexiAttribute, int[]> aAlt = null;

    public JsonArray lArray = null;

    protected void AddAttribute(TDexiAttribute aAttribute) throws Throwable {
      JsonObject lObject;
      // Add the attribute, then descend into the inputs of an aggregate attribute
      lObject = new JsonObject();
      this.owner.SingleAttributeToJson(lObject, aAttribute, this.aAlt);
      this.lArray.Add(lObject);
      for (int lIdx = 0, _to = aAttribute.getInpCount() - 1; lIdx <= _to; lIdx++) AddAttribute(aAttribute.getInputs(lIdx));
    }

  }

  /**
   * Holder for the nested walk; no shared array is needed because each level receives its parent's
   * "subtree" array as a parameter.
   */
  private static final class AlternativeToJsonStructLocals {

    public GalriNex_2 owner = null;

    public HashMap<TDexiAttribute, int[]> aAlt = null;

    /**
     * The new object is appended to aArray before it is filled; since the array holds the object
     * itself, fields added afterwards still appear in it. Only attributes with inputs get a
     * "subtree" array, which becomes the parent for their recursive calls.
     */
    protected void AddAttribute(TDexiAttribute aAttribute, JsonArray aArray) throws Throwable {
      JsonObject lObject;
      JsonArray lSub;
      lObject = new JsonObject();
      aArray.Add(lObject);
      // Insert values into lObject
      this.owner.SingleAttributeToJson(lObject, aAttribute, this.aAlt);
      if (aAttribute.getInpCount() > 0) {
        // Insert a "subtree" array into lObject
        lSub = new JsonArray();
        lObject.Add("subtree", lSub);
        for (int lIdx = 0, _to = aAttribute.getInpCount() - 1; lIdx <= _to; lIdx++) AddAttribute(aAttribute.getInputs(lIdx), lSub);
      }
    }

  }

}
