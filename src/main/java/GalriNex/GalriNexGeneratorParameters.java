/*
 * Holds the settings for one generator search: the model and goal fixed at construction, and the
 * direction and limits changed later through setters. __Global.SetGeneratorParameters copies max
 * steps, the unidirectional flag and the constant attributes onto a TDexiGenerator.
 * GalriNexGeneratorChecker reads max time, max emit and max solutions as each candidate is
 * emitted.
 */
package GalriNex;

import LanlaDex.TDexiAttribute;
import LanlaDex.TDexiAttributeList;
import LanlaDex.TDexiGenDirection;
import LanlaDex.TDexiModel;

public class GalriNexGeneratorParameters {
	TDexiModel FModel;
	TDexiAttribute FGoal;
	TDexiGenDirection FDirection = TDexiGenDirection.Improve;
	int FMaxLevels = 0;
	/**
	 * Passed to the generator, which goes on for this many distances past the first distance that
	 * gave a solution; 0 stops right after that distance.
	 */
	int FMaxSteps = 0;
	int FMaxTime = 0;
	int FMaxSolutions = 0;
	int FReportSolutions = 0;
	/**
	 * The checker stops the search once the emit count reaches this; with no setter it stays
	 * 1000000.
	 */
	int FMaxEmit = 1000000;
	/**
	 * True keeps every variable moving in the goal's direction; false also allows smaller moves
	 * against it.
	 */
	boolean FUnidirectional = true;
	TDexiAttributeList FConstantAttributes = null;

	public GalriNexGeneratorParameters(TDexiModel aModel, TDexiAttribute aGoal) {
		FModel = aModel;
		FGoal = aGoal;
	}

	public TDexiGenDirection getDirection() { return FDirection; }
	public void setDirection(TDexiGenDirection value) { FDirection = value; }
	public int getMaxLevels() { return FMaxLevels; }
	public void setMaxLevels(int value) { FMaxLevels = value; }
	public int getMaxSteps() { return FMaxSteps; }
	public void setMaxSteps(int value) { FMaxSteps = value; }
	// Milliseconds; 0 means no limit.
	public int getMaxTime() { return FMaxTime; }
	public void setMaxTime(int value) { FMaxTime = value; }
	// 0 means no limit.
	public int getMaxSolutions() { return FMaxSolutions; }
	public void setMaxSolutions(int value) { FMaxSolutions = value; }
	// 0 means report all solutions.
	public int getReportSolutions() { return FReportSolutions; }
	public void setReportSolutions(int value) { FReportSolutions = value; }
	// The emission limit; no request key sets it.
	public int getMaxEmit() { return FMaxEmit; }
	public boolean getUnidirectional() { return FUnidirectional; }
	public void setUnidirectional(boolean value) { FUnidirectional = value; }
	// null: no constant attributes.
	public TDexiAttributeList getConstantAttributes() { return FConstantAttributes; }
	public void setConstantAttributes(TDexiAttributeList value) { FConstantAttributes = value; }
}
