package LanlaDex;

import com.remobjects.elements.system.VarParameter;

import java.util.HashMap;
import java.util.Map;

/// <summary>
/// Evaluates data sets: a set of value indices per attribute; a linked attribute's value stands under the attribute it links to
/// </summary>
public class TDexiEvaluator {
	private TDexiModel FModel;
	private boolean FPrune = false;
	/**
	 * By default an attribute missing from the data set means undefined.
	 */
	private TEmpty FEmpty = TEmpty.MeansNull;

	public TDexiEvaluator(TDexiModel AModel) {
		FModel = AModel;
	}

	public void setPrune(boolean value) {
		FPrune = value;
	}

	public void setEmpty(TEmpty value) {
		FEmpty = value;
	}

	/// <summary>
	/// True when every attribute of data has a discrete scale and a non-empty set of values on it; otherwise att is the first one that fails
	/// </summary>
	public boolean CheckData(HashMap<TDexiAttribute, int[]> data, VarParameter<TDexiAttribute> att) {
		boolean Result = true;
		// Stays null when every entry passes, including for an empty map.
		att.Value = null;
		for (Map.Entry<TDexiAttribute, int[]> e: data.entrySet()) {
			TDexiAttribute a = e.getKey();
			int[] v = e.getValue();
			// A null or empty set fails here, before the range loop reads it.
			Result = a.getScale() instanceof TDexiDiscreteScale && v != null && v.length > 0;
			for (int i = 0; Result && i < v.length; i++)
				Result = v[i] >= 0 && v[i] < a.getScale().getCount();
			if (!Result) {
				att.Value = a;
				break;
			}
		}
		return Result;
	}

	/// <summary>
	/// Evaluates the subtree of att (the whole model when att is nil) bottom-up into data
	/// </summary>
	public void Evaluate(HashMap<TDexiAttribute, int[]> data, TDexiAttribute att) {
		EvaluateAtt(data, att == null ? FModel.getRoot() : att);
	}

	protected void EvaluateAtt(HashMap<TDexiAttribute, int[]> data, TDexiAttribute att) {
		// The link is evaluated first, as TDexiAttribute.EvalOpts does.
		if (att.getLink() != null) EvaluateAtt(data, att.getLink());
		// Basic attributes are never computed. With pruning on, an attribute already in data keeps
		// its set, and its subtree is not visited.
		if (att.getIsBasic() || (FPrune && data.containsKey(att))) return;
		for (int i = 0; i < att.getInpCount(); i++) EvaluateAtt(data, att.getInputs(i));
		int[] Result = null;
		if (att.getScale() != null && att.getFunct() != null) {
			int[][] args = new int[att.getInpCount()][];
			boolean defined = true;
			for (int i = 0; defined && i < args.length; i++) {
				TDexiAttribute inp = att.getInputs(i);
				// A linked input's value is read under the attribute it links to.
				args[i] = data.get(inp.getLink() != null ? inp.getLink() : inp);
				if (args[i] == null) {
					// With MeansAll, a missing input is replaced by IntSet over 0..count-1 of its
					// scale.
					if (FEmpty == TEmpty.MeansAll) args[i] = __Global.IntSet(0, inp.getScale().getCount() - 1);
					else defined = false;
				}
			}
			if (defined) {
				VarParameter<int[]> resultRef = new VarParameter<int[]>(new int[0]);
				Union(att, args, 0, 0, resultRef);
				Result = resultRef.Value;
			}
		}
		// An undefined or empty result removes the attribute, so no earlier set remains under it.
		if (Result == null || Result.length == 0) data.remove(att);
		else data.put(att, Result);
	}

	/// <summary>
	/// Adds [low..high] of every rule that the values args[i..] select to aSet; aRule: the rule index so far (first input most significant)
	/// </summary>
	protected void Union(TDexiAttribute att, int[][] args, int i, int aRule, VarParameter<int[]> aSet) {
		TDexiFunction funct = att.getFunct();
		if (i == args.length) {
			// Combinations beyond the rule count add nothing.
			if (aRule < funct.getCount())
				for (int v = funct.getRuleValLow(aRule); v <= funct.getRuleValHigh(aRule); v++) __Global.IntSetInclude(aSet, v);
		}
		else {
			int count = att.getInputs(i).getScale().getCount();
			// Example: with input scales of 3 and 2 values, values (2,1) give rule (0*3+2)*2+1 =
			// 5.
			for (int v: args[i]) Union(att, args, i + 1, aRule * count + v, aSet);
		}
	}

	/// <summary>
	/// The values of option opt of every attribute of the model that has a scale
	/// </summary>
	public HashMap<TDexiAttribute, int[]> ModelOptToDataSet(int opt) {
		HashMap<TDexiAttribute, int[]> Result = new HashMap<TDexiAttribute, int[]>();
		TDexiAttributeList lList = new TDexiAttributeList();
		// The root is added after the collected inputs.
		FModel.getRoot().CollectInputs(lList, a -> a.getScale() != null);
		lList.Add(FModel.getRoot());
		for (TDexiAttribute a: lList)
			if (a.getScale() != null) Result.put(a, a.getOptValues(opt));
		return Result;
	}
}
