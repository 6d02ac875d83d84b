package LanlaDex;

import RemObjects.Elements.RTL.Delphi.DelphiString;
import RemObjects.Elements.RTL.Delphi.TStringList;

/**
 * Decision rules of an aggregate attribute: one rule per combination of its inputs' values, the
 * first input varying slowest. Each FList string holds the rule's argument characters ('0' +
 * value index, one per input), then its low value, high value ('0' + index) and entered flag
 * ('+' entered, '-' not).
 */
public class TDexiFunction extends TDexiObject {
	TStringList FList;
	private TDexiAttribute FAttribute;
	private boolean FUseConsist;
	private int FRounding;
	private boolean FUseWeights;
	public double[] RequiredWeights;
	public double[] ActualWeights;
	public double[] NormActualWeights;
	
	public TDexiFunction() {
		super();
		FList = new TStringList();
		FUseConsist = true;
		FRounding = 0;
		FUseWeights = false;
	}
	
	public TDexiAttribute getAttribute() {
		return FAttribute;
	}
	
	/**
	 * Rebuilds the rules from the attribute's input scales, each spanning the attribute's whole
	 * scale and not entered. No rules when the attribute cannot hold a function.
	 */
	public void setAttribute(TDexiAttribute value) {
		int i = 0;
		int r = 0;
		int v = 0;
		int Total = 0;
		char[] s = null;
		
		FAttribute = value;
		FList.Clear();
		// FList is cleared before this check, so an attribute that cannot hold a function leaves
		// no rules behind.
		if(FAttribute == null || !FAttribute.CanCreateFunction()) {
			return;
		}
		
		Total = FAttribute.FunctionSize();
		for(r = 0;r < Total;r ++ ) {
			s = new char[FAttribute.getInpCount() + 3];
			v = r;
			// Mixed radix with the last input as the lowest digit.
			for(i = FAttribute.getInpCount() - 1;i >= 0;i -- ) {
				// Example: with inputs of 3 and 2 values and r = 5, the last digit is 5 % 2 = 1,
				// then 2 % 3 = 2, giving "21".
				s[i] = (char)('0' + v % FAttribute.getInputs(i).getScale().getCount());
				v = v / FAttribute.getInputs(i).getScale().getCount();
			}
			s[s.length - 3] = '0';
			// Each index is stored as the single character '0' + index.
			s[s.length - 2] = (char)('0' + FAttribute.getScale().getCount() - 1);
			s[s.length - 1] = '-';
			FList.Add(DelphiString.op_Implicit(new String(s)));
		}
	}
	
	public int getCount() {
		return FList.getCount();
	}
	
	public int getEntCount() {
		int Result = 0;
		for(int i = 0;i < getCount();i ++ ) {
			if(getRuleEntered(i)) {
				Result ++ ;
			}
		}
		return Result;
	}
	
	public TStringList getList() {
		return FList;
	}
	
	public boolean getRuleEntered(int Idx) {
		String s = DelphiString.op_Implicit(FList.getStrings(Idx));
		// The flag, high and low are read from the end of the string, so the argument part can be
		// any length.
		return s.charAt(s.length() - 1) == '+';
	}
	
	public int getRuleValLow(int Idx) {
		String s = DelphiString.op_Implicit(FList.getStrings(Idx));
		return s.charAt(s.length() - 3) - '0';
	}
	
	public int getRuleValHigh(int Idx) {
		String s = DelphiString.op_Implicit(FList.getStrings(Idx));
		return s.charAt(s.length() - 2) - '0';
	}
	
	public boolean getUseConsist() {
		return FUseConsist;
	}
	
	public void setUseConsist(boolean value) {
		FUseConsist = value;
	}
	
	public int getRounding() {
		return FRounding;
	}
	
	public void setRounding(int value) {
		FRounding = value;
	}
	
	public boolean getUseWeights() {
		return FUseWeights;
	}
	
	public void setUseWeights(boolean value) {
		FUseWeights = value;
	}
	
	/**
	 * Args holds one option value per input: "" or "*" for all values of that input's scale,
	 * otherwise one '0' + index character per value. The result is the union of [low..high] over
	 * the rules of all argument combinations, as ascending '0' + index characters.
	 */
	public String Evaluate(TStringList Args) {
		String Result = null;
		int i = 0;
		int r = 0;
		int n = 0;
		String a = null;
		String[] Vals = null;
		int[] Pos = null;
		boolean[] Res = null;
		StringBuilder b = null;
		
		Result = "";
		// With no rules, the result is empty whatever the arguments.
		if(getCount() == 0) {
			return Result;
		}
		
		n = FAttribute.getInpCount();
		Vals = new String[n];
		for(i = 0;i < n;i ++ ) {
			a = DelphiString.op_Implicit(Args.getStrings(i));
			// Empty and "*" both expand to every value; for example, a 3-value input becomes
			// "012".
			if(RemObjects.Elements.RTL.String.op_Equality(a, "") || RemObjects.Elements.RTL.String.op_Equality(a, "*")) {
				a = "";
				for(int v = 0;v < FAttribute.getInputs(i).getScale().getCount();v ++ ) {
					a = a + (char)('0' + v);
				}
			}
			Vals[i] = a;
		}
		
		// Res marks each output value once, so the result comes out ascending and without
		// duplicates.
		Res = new boolean[FAttribute.getScale().getCount()];
		Pos = new int[n];
		// Odometer over the argument values, the last input fastest.
		while(true) {
			r = 0;
			for(i = 0;i < n;i ++ ) {
				// Same rule index as setAttribute builds: the first input is most significant.
				r = r * FAttribute.getInputs(i).getScale().getCount() + (Vals[i].charAt(Pos[i]) - '0');
			}
			for(int v = getRuleValLow(r);v <= getRuleValHigh(r);v ++ ) {
				Res[v] = true;
			}
			
			i = n - 1;
			// Resets exhausted positions from the last input backwards; when every position wraps,
			// all combinations have been visited.
			while(i >= 0 && Pos[i] == Vals[i].length() - 1) {
				Pos[i] = 0;
				i -- ;
			}
			if(i < 0) {
				break;
			}
			Pos[i] ++ ;
		}
		
		b = new StringBuilder();
		for(i = 0;i < Res.length;i ++ ) {
			if(Res[i]) {
				b.append((char)('0' + i));
			}
		}
		Result = b.toString();
		return Result;
	}
}
