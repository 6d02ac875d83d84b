/*
 * Models one node of an attribute tree, where each node keeps its inputs (children), its parent,
 * an optional linked attribute, a scale and a function, plus one encoded value string per option.
 * Each option string holds one character per scale value index, so '0' is value 0 and '2' is value
 * 2; an empty string or "*" means the whole scale. Evaluation runs bottom-up: linked attributes
 * first, then the inputs, and then the node itself, whose function maps its inputs' option strings
 * to its own. The structural methods (adding, deleting, removing and moving children) keep the
 * input list null whenever there are no inputs. The scale-editing methods renumber the digit
 * characters in the option strings, and the sensitivity analysis reuses the same evaluation path.
 */
package LanlaDex;

import RemObjects.Elements.RTL.Delphi.DelphiString;
import RemObjects.Elements.RTL.Delphi.Object__Delphi;
import RemObjects.Elements.RTL.Delphi.TStringList;

import java.util.Arrays;
import com.remobjects.elements.system.VarParameter;

public class TDexiAttribute extends TDexiObject
 {
	/**
	 * Null whenever the attribute has no inputs. The delete and remove methods free it again once
	 * it becomes empty, so getInpCount and getIsBasic read "no list" as zero inputs.
	 */
	TDexiAttributeList FInputs;
	TDexiAttribute FParent;
	/**
	 * For a basic attribute, EvalOpt copies the option string of this attribute into its own, and
	 * EvalOpts and Evaluate process this attribute first so the copied value is already up to
	 * date.
	 */
	TDexiAttribute FLink;
	TDexiScale FScale;
	TDexiFunction FFunction;
	/**
	 * One string per option, indexed by option number. Indices past the end read as "", so the
	 * list can be shorter than the number of options.
	 */
	TStringList FOptions;
	public int getInpCount()
	{
		int Result = 0;
		{
			if (FInputs == null)
				Result = 0;
			else Result = FInputs.getCount();
		}
		return Result;
	}
	/**
	 * Requires FInputs to be non-null, so callers check getInpCount first.
	 */
	public TDexiAttribute getInputs(int Idx)
	{
		TDexiAttribute Result = null;
		{
			Result = FInputs.getItems(Idx);
		}
		return Result;
	}
	/**
	 * Counts the ancestors: the root is 0 and a child of the root is 1.
	 */
	public int getLevel()
	{
		int Result = 0;
		{
			TDexiAttribute AAtt;
			{
				Result = 0;
				AAtt = getParent();
				while (AAtt != null)
				{
					Result++;
					AAtt = AAtt.getParent();
				}
			}
		}
		return Result;
	}
	/**
	 * Returns the next attribute at the same depth in pre-order, which may sit under a different
	 * parent. In the tree R→(A→(A1), B→(B1)), the right neighbour of A1 is B1. It returns null
	 * when nothing at that depth follows.
	 */
	public TDexiAttribute getRight()
	{
		
		class GetRightLocals
		{
			// Pre-order walk of the whole tree: the first attribute found after this one
			// on the same level is the right neighbour.
			private void Traverse(TDexiAttribute AAtt, int ALev)
			{
				if (Res != null)
					return;
				if (AAtt == owner)
					Lev = ALev;
				else if (Lev >= 0 && ALev == Lev)
				{
					Res = AAtt;
					return;
				}
				for (int i = 0, __end = AAtt.getInpCount(); i < __end; i++)
				 {
					Traverse(AAtt.getInputs(i), ALev+1);
				}
			}
			private TDexiAttribute owner;
			public TDexiAttribute Res;
			public int Lev;
		}
		GetRightLocals locals = new GetRightLocals();
		locals.owner = this;
		TDexiAttribute Root;
		Root = this;
		locals.Res = null;
		while (Root.getParent() != null)
		 	Root = Root.getParent();
		locals.Lev = -1;
		// Lev stays -1 until the walk reaches this attribute, so no earlier node at the same depth
		// can be picked. The owner's own children are deeper, so they never match.
		locals.Traverse(Root, 0);
		return locals.Res;
	}
	public boolean getIsBasic()
	{
		boolean Result = false;
		{
			Result = getInpCount() == 0;
		}
		return Result;
	}
	public boolean getIsAggregate()
	{
		boolean Result = false;
		{
			Result = !getIsBasic();
		}
		return Result;
	}
	public boolean getIsRoot()
	{
		boolean Result = false;
		{
			Result = getParent() == null;
		}
		return Result;
	}
	/**
	 * Builds the same path as ParentPath but gives up with null as soon as the separator occurs in
	 * a name. That lets SecureParentPath try the next separator.
	 */
	protected String TryParentPath(String aSep)
	{
		String Result = null;
		{
			TDexiAttribute a;
			{
				if (RemObjects.Elements.RTL.String.IsNullOrEmpty(aSep)) aSep = "/";
				// A name containing the separator would make the path ambiguous
				if (getName().contains(aSep))
					return null;
				Result = getName();
				a = getParent();
				// The root's name is never part of the path and is never checked against the
				// separator.
				while (a != null && !a.getIsRoot())
				{
					if (a.getName().contains(aSep))
						return null;
					Result = RemObjects.Elements.RTL.String.op_Addition(RemObjects.Elements.RTL.String.op_Addition(a.getName(), aSep), Result);
					a = a.getParent();
				}
				Result = RemObjects.Elements.RTL.String.op_Addition(aSep, Result);
			}
		}
		return Result;
	}
	/**
	 * Adds this attribute when ACond is null or accepts it, then recurses into the inputs, which
	 * gives pre-order. An attribute already in the list stops the descent, so a subtree is visited
	 * at most once.
	 */
	protected void InclInputs(TDexiAttributeList AList, TAttributeCondition ACond) 
	{
		int i = 0;
		{
			if (AList.Contains(this)) return;
			if (ACond == null || ACond.Invoke(this)) AList.Add(this);
			i = 0;
			int __end = getInpCount()-1;
			if (__end>=0) do
			{
				getInputs(i).InclInputs(AList, ACond);
			} while (i++ != __end);
		}
	}
	/**
	 * Options beyond the stored list read as "", the same value as an unset option.
	 */
	public String getOptVal(int AOpt)
	{
		String Result = null;
		if (AOpt<FOptions.getCount())
		{
			Result = DelphiString.op_Implicit(FOptions.getStrings(AOpt));
		}
		else
			  Result = "";
		return Result;
	}
	/**
	 * Setting "" beyond the end stores nothing, because reading there yields "" anyway. Any other
	 * value pads with "" up to AOpt and then appends. For example, count 1 and AOpt 3 adds "" at
	 * indices 1 and 2, then the value at 3.
	 */
	public void setOptVal(int AOpt, String AVal)
	{
		if (AOpt<FOptions.getCount())
		{
			FOptions.setStrings(AOpt, DelphiString.op_Implicit(AVal));
		}
		else
		{
			if (!RemObjects.Elements.RTL.String.op_Equality(AVal, ""))
			{
				while (FOptions.getCount()<AOpt)
				 	FOptions.Add(DelphiString.op_Implicit(""));
				FOptions.Add(DelphiString.op_Implicit(AVal));
			}
		}
	}
	/**
	 * Decodes a single value index from the first character only. With a 3-value scale, "2" gives
	 * 2, while "3", "" or a missing scale give -1.
	 */
	public int getOptValue(int AOpt)
	{
		int Result = 0;
		{
			String s;
			{
				s = getOptVal(AOpt);
				if (getScale() == null || RemObjects.Elements.RTL.String.op_Equality(s, ""))
				 	Result = -1;
				else
				{
					{
						char c;
						{
							c = s.charAt(0);
							
							// Subtracting '0' turns a digit character into its index; other
							// characters fall outside 0..count-1 and are rejected just below.
							Result = (short)c-'0';
							if (Result<0 || Result>=getScale().getCount())
							 	Result = -1;
						}
					}
				}
			}
		}
		return Result;
	}
	/**
	 * Inverse of getOptValue: 2 is stored as "2" (48 is '0'), and any index off the scale stores
	 * "".
	 */
	public void setOptValue(int AOpt, int AVal)
	{
		if (getScale() == null)
			setOptVal(AOpt, "");
		else
		{
			if (AVal<0 || AVal>=getScale().getCount())
			 	setOptVal(AOpt, "");
			else setOptVal(AOpt, ("" + Character.toString((char)(AVal+48))));
		}
	}
	/**
	 * Decodes an option string into a set of value indices. With a 4-value scale, "13" gives
	 * {1,3}, and "" or "*" gives {0..3}. Characters off the scale are skipped, so with 3 values
	 * "05" gives {0}.
	 */
	public int[] getOptValues(int AOpt)
	{
		int[] Result = null;
		{
			String o;
			int i = 0;
			int v = 0;
			{
				// Without a scale there is no count to bound the set, so the fixed range 0..255 is
				// returned.
				if (getScale() == null)
					Result = __Global.IntSet(0, 255);
				else
				{
					o = getOptVal(AOpt);
					if (RemObjects.Elements.RTL.String.op_Equality(o, "") || RemObjects.Elements.RTL.String.op_Equality(o, "*"))
					 	Result = __Global.IntSet(0, getScale().getCount()-1);
					else
					{
						Result = new int[0];
						if (o!=null)
						{
							for (i = 0; i <= (o.length()-1); i++) 
							{
								{
									char q;
									{
										q = o.charAt(i);
										
										v = (short)q-'0';
										if (v >= 0 && v < getScale().getCount())
										{
											// IntSetInclude takes the array by reference and may
											// replace it, so Result is reassigned from the
											// parameter afterwards.
											VarParameter<int[]> parameter = new VarParameter<int[]>(Result);
											__Global.IntSetInclude(parameter, v);
											Result = parameter.Value;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return Result;
	}
	/**
	 * Encodes a set as digit characters in ascending order, so {2,0} becomes "02". The full scale
	 * becomes "*", and the 0..255 range from the no-scale case becomes "" so that it round-trips
	 * through getOptValues.
	 */
	public void setOptValues(int AOpt, int[] AVal)
	{
		String o;
		int i = 0;
		{
			o = "";
			if (getScale() == null || __Global.IntSetEq(AVal, __Global.IntSet(0, 255)))
			 	o = "";
			else if (__Global.IntSetEq(AVal, __Global.IntSet(0, getScale().getCount()-1)))
			 	o = "*";
			else
			{
				int __end = getScale().getCount()-1;
				for (i = 0; i <= __end; i++) 
					if (__Global.IntSetMember(AVal, i))
					 	o += Character.toString((char)(i+48));
			}
			setOptVal(AOpt, o);
		}
	}
	/**
	 * Inputs and scale start null, so a new attribute is basic and unscaled until AddAttribute and
	 * setScale are called.
	 */
	public TDexiAttribute(String AName, String ADesc)
	{
		super();
		FLink = null;
		setName(AName);
		setDescription(ADesc);
		FFunction = null;
		FOptions = new TStringList();
	}
	/**
	 * Frees the input list and the scale and empties the options. The parent, link and function
	 * references are left as they are.
	 */
	public void Clear()
	{
		Object__Delphi.Free(FInputs);
		FInputs = null;
		Object__Delphi.Free(FScale);
		FScale = null;
		FOptions.Clear();
	}
	public int InpIndex(TDexiAttribute AAtt)
	{
		int Result = 0;
		if (FInputs == null)
			Result = -1;
		else Result = FInputs.IndexOf(AAtt);
		return Result;
	}
	/**
	 * True only when AAtt is a strict ancestor of this attribute; an attribute does not affect
	 * itself.
	 */
	public boolean Affects(TDexiAttribute AAtt)
	{
		boolean Result = false;
		{
			TDexiAttribute a;
			{
				Result = false;
				a = getParent();
				while (a != null && !Result)
				{
					Result = a == AAtt;
					a = a.getParent();
				}
			}
		}
		return Result;
	}
	/**
	 * True only when this attribute is a strict ancestor of AAtt.
	 */
	public boolean Depends(TDexiAttribute AAtt)
	{
		boolean Result = false;
		Result = AAtt.Affects(this);
		return Result;
	}
	/**
	 * Clears AList and then fills it with the matching descendants in pre-order. This attribute
	 * itself is never included.
	 */
	public void CollectInputs(TDexiAttributeList AList, TAttributeCondition ACond)
	{
		int i = 0;
		{
			AList.Clear();
			i = 0;
			int __end = getInpCount()-1;
			if (__end>=0) do
			{
				getInputs(i).InclInputs(AList, ACond);
			} while (i++ != __end);
		}
	}
	public void CollectBasic(TDexiAttributeList AList)
	{
		CollectInputs(AList, a -> __Global.AttributeIsBasic(a));
	}
	public void CollectNonLinkedBasic(TDexiAttributeList AList)
	{
		CollectInputs(AList, a -> __Global.AttributeIsBasicNonLinked(a));
	}
	public void CollectAggregate(TDexiAttributeList AList)
	{
		CollectInputs(AList, a -> __Global.AttributeIsAggregate(a));
	}
	/**
	 * Creates the input list lazily and sets the child's parent, which getLevel, getRight and the
	 * path methods rely on.
	 */
	public void AddAttribute(TDexiAttribute AAtt)
	{
		if (AAtt == null) return;
		if (FInputs == null) FInputs = new TDexiAttributeList();
		FInputs.Add(AAtt);
		AAtt.FParent = this;
	}
	public void DeleteChildren()
	{
		Object__Delphi.Free(FInputs);
		FInputs = null;
	}
	/**
	 * Requires FInputs to be non-null. The list is freed once emptied, which keeps the rule that a
	 * null list means no inputs.
	 */
	public void DeleteChild(TDexiAttribute AAtt)
	{
		FInputs.Exclude(AAtt);
		if (getInpCount() == 0)
		{
			Object__Delphi.Free(FInputs);
			FInputs = null;
		}
	}
	public void DeleteChild(int Idx)
	{
		FInputs.Delete(Idx);
		if (getInpCount() == 0)
		{
			Object__Delphi.Free(FInputs);
			FInputs = null;
		}
	}
	/**
	 * Returns null when AAtt is not an input. Otherwise it takes the child out without freeing it
	 * and hands it back to the caller.
	 */
	public TDexiAttribute RemoveChild(TDexiAttribute AAtt)
	{
		TDexiAttribute Result = null;
		{
			int x;
			{
				Result = null;
				x = FInputs.IndexOf(AAtt);
				if (x<0)
				 	Result = null;
				else Result = RemoveChild(x);
			}
		}
		return Result;
	}
	/**
	 * The child is read before Delete so it can be returned; its FParent is left as it was.
	 */
	public TDexiAttribute RemoveChild(int Idx)
	{
		TDexiAttribute Result = null;
		{
			Result = FInputs.getItems(Idx);
			FInputs.Delete(Idx);
			if (getInpCount() == 0)
			{
				Object__Delphi.Free(FInputs);
				FInputs = null;
			}
		}
		return Result;
	}
	public void MoveChildUp(TDexiAttribute AAtt)
	{
		MoveChildUp(InpIndex(AAtt));
	}
	/**
	 * Swaps with the previous input, so Idx must be at least 1. Through the attribute overload, a
	 * missing child gives -1 from InpIndex.
	 */
	public void MoveChildUp(int Idx)
	{
		FInputs.Exchange(Idx-1, Idx);
	}
	public void MoveChildDown(TDexiAttribute AAtt)
	{
		MoveChildDown(InpIndex(AAtt));
	}
	/**
	 * Swaps with the next input, so Idx must be at most getInpCount()-2.
	 */
	public void MoveChildDown(int Idx)
	{
		FInputs.Exchange(Idx+1, Idx);
	}
	/**
	 * True when this attribute or its direct parent has a function.
	 */
	public boolean AffectsFunction()
	{
		boolean Result = false;
		{
			Result = (getFunct() != null)? true : (getParent() == null)? false : (getParent().getFunct() != null);
		}
		return Result;
	}
	/**
	 * Needs an own scale with at least 2 values, at least one input, and every input scaled with
	 * at least 2 values. The loop stops at the first input that fails.
	 */
	public boolean CanCreateFunction()
	{
		boolean Result = false;
		{
			int i = 0;
			Result = (getScale() == null || getScale().getCount()<2)? false : getInpCount()>0;
			for (i = 0; Result && i<getInpCount(); i++) 
				Result = (getInputs(i).getScale() == null)? false : getInputs(i).getScale().getCount()>=2;
		}
		return Result;
	}
	/**
	 * Same test as CanCreateFunction, with the extra rule that every input's scale must be in
	 * ascending order.
	 */
	public boolean CanUseWeights()
	{
		boolean Result = false;
		{
			int i = 0;
			Result = (getScale() == null || getScale().getCount()<2)? false : getInpCount()>0;
			for (i = 0; Result && i<getInpCount(); i++) 
				Result = (getInputs(i).getScale() == null || getInputs(i).getScale().getCount()<2)? false : getInputs(i).getScale().getOrder() == TDexiOrder.ordAscending;
		}
		return Result;
	}
	/**
	 * Number of input value combinations. For example, input scales of 3, 4 and 5 values give 60.
	 * It returns -1 when no function can be created.
	 */
	public int FunctionSize()
	{
		int Result = 0;
		{
			int i = 0;
			if (!CanCreateFunction())
			 	Result = -1;
			else
			{
				// multiplyExact throws on int overflow, and the catch caps the size at
				// Integer.MAX_VALUE instead of letting the product wrap.
				try
				{
					Result = 1;
					int __end = getInpCount()-1;
					for (i = 0; i <= __end; i++) 
						Result = Math.multiplyExact(Result, getInputs(i).getScale().getCount());
				}
				catch (Throwable e)
				{
					Result = Integer.MAX_VALUE;
				}
			}
		}
		return Result;
	}
	/**
	 * Makes room for a new scale value at Idx by raising every stored digit at or above Idx by
	 * one. With Idx 1, "02" becomes "03". Only this attribute's own options are rewritten.
	 */
	public void InsertScaleValue(int Idx)
	{
		int i = 0;
		int j = 0;
		char[] s = null;
		i = 0;
		int __end = FOptions.getCount()-1;
		if (__end>=0) do
		{
			{
				s = FOptions.getStrings(i).ToCharArray();
				j = 0;
				int __end1 = (s!=null ? s.length : 0)-1;
				if (__end1>=0) do
				{
					// Comparing against the character Idx+'0' works because the digit characters
					// are consecutive code points.
					if (s[j] >= (char)(Idx+'0'))
					 	s[j]++;
				} while (j++ != __end1);
				FOptions.setStrings(i, DelphiString.op_Implicit(TorvaRa.__Global.CharsToString(s)));
			}
		} while (i++ != __end);
	}
	/**
	 * Removes scale value Idx from every option string: its digits are deleted and higher digits
	 * drop by one. With Idx 1, "012" becomes "01".
	 */
	public void DeleteScaleValue(int Idx)
	{
		int i = 0;
		int j = 0;
		int c = 0;
		char[] s = null;
		char[] z = null;
		{
			i = 0;
			int __end = FOptions.getCount()-1;
			if (__end>=0) do
			{
				s = FOptions.getStrings(i).ToCharArray();
				c = 0;
				{
					// Walks the characters from the end. A matched digit is blanked to '\0' and
					// counted in c so the shorter copy below can be sized.
					j = (s!=null ? s.length : 0)-1;
					int __end2 = 0;
					if (__end2<=j) do
					{
						if (s[j] == (char)(Idx+'0'))
						{
							s[j] = '\0';
							c++;
						}
						else if (s[j] > (char)(Idx+'0'))
						s[j]--;
					} while (j-- != __end2);
					if (c>0)
					{
						// Drop the cleared characters
						z = new char[(s!=null ? s.length : 0)-c];
						c = 0;
						// Copied in their order; digit characters are always above '\0', so only
						// the blanked ones are dropped.
						for (j = 0; j < s.length; j++)
							if (s[j] > '\0')
							{
								z[c] = s[j];
								c++;
							}
						s = z;
					}
				}
				FOptions.setStrings(i, DelphiString.op_Implicit(TorvaRa.__Global.CharsToString(s)));
			} while (i++ != __end);
		}
	}
	/**
	 * Inserts an empty (unset) option at Idx, or appends one when Idx equals the count. A larger
	 * Idx is ignored.
	 */
	public void InsertOption(int Idx)
	{
		if (Idx<FOptions.getCount())
			FOptions.Insert(Idx, DelphiString.op_Implicit(""));
		else if (Idx == FOptions.getCount())
		 	FOptions.Add(DelphiString.op_Implicit(""));
	}
	public void DeleteOption(int Idx)
	{
		if (Idx<FOptions.getCount())
		 	FOptions.Delete(Idx);
	}
	/**
	 * Recomputes a single option of this attribute from values that are already current. Recursion
	 * is left to EvalOpts and Evaluate, which reach the inputs first.
	 */
	public void EvalOpt(int AOpt)
	{
		TStringList ArgVal = null;
		int i = 0;
		String r;
		if (getIsBasic())
		{
			// Reads the linked attribute's list directly, so the link must already hold an entry
			// at AOpt, as Evaluate ensures by padding it first.
			if (getLink() != null)
			 	setOptVal(AOpt, DelphiString.op_Implicit(getLink().FOptions.getStrings(AOpt)));
		}
		else
		{
			ArgVal = new TStringList();
			try
			{
				r = "";
				// Arguments are passed in input order, one option string each. Without a scale or
				// a function, the result is "" (unset).
				if (getScale() != null && getFunct() != null)
				{
					int __end = getInpCount()-1;
					for (i = 0; i <= __end; i++) 
						ArgVal.Add(DelphiString.op_Implicit(getInputs(i).getOptVal(AOpt)));
					r = getFunct().Evaluate(ArgVal);
				}
				setOptVal(AOpt, r);
			}
			finally { Object__Delphi.Free(ArgVal); }
		}
	}
	/**
	 * Re-evaluates one option in post-order (link, then inputs, then this attribute), so every
	 * function sees updated arguments.
	 */
	public void EvalOpts(int AOpt)
	{
		int i = 0;
		{
			if (getLink() != null)
			 	getLink().EvalOpts(AOpt);
			int __end = getInpCount()-1;
			for (i = 0; i <= __end; i++) 
				getInputs(i).EvalOpts(AOpt);
			EvalOpt(AOpt);
		}
	}
	/**
	 * Same post-order as EvalOpts, but over options 0..OptCount-1, and it pads each visited
	 * attribute's option list to OptCount before evaluating.
	 */
	public void Evaluate(int OptCount)
	{
		int i = 0;
		{
			if (getLink() != null)
			 	getLink().Evaluate(OptCount);
			int __end = getInpCount()-1;
			for (i = 0; i <= __end; i++) 
				getInputs(i).Evaluate(OptCount);
			// Padding makes sure the setOptVal calls in EvalOpt only overwrite entries, and that
			// linked attributes hold every index read from them.
			while (FOptions.getCount()<OptCount)
				FOptions.Add(DelphiString.op_Implicit(""));
			__end = OptCount-1;
			for (i = 0; i <= __end; i++) 
				EvalOpt(i);
		}
	}
	/**
	 * Fills AList with value and attribute pairs: entry 0 is this attribute, followed by its basic
	 * descendants in pre-order. SetOptVector and Sensitivity depend on that layout.
	 */
	public void GetOptVector(int AOpt, TStringList AList)
	{
		
		class GetOptVectorLocals
		{
			private void AddBasics(TDexiAttribute a, int AOpt, TStringList AList)
			{
				if (a.getIsBasic())
				 	AList.AddObject(DelphiString.op_Implicit(a.getOptVal(AOpt)), a);
				else
				{
					for (int i = 0, __end = a.getInpCount()-1; i <= __end; i++) 
						AddBasics(a.getInputs(i), AOpt, AList);
				}
			}
		}
		
		GetOptVectorLocals locals = new GetOptVectorLocals();
		AList.Clear();
		// If this attribute is itself basic, AddBasics adds it again, so it appears at both index
		// 0 and index 1.
		AList.AddObject(DelphiString.op_Implicit(getOptVal(AOpt)), this);
		locals.AddBasics(this, AOpt, AList);
	}
	/**
	 * Writes each string back to the attribute stored beside it, which restores a snapshot taken
	 * by GetOptVector.
	 */
	public void SetOptVector(int AOpt, TStringList AList)
	{
		int i = 0;
		{
			int __end = AList.getCount()-1;
			for (i = 0; i <= __end; i++) 
			{
				TDexiAttribute attribute = AList.getObjects(i) instanceof TDexiAttribute ? (TDexiAttribute)(AList.getObjects(i)) : null;
				attribute.setOptVal(AOpt, DelphiString.op_Implicit(AList.getStrings(i)));
			}
		}
	}
	/**
	 * For each basic attribute, it tries the value just below and just above its current range,
	 * re-evaluates, and records this attribute's resulting value in ALow or AHigh at the same
	 * index as in AVal. Index 0, and any step that runs off the scale, stays "".
	 */
	public void Sensitivity(int AOpt, TStringList AVal, TStringList ALow, TStringList AHigh)
	{
		
		class SensitivityLocals
		{
			private int MinB;
			private int MaxB;
			private int[] BSet;
			// Lowest and highest value contained in BSet
			private void CalcMinMax()
			{
				{
					MinB = -1;
					MaxB = -1;
					for (int i = 0, __end = (BSet!=null ? BSet.length : 0)-1; i <= __end; i++)
					 	{
					 		if (MinB<0 || BSet[i]<MinB)
							 	MinB = BSet[i];
					 		if (BSet[i]>MaxB)
							 	MaxB = BSet[i];
					 	}
				}
			}
		}
		
		int vx = 0;
		TDexiAttribute BAtr = null;
		SensitivityLocals locals = new SensitivityLocals();
		{
			GetOptVector(AOpt, AVal);
			try
			{
				ALow.Clear();
				AHigh.Clear();
				ALow.Add(DelphiString.op_Implicit(""));
				AHigh.Add(DelphiString.op_Implicit(""));
				int __end = AVal.getCount()-1;
				for (vx = 1; vx <= __end; vx++) 
				{
					BAtr = AVal.getObjects(vx) instanceof TDexiAttribute ? (TDexiAttribute)AVal.getObjects(vx) : null;
					ALow.Add(DelphiString.op_Implicit(""));
					AHigh.Add(DelphiString.op_Implicit(""));
					// An unscaled basic attribute keeps "" in both ALow and AHigh.
					if (BAtr.getScale() != null)
					{
						{
							locals.BSet = BAtr.getOptValues(AOpt);
							locals.CalcMinMax();
							// A basic value "1" on a 3-value scale gives MinB = MaxB = 1, so {0}
							// is tried for ALow and {2} for AHigh. An unset value decodes to the
							// whole scale, so neither step is tried.
							if (locals.MinB>0)
							{
								locals.MinB--;
								BAtr.setOptValues(AOpt, new int[]{ locals.MinB });
								EvalOpts(AOpt);
								ALow.setStrings(vx, DelphiString.op_Implicit(getOptVal(AOpt)));
								// An empty evaluation result is recorded as "*", keeping it apart
								// from the "" used for steps that were not tried.
								if (DelphiString.op_Equality(ALow.getStrings(vx), DelphiString.op_Implicit("")))
								 	ALow.setStrings(vx, DelphiString.op_Implicit('*'));
								BAtr.setOptVal(AOpt, DelphiString.op_Implicit(AVal.getStrings(vx)));
								setOptVal(AOpt, DelphiString.op_Implicit(AVal.getStrings(0)));
							}
							// Restoring the basic attribute and this attribute after each step
							// means the next step starts from the original values.
							if (locals.MaxB<BAtr.getScale().getCount()-1)
							{
								locals.MaxB++;
								BAtr.setOptValues(AOpt, new int[]{ locals.MaxB });
								EvalOpts(AOpt);
								AHigh.setStrings(vx, DelphiString.op_Implicit(getOptVal(AOpt)));
								if (DelphiString.op_Equality(AHigh.getStrings(vx), DelphiString.op_Implicit("")))
								 	AHigh.setStrings(vx, DelphiString.op_Implicit('*'));
								BAtr.setOptVal(AOpt, DelphiString.op_Implicit(AVal.getStrings(vx)));
								setOptVal(AOpt, DelphiString.op_Implicit(AVal.getStrings(0)));
							}
						}
					}
				}
			}
			finally
			{
				// Runs even if evaluation throws, restoring every value taken by GetOptVector and
				// recomputing the intermediate aggregates.
				SetOptVector(AOpt, AVal);
				EvalOpts(AOpt);
			}
		}
	}
	public TDexiAttribute getParent()
	{
		return FParent;
	}
	public TDexiAttribute getLink()
	{
		return FLink;
	}
	public TDexiFunction getFunct()
	{
		return FFunction;
	}
	public void setFunct(TDexiFunction value)
	{
		FFunction = value;
	}
	public TDexiScale getScale()
	{
		return FScale;
	}
	public void setScale(TDexiScale value)
	{
		FScale = value;
	}
	public TStringList getOptions()
	{
		return FOptions;
	}
	/**
	 * Joins the names from just below the root down to this attribute, with a leading separator.
	 * For root→A→B this gives "/A/B". A null or empty separator defaults to "/".
	 */
	public String ParentPath(String aSep)
	{
		String Result = null;
		{
			TDexiAttribute a;
			{
				if (RemObjects.Elements.RTL.String.IsNullOrEmpty(aSep)) aSep = "/";
				Result = getName();
				a = getParent();
				while (a != null && !a.getIsRoot())
				{
					Result = RemObjects.Elements.RTL.String.op_Addition(RemObjects.Elements.RTL.String.op_Addition(a.getName(), aSep), Result);
					a = a.getParent();
				}
				Result = RemObjects.Elements.RTL.String.op_Addition(aSep, Result);
			}
		}
		return Result;
	}
	/**
	 * Returns null when every separator clashes with some name on the path. A null argument falls
	 * back to __Global.SPathSeparators.
	 */
	public String SecureParentPath(Iterable<String> aSeparators)
	{
		String Result = null;
		{
			{
				if (aSeparators == null)
					aSeparators = Arrays.asList(__Global.SPathSeparators);
				Result = null;
				// Use the first separator that does not occur in any name on the path
				if (aSeparators != null)
					for (String lSep : aSeparators) 
					{
						Result = TryParentPath(lSep);
						if (Result != null)
							break;
					}
			}
		}
		return Result;
	}
	/**
	 * Returns the indices of the discrete scale values whose names match ANum. A name like "1-3"
	 * is split at the first non-numeric character into sl "1" and sh "3" and checked as a range;
	 * AIncLow and AIncHgh decide whether the ends are included. Any character other than a digit,
	 * ',' or '.' moves the collection to the next bound.
	 */
	public int[] NumValues(double ANum, boolean AIncLow, boolean AIncHgh)
	{
		int[] Result = null;
		int i = 0;
		int j = 0;
		int c = 0;
		String s = null;
		String sl = null;
		String sh = null;
		double l = 0D;
		double h = 0D;
		boolean IsIn = false;
		double d = 0D;
		{
			Result = new int[0];
			if (getScale() == null)
				return Result;
			int __end = getScale().getCount()-1;
			for (i = 0; i <= __end; i++) 
			{
				s = ((TDexiDiscreteScale)getScale()).getNames(i);
				
				sl = ""; sh = "";
				l = 0; h = 0;
				c = 1;
				// Collect the lower (sl) and upper (sh) numeric bound
				if (s!=null)
				{
					for (j = 0; j <= (s.length()-1); j++) 
					{
						char nj = 0;
						{
							nj = s.charAt(j);
							
							// A name starting with an operator, such as "<5", leaves sl empty: the
							// '<' moves c to 2, so the digits go into sh. That sends it to the
							// operator branch below.
							if (nj == ',' || nj == '.' || (nj >= '0' && nj <= '9'))
							{
								if (c == 1)
								{
									sl += s.charAt(j);
								}
								else if (c == 2)
								sh += s.charAt(j);
							}
							else c++;
						}
					}
				}
				try
				{
					if (!sl.equals("")) l = TorvaRa.__Global.StrToFlt(sl);
					if (!sh.equals("")) h = TorvaRa.__Global.StrToFlt(sh);
				}
				catch (Throwable e)
				{
					;
				}
				
				// A failed number conversion is swallowed above, leaving the bound at 0.
				if (sl.equals(""))
				{
					// "<=" and ">=" are tested before "<" and ">", so a two-character operator is
					// not taken for its one-character prefix.
					if (TorvaRa.__Global.Pos0("<=", s) == 0)
						IsIn = !((ANum>h));
					else if (TorvaRa.__Global.Pos0(">=", s) == 0)
					IsIn = !((ANum<h));
					else if (TorvaRa.__Global.Pos0("<", s) == 0)
					IsIn = !((ANum>=h));
					else if (TorvaRa.__Global.Pos0(">", s) == 0)
					IsIn = !((ANum<=h));
					else
					{
						d = ANum-h;
						IsIn = !((Math.abs(d)>=TorvaRa.__Global.FloatEps));
					}
				}
				else if (sh.equals(""))
				{
					// A plain number, e.g. "2": the number must equal it within 1E-12.
					IsIn = !((Math.abs(ANum-l)>=TorvaRa.__Global.FloatEps));
				}
				else
				{
					// With bounds 1 and 3, ANum 3 is in only when AIncHgh is true, and ANum 1 only
					// when AIncLow is true.
					if (AIncLow)
					{
						if (AIncHgh) IsIn = (ANum<l)? false : !((ANum>h));
						else IsIn = (ANum<l)? false : !((ANum>=h));
					}
					else
					{
						if (AIncHgh) IsIn = (ANum<=l)? false : !((ANum>h));
						else IsIn = (ANum<=l)? false : !((ANum>=h));
					}
				}
				if (IsIn)
				{
					VarParameter<int[]> parameter = new VarParameter<int[]>(Result);
					__Global.IntSetInclude(parameter, i);
					Result = parameter.Value;
				}
			}
		}
		return Result;
	}
	/**
	 * True only when AVals is exactly the full index range of the scale. It is false without a
	 * scale.
	 */
	public boolean IsAll(int[] AVals)
	{
		boolean Result = false;
		{
			if (getScale() == null)
				Result = false;
			else Result = __Global.IntSetEq(AVals, __Global.IntSet(0, getScale().getCount()-1));
		}
		return Result;
	}
	/**
	 * Joins the scale names of the members in scale order with ", ", for example the names of
	 * values 0 and 2. An empty set, a missing scale or a non-discrete scale yields "*".
	 */
	public String OptValToStr(int[] AVal)
	{
		String Result = null;
		{
			int v = 0;
			Result = "";
			if (getScale() == null || (((AVal!=null ? AVal.length : 0)==0)? 1 : 0) != 0)
			
				Result = "*";
			else if (!(getScale() instanceof TDexiDiscreteScale))
			 	Result = "*";
			else
			{
				int __end = getScale().getCount()-1;
				for (v = 0; v <= __end; v++) 
					if (__Global.IntSetMember(AVal, v))
					{
						if (!Result.equals(""))
						 	Result = RemObjects.Elements.RTL.String.op_Addition(Result, ", ");
						Result = RemObjects.Elements.RTL.String.op_Addition(Result, ((TDexiDiscreteScale)(getScale())).getNames(v));
					}
			}
		}
		return Result;
	}
	/**
	 * Builds one marker per level: '+' or '*' for this attribute depending on whether it is its
	 * parent's last input, and '%' or '|' for each ancestor below the root on the same test. The
	 * root returns "".
	 */
	public String TreeIndent()  throws Throwable
	{
		String Result = null;
		{
			TDexiAttribute LAtt = null;
			Result = "";
			if (getParent() == null)
				return Result;
			if (getParent().InpIndex(this) >= getParent().getInpCount()-1)
			 	Result = "+";
			else Result = "*";
			LAtt = getParent();
			while (LAtt.getParent() != null)
			{
				if (LAtt.getParent().InpIndex(LAtt) >= LAtt.getParent().getInpCount()-1)
				 	Result = RemObjects.Elements.RTL.String.op_Addition("%", Result);
				else Result = RemObjects.Elements.RTL.String.op_Addition("|", Result);
				LAtt = LAtt.getParent();
			}
			// The first marker belongs to the root's own child level and is dropped. For root→A→X
			// with A not last and X last, "|+" becomes "+", and a direct child of the root gets
			// "".
			Result = Result.substring(1);
		}
		return Result;
	}
	@Override
	public TDexiObject.MetaClass GetMetaClass()
	{
		return MetaClass.Instance;
	}
	
	/**
	 * Meta-class for TDexiAttribute. Its single Instance is returned by GetMetaClass, and new_
	 * builds an attribute from a name and description.
	 */
	public static class MetaClass extends TDexiObject.MetaClass
	{
		protected MetaClass()
		{
		}
		
		@Override public Class ActualType()
		{
			return TDexiAttribute.class;
		}
		public static final MetaClass Instance = new MetaClass();
		public Object new_(String AName, String ADesc)
		{
			return new TDexiAttribute(AName, ADesc);
		}
	}
}
