/*
 * Copies onto a generator the parameters it uses itself; the checker enforces the time, emission
 * and solution limits instead.
 */
package GalriNex;

import LanlaDex.TDexiGenerator;

public class __Global {
	public static void SetGeneratorParameters(TDexiGenerator aGenerator, GalriNexGeneratorParameters aParameters) {
		aGenerator.setMaxSteps(aParameters.getMaxSteps());
		aGenerator.setUnidirectional(aParameters.getUnidirectional());
		aGenerator.setConstantAttributes(aParameters.getConstantAttributes());
	}
}
