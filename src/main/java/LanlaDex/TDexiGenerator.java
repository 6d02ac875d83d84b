package LanlaDex;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searches for alternatives whose goal value is better (Improve) or worse (Degrade) than that of a
 * start alternative, by moving the values of the variable leaves step by step. Candidates are
 * emitted in order of in-direction distance, and within one distance by opposite distance.
 */
public class TDexiGenerator
 {
	/**
	 * Called for each emitted candidate; false ends the search.
	 */
	public interface TOnEmitCheck
	{
		boolean Invoke();
	}
	TDexiAttribute FGoal;
	TDexiAttributeList FPrune;
	TDexiAttributeList FAttributes;
	TDexiAttributeList FConstantAttributes;
	int FMaxSteps;
	boolean FUnidirectional = true;
	TOnEmitCheck FOnEmitCheck;
	int[] FStart;
	int FEmitCount;
	int FCurrentDistanceInDir;
	int FCurrentDistanceOpDir;
	ArrayList<int[]> FSolutions = new ArrayList<int[]>();
	// Search state, set up by Generate: per attribute index of FAttributes.
	int[][] FInputIdx;
	int[] FLinkIdx;
	int[] FOrder;
	int[] FValues;
	// Per variable: attribute index, in-direction sign, room in and against the direction,
	// and suffix sums of the rooms.
	int[] FVars;
	int[] FSign;
	int[] FRoomIn;
	int[] FRoomOp;
	int[] FSufIn;
	int[] FSufOp;
	int FGoalStart;
	boolean FGoalUp;
	boolean FStop;
	int FDistIn;
	int FDistOp;

	public TDexiGenerator(TDexiAttribute aGoal, TDexiAttributeList aPrune)
	{
		FGoal = aGoal;
		FPrune = aPrune;
		FAttributes = new TDexiAttributeList();
		// The goal is always index 0; Prepare and Emit read it as FValues[0].
		FAttributes.Add(aGoal);
		// A pruned attribute is listed but its inputs are not, so it acts as a leaf.
		if (!IsPruned(aGoal))
			for (int i = 0; i < aGoal.getInpCount(); i++)
				AddAttributes(aGoal.getInputs(i));
	}

	boolean IsPruned(TDexiAttribute aAtt)
	{
		// A null prune list prunes nothing.
		return FPrune != null && FPrune.Contains(aAtt);
	}

	void AddAttributes(TDexiAttribute aAtt)
	{
		FAttributes.Add(aAtt);
		if (!IsPruned(aAtt))
			for (int i = 0; i < aAtt.getInpCount(); i++)
				AddAttributes(aAtt.getInputs(i));
	}

	/**
	 * The aggregate attributes exactly aLevels levels below aGoal (its inputs are level 1).
	 */
	public static TDexiAttributeList PruneList(TDexiAttribute aGoal, int aLevels)
	{
		TDexiAttributeList Result = new TDexiAttributeList();
		CollectPrune(Result, aGoal, 0, aLevels);
		return Result;
	}

	static void CollectPrune(TDexiAttributeList aList, TDexiAttribute aAtt, int aLevel, int aLevels)
	{
		// Only aggregates exactly aLevels deep are collected; shallower leaves are dropped. With
		// aLevels 0, only the goal itself can be collected.
		if (aLevel == aLevels)
		{
			// Include keeps an attribute reached along two paths from being listed twice.
			if (aAtt.getIsAggregate()) aList.Include(aAtt);
		}
		else
			for (int i = 0; i < aAtt.getInpCount(); i++)
				CollectPrune(aList, aAtt.getInputs(i), aLevel + 1, aLevels);
	}

	public TDexiAttributeList getAttributes()
	{
		return FAttributes;
	}

	/**
	 * The start values: the lowest index of each attribute's value set in aData (0 when it has none).
	 */
	public void SetAlternative(HashMap<TDexiAttribute, int[]> aData)
	{
		// Must run before Improve or Degrade, because Prepare reads FStart.
		FStart = new int[FAttributes.getCount()];
		for (int i = 0; i < FStart.length; i++)
		{
			int[] lSet = aData.get(FAttributes.getItems(i));
			int lLow = 0;
			if (lSet != null && lSet.length > 0)
			{
				lLow = lSet[0];
				// The lowest value of a multi-value set is used; for example, {2,0,3} gives 0.
				for (int v : lSet) if (v < lLow) lLow = v;
			}
			FStart[i] = lLow;
		}
	}

	public void setMaxSteps(int value) { FMaxSteps = value; }
	public int getMaxSteps() { return FMaxSteps; }
	public void setUnidirectional(boolean value) { FUnidirectional = value; }
	public boolean getUnidirectional() { return FUnidirectional; }
	public void setConstantAttributes(TDexiAttributeList value) { FConstantAttributes = value; }
	public TDexiAttributeList getConstantAttributes() { return FConstantAttributes; }
	public void setOnEmitCheck(TOnEmitCheck value) { FOnEmitCheck = value; }
	public int getEmitCount() { return FEmitCount; }
	public int getCurrentDistanceInDir() { return FCurrentDistanceInDir; }
	public int getCurrentDistanceOpDir() { return FCurrentDistanceOpDir; }
	public int getSolutionCount() { return FSolutions.size(); }

	public ArrayList<int[]> Improve(int aFrom)
	{
		return Generate(aFrom, true);
	}

	public ArrayList<int[]> Degrade(int aFrom)
	{
		return Generate(aFrom, false);
	}

	static boolean IsUp(TDexiAttribute aAtt)
	{
		// Unordered scales count as ascending.
		return aAtt.getScale().getOrder() != TDexiOrder.ordDescending;
	}

	boolean IsConstant(TDexiAttribute aAtt)
	{
		// An attribute is constant when it is listed itself or Affects a listed one.
		if (FConstantAttributes != null)
			for (TDexiAttribute c : FConstantAttributes)
				if (c == aAtt || aAtt.Affects(c)) return true;
		return false;
	}

	/**
	 * Depth-first: inputs and link before the attribute itself, so FOrder evaluates bottom-up.
	 */
	void Visit(int i, boolean[] aDone, ArrayList<Integer> aOrder)
	{
		// aDone also keeps links and shared inputs from being ordered twice.
		if (aDone[i]) return;
		aDone[i] = true;
		if (FInputIdx[i] != null)
			for (int j : FInputIdx[i]) Visit(j, aDone, aOrder);
		if (FLinkIdx[i] >= 0) Visit(FLinkIdx[i], aDone, aOrder);
		aOrder.add(i);
	}

	void Prepare(boolean aImprove)
	{
		int n = FAttributes.getCount();
		FInputIdx = new int[n][];
		FLinkIdx = new int[n];
		ArrayList<Integer> lVars = new ArrayList<Integer>();
		for (int i = 0; i < n; i++)
		{
			TDexiAttribute a = FAttributes.getItems(i);
			FLinkIdx[i] = -1;
			// Unpruned aggregates are computed. Leaves and pruned aggregates follow a link only
			// when the link is in FAttributes; otherwise they become variables unless constant.
			if (a.getInpCount() > 0 && !IsPruned(a))
			{
				// An evaluated aggregate; without a function it keeps its start value.
				if (a.getFunct() != null)
				{
					FInputIdx[i] = new int[a.getInpCount()];
					// Every input is in FAttributes here, because the constructor adds all inputs
					// of an unpruned attribute.
					for (int j = 0; j < a.getInpCount(); j++) FInputIdx[i][j] = FAttributes.IndexOf(a.getInputs(j));
				}
			}
			else if (a.getLink() != null && FAttributes.Contains(a.getLink()))
				FLinkIdx[i] = FAttributes.IndexOf(a.getLink());
			else if (!IsConstant(a))
				lVars.add(i);
		}
		ArrayList<Integer> lOrder = new ArrayList<Integer>();
		boolean[] lDone = new boolean[n];
		for (int i = 0; i < n; i++) Visit(i, lDone, lOrder);
		FOrder = new int[n];
		for (int i = 0; i < n; i++) FOrder[i] = lOrder.get(i);
		int m = lVars.size();
		FVars = new int[m];
		FSign = new int[m];
		FRoomIn = new int[m];
		FRoomOp = new int[m];
		FSufIn = new int[m + 1];
		FSufOp = new int[m + 1];
		for (int k = 0; k < m; k++)
		{
			int i = lVars.get(k);
			TDexiAttribute a = FAttributes.getItems(i);
			int lCount = a.getScale().getCount();
			FVars[k] = i;
			// The sign is +1 when raising the index moves in the direction: an ascending scale
			// with Improve, or a descending scale with Degrade.
			FSign[k] = (IsUp(a) == aImprove) ? 1 : -1;
			// Example: 5 values, start 1, sign +1 gives room 3 in the direction and 1 against it.
			FRoomIn[k] = FSign[k] > 0 ? lCount - 1 - FStart[i] : FStart[i];
			FRoomOp[k] = FSign[k] > 0 ? FStart[i] : lCount - 1 - FStart[i];
		}
		for (int k = m - 1; k >= 0; k--)
		{
			// Suffix sums bound how far variables k.. can still move, so Enumerate can cut
			// branches early; FSufIn[m] and FSufOp[m] are 0.
			FSufIn[k] = FSufIn[k + 1] + FRoomIn[k];
			FSufOp[k] = FSufOp[k + 1] + FRoomOp[k];
		}
		// Cloned so that writes during enumeration never touch FStart.
		FValues = FStart.clone();
		// The goal's start value is computed from the start leaves, not read from the data.
		Evaluate();
		FGoalStart = FValues[0];
		// When true, a solution needs a higher goal index; when false, a lower one.
		FGoalUp = IsUp(FGoal) == aImprove;
	}

	/**
	 * Bottom-up evaluation of FValues: linked leaves copy their link, aggregates take the low end of
	 * the rule for their inputs' values (first input most significant).
	 */
	void Evaluate()
	{
		for (int i : FOrder)
		{
			// FOrder puts the link before this attribute, so its value is already current.
			if (FLinkIdx[i] >= 0)
				FValues[i] = FValues[FLinkIdx[i]];
			else if (FInputIdx[i] != null)
			{
				int lRule = 0;
				for (int j : FInputIdx[i])
					lRule = lRule * FAttributes.getItems(j).getScale().getCount() + FValues[j];
				// The rule's interval is reduced to its low end.
				FValues[i] = FAttributes.getItems(i).getFunct().getRuleValLow(lRule);
			}
		}
	}

	ArrayList<int[]> Generate(int aFrom, boolean aImprove)
	{
		// A fresh list each run, so lists returned by earlier runs are left as they were.
		FSolutions = new ArrayList<int[]>();
		FEmitCount = 0;
		FCurrentDistanceInDir = 0;
		FCurrentDistanceOpDir = 0;
		FStop = false;
		Prepare(aImprove);
		int lSolvedAt = -1;
		// No in-direction distance can exceed FSufIn[0], the total room of all variables.
		for (int d = aFrom; d <= FSufIn[0] && !FStop; d++)
		{
			// The opposite distance stays below the in-direction distance (0 only at distance 0).
			int lMaxOp = FUnidirectional ? 0 : Math.min(Math.max(0, d - 1), FSufOp[0]);
			for (int o = 0; o <= lMaxOp && !FStop; o++)
			{
				FDistIn = d;
				FDistOp = o;
				Enumerate(0, d, o);
			}
			// Once a distance yields solutions, FMaxSteps more distances are searched; 0 stops at
			// that distance.
			if (lSolvedAt < 0 && FSolutions.size() > 0) lSolvedAt = d;
			if (lSolvedAt >= 0 && d >= lSolvedAt + FMaxSteps) break;
		}
		return FSolutions;
	}

	/**
	 * Assigns variables k.. so that they move aIn steps in the direction and aOp against it in
	 * total, each variable moving one way only: for each variable first the in-direction steps from
	 * the most down to none, then the opposite steps from one up.
	 */
	void Enumerate(int k, int aIn, int aOp)
	{
		// Cuts branches where the remaining variables cannot absorb the steps still owed.
		if (FStop || aIn > FSufIn[k] || aOp > FSufOp[k]) return;
		// With no variables, the only candidate is the start itself, at distance 0.
		if (k == FVars.length)
		{
			Emit();
			return;
		}
		int i = FVars[k];
		for (int s = Math.min(FRoomIn[k], aIn); s >= 0 && !FStop; s--)
		{
			// Stays in range, since s never exceeds the room.
			FValues[i] = FStart[i] + FSign[k] * s;
			Enumerate(k + 1, aIn - s, aOp);
		}
		// Starts at 1 because zero opposite steps were covered by s = 0 above, so no candidate
		// repeats.
		for (int s = 1; s <= Math.min(FRoomOp[k], aOp) && !FStop; s++)
		{
			FValues[i] = FStart[i] - FSign[k] * s;
			Enumerate(k + 1, aIn, aOp - s);
		}
	}

	void Emit()
	{
		FEmitCount++;
		FCurrentDistanceInDir = FDistIn;
		FCurrentDistanceOpDir = FDistOp;
		// The check runs before evaluation, so a rejected candidate is counted but not evaluated.
		if (FOnEmitCheck != null && !FOnEmitCheck.Invoke())
		{
			FStop = true;
			return;
		}
		Evaluate();
		int g = FValues[0];
		// Cloned because FValues keeps changing as the search goes on.
		if (FGoalUp ? g > FGoalStart : g < FGoalStart)
			FSolutions.add(FValues.clone());
	}
}
