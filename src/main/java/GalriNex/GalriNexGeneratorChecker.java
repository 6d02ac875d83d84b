package GalriNex;

import LanlaDex.TDexiGenerator;

/**
 * Times one generator run and checks it against the parameter limits. Each flag records which
 * limit ended the run.
 */
public class GalriNexGeneratorChecker {
	TDexiGenerator FGenerator;
	GalriNexGeneratorParameters FParameters;
	long FStartTime;
	long FStopTime;
	boolean FStopped;
	boolean FMaxTime;
	boolean FMaxEmit;
	boolean FMaxSolutions;

	public GalriNexGeneratorChecker(TDexiGenerator aGenerator, GalriNexGeneratorParameters aParameters) {
		FGenerator = aGenerator;
		FParameters = aParameters;
	}

	public void Start() {
		// nanoTime is used because it measures elapsed time unaffected by wall-clock changes.
		FStartTime = System.nanoTime();
		FStopped = false;
	}

	public void Stop() {
		FStopTime = System.nanoTime();
		FStopped = true;
	}

	// Elapsed milliseconds since Start, up to Stop once stopped.
	public double getTime() {
		return ((FStopped ? FStopTime : System.nanoTime()) - FStartTime) / 1e6;
	}

	// Called for each emitted candidate; false ends the search and raises the flag of the limit reached.
	public boolean Check() {
		// The limits are tested in a fixed order, so only the first one reached is flagged. The
		// emission limit has no "0 means no limit" case: with 0, the first check already stops.
		if (FParameters.getMaxTime() > 0 && getTime() > FParameters.getMaxTime()) FMaxTime = true;
		else if (FGenerator.getEmitCount() >= FParameters.getMaxEmit()) FMaxEmit = true;
		else if (FParameters.getMaxSolutions() > 0 && FGenerator.getSolutionCount() >= FParameters.getMaxSolutions()) FMaxSolutions = true;
		else return true;
		return false;
	}

	public boolean getMaxTime() { return FMaxTime; }
	public boolean getMaxEmit() { return FMaxEmit; }
	public boolean getMaxSolutions() { return FMaxSolutions; }
}
