/*
 * Holds an attribute hierarchy model in memory and moves it to and from XML. Top-level attributes
 * hang as inputs under a hidden root attribute. A list of option names, with a per-option
 * selection array, sits beside that tree, along with a settings object. Loading runs LoadRoot,
 * then LoadItem recursively, then LoadScale and LoadFunct for each attribute; saving mirrors this
 * with SaveAttribute, SaveScale and SaveFunct, and writes most settings only when they differ from
 * their defaults. Option edits keep the name list, the selection array and every attribute's
 * per-option data in step by walking the tree from the root's inputs. Modify and Evaluation relink
 * same-named attributes and update the modified and evaluate flags.
 */
package LanlaDex;

import TorvaRa.TSetOfInt;

import TorvaRa.__Global;
import RemObjects.Elements.RTL.Consts;
import RemObjects.Elements.RTL.Delphi.DelphiString;
import RemObjects.Elements.RTL.Delphi.Object__Delphi;
import RemObjects.Elements.RTL.Delphi.TStringList;
import RemObjects.Elements.RTL.Delphi.TStrings;
import RemObjects.Elements.RTL.Environment;
import RemObjects.Elements.RTL.XmlDocument;
import RemObjects.Elements.RTL.XmlElement;
import RemObjects.Elements.RTL.XmlFormattingOptions;
import RemObjects.Elements.RTL.XmlWhitespaceStyle;

import com.remobjects.elements.linq.__Extensions;
import com.remobjects.elements.system.OutParameter;
import com.remobjects.elements.system.ValueTypeParameter;
import com.remobjects.elements.system.VarParameter;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Iterator;

/// <summary> 
/// All information about an attribute hierarchical model 
/// </summary> 
public class TDexiModel extends TDexiObject {
	/**
	 * Hidden root created by Clear; its name is "Root" and its inputs are the model's top-level
	 * attributes, which every tree walk in this class starts from.
	 */
	private TDexiAttribute FRoot;
	/**
	 * True after any change not yet saved; SaveToFile and SaveAllToStringList clear it, and
	 * LoadRoot clears it after loading.
	 */
	private boolean FModified;
	/**
	 * True when evaluation results are out of date; set by Clear and Modify, cleared only by
	 * Evaluation.
	 */
	private boolean FEvaluate;
	private TDexiDiscreteScale FDefaultScale; // Default scale
	private TStringList FOptions; // Model Options 
	/**
	 * Kept index-aligned with FOptions. Entries past its end, or every entry when it is null, read
	 * as selected, so it may be shorter than the option list.
	 */
	private int[] FSelected; // Selected status of options (1 = selected)
	/**
	 * Created once in the constructor and never replaced by Clear, so a load keeps earlier values
	 * for any setting the XML does not mention.
	 */
	private TDexiSettings FSettings;
	
	/**
	 * Returns the first top-level attribute, or null when the root has no inputs.
	 */
	public TDexiAttribute getFirst() {
		TDexiAttribute Result = null;
		if((FRoot == null ? 0 : (FRoot.getInpCount() > 0 ? 1 : 0)) != 0) {
			Result = FRoot.getInputs(0);
		} else {
			Result = null;
		}
		return Result;
	}
	
	/**
	 * The name of the first top-level attribute, not the model's own name that LoadRoot takes from
	 * the NAME element; empty when there are no attributes.
	 */
	public String getModelName() {
		String Result = null;
		final TDexiAttribute Frst = getFirst();
		if(Frst == null) {
			Result = "";
		} else {
			Result = Frst.getName();
		}
		
		return Result;
	}
	
	/**
	 * Drops the stored reference once the scale is no longer in the global object list, so a scale
	 * removed from that list is never handed out again.
	 */
	public TDexiDiscreteScale getDefaultScale() {
		TDexiDiscreteScale Result = null;
		if(FDefaultScale != null && (!LanlaDex.__Global.GlobalDexiList.Contains(FDefaultScale))) {
			FDefaultScale = null;
		}
		
		Result = FDefaultScale;
		return Result;
	}
	
	public boolean getSelected(int Idx) {
		boolean Result = false;
		// An index past the array's end reads as selected. For example, with two stored flags,
		// index 3 gives -1 + 2 = 1 < 3 and returns true without touching the array.
		if((FSelected != null ? FSelected.length : 0) - 1 < Idx) {
			Result = true;
		} else {
			Result = FSelected[Idx] == 1;
		}
		
		return Result;
	}
	
	public void setSelected(int Idx, boolean ASel) {
		// The array grows to Idx + 1 entries before the write, so setting an option that is not
		// yet tracked cannot go out of bounds; the new entries stay selected, as getSelected said.
		if((FSelected != null ? FSelected.length : 0) - 1 < Idx) {
			// Example: with 2 stored flags and Idx 4, the array gets 4 + 1 - 2 = 3 more entries of
			// 1 and ends with 5 entries.
			FSelected = __Global.ConcatenateIntArrays(FSelected, __Global.NewIntArray(Idx + 1 - (FSelected != null ? FSelected.length : 0), 1));
		}
		
		if(ASel) {
			FSelected[Idx] = 1;
		} else {
			FSelected[Idx] = 0;
		}
	}
	
	public boolean getLinking() {
		boolean Result = false;
		Result = FSettings.getLinking();
		return Result;
	}
	
	public boolean getUndoing() {
		boolean Result = false;
		Result = FSettings.getUndoing();
		return Result;
	}
	
	/**
	 * Always reports one group.
	 */
	public int getGroups() {
		int Result = 0;
		Result = 1;
		return Result;
	}
	
	/**
	 * The settings and option list must exist before Clear, because Clear empties FOptions.
	 */
	public TDexiModel() {
		FSettings = new TDexiSettings();
		FOptions = new TStringList();
		Clear();
	}
	
	public void Clear() {
		// The old root tree is freed before it is replaced; the old options and their selection go too.
		Object__Delphi.Free(FRoot);
		FOptions.Clear();
		FSelected = null;
		// The new root is made with an empty name and description and then named "Root". Both
		// flags are set so a cleared model counts as changed and needing evaluation.
		FRoot = new TDexiAttribute("", "");
		FRoot.setName("Root");
		FModified = true;
		FEvaluate = true;
	}
	
	/**
	 * Gives the attribute a new discrete scale and fills it from the SCALE element's children.
	 * AAtt is only read here, so the caller's reference is unchanged.
	 */
	public void LoadScale(XmlElement AItem, VarParameter<TDexiAttribute> AAtt) {
		// The catch-all with rethrow lets the checked IOException from closing an iterator leave
		// the method without a throws clause. The other loaders use the same wrapper.
		try {
			int j = 0;
			TDexiDiscreteScale Scl = null;
			String g = null;
			
			Scl = new TDexiDiscreteScale();
			AAtt.Value.setScale(Scl);
			
			if(AItem.getElements() != null) {
				final Iterator<XmlElement> iterator = AItem.getElements().iterator();
				if (iterator!= null)
					try {
						while (iterator.hasNext()) {
							final XmlElement LItem = iterator.next() ;
							// Only "NONE" and "DESC" are named; any other ORDER text, including an
							// empty one, gives ascending order. SaveScale writes no ORDER element
							// for ascending scales.
							if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "ORDER")) {
								if(RemObjects.Elements.RTL.String.op_Equality(LItem.getValue(), "NONE")) {
									Scl.setOrder(TDexiOrder.ordNone);
								} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getValue(), "DESC")) {
									Scl.setOrder(TDexiOrder.ordDescending);
								} else {
									Scl.setOrder(TDexiOrder.ordAscending);
								}
								
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "INTERVAL")) {
								Scl.setIsInterval(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "SCALEVALUE")) {
								// A value with no NAME or DESCRIPTION child is added with null for
								// that part.
								Scl.AddValue((LItem == null) ? null : (((LItem.FirstElementWithName("NAME",null)) == null) ? null : LItem.FirstElementWithName("NAME",null).getValue()), (LItem == null) ? null : (((LItem.FirstElementWithName("DESCRIPTION",null)) == null) ? null : LItem.FirstElementWithName("DESCRIPTION",null).getValue()));
							}
							
						}
					} finally {
						if (iterator instanceof Closeable)
							((Closeable)iterator).close() ;
					}
				
			}
			
			
			// The low and high bounds are reset to negative and positive infinity before the
			// groups are read.
			Scl.FBGLow = Consts.getNegativeInfinity();
			Scl.FBGHigh = Consts.getPositiveInfinity();
			j = 0;
			
			// A second pass sets the groups once every value exists. j counts only SCALEVALUE
			// children, so it matches the index of the value added for that element. Example:
			// groups BAD, none, GOOD call setBad(0) and setGood(2).
			if(AItem.getElements() != null) {
				final Iterator<XmlElement> iterator = AItem.getElements().iterator();
				if (iterator!= null)
					try {
						while (iterator.hasNext()) {
							final XmlElement LItem = iterator.next() ;
							if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "SCALEVALUE")) {
								g = (LItem == null) ? null : (((LItem.FirstElementWithName("GROUP",null)) == null) ? null : LItem.FirstElementWithName("GROUP",null).getValue());
								if(RemObjects.Elements.RTL.String.op_Equality(g, "BAD")) {
									if(!Scl.IsBad(j)) {
										Scl.setBad(j);
									}
									
								} else if(RemObjects.Elements.RTL.String.op_Equality(g, "GOOD")) {
									if(!Scl.IsGood(j)) {
										Scl.setGood(j);
									}
									
								}
								
								j ++ ;
							}
							
						}
					} finally {
						if (iterator instanceof Closeable)
							((Closeable)iterator).close() ;
					}
				
			}
		} catch(final Throwable ex) {
			throw rethrow(ex);
		}
		
	}
	
	/**
	 * Attaches a new function to the attribute, in both directions, and reads its rule columns.
	 * LOW, HIGH and ENTERED each hold one character per rule, and these characters become the last
	 * three characters of each rule string already in FList.
	 */
	public void LoadFunct(XmlElement AItem, VarParameter<TDexiAttribute> AAtt) {
		try {
			int i = 0;
			TDexiFunction Fnc = null;
			String l = null;
			String h = null;
			String e = null;
			char[] s = null;
			
			Fnc = new TDexiFunction();
			Fnc.setAttribute(AAtt.Value);
			AAtt.Value.setFunct(Fnc);
			
			l = "";
			h = "";
			e = "";
			
			if(AItem.getElements() != null) {
				final Iterator<XmlElement> iterator = AItem.getElements().iterator();
				if (iterator!= null)
					try {
						while (iterator.hasNext()) {
							final XmlElement LItem = iterator.next() ;
							if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "LOW")) {
								l = LItem.getValue();
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "HIGH")) {
								h = LItem.getValue();
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "ENTERED")) {
								e = LItem.getValue();
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "CONSIST")) {
								Fnc.setUseConsist(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "ROUNDING")) {
								Fnc.setRounding(__Global.StrToInt(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "WEIGHTS")) {
								Fnc.setUseWeights(true);
								Fnc.RequiredWeights = __Global.StrToFltArray(LItem.getValue());
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "LOCWEIGHTS")) {
								Fnc.ActualWeights = __Global.StrToFltArray(LItem.getValue());
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "NORMLOCWEIGHTS")) {
								Fnc.NormActualWeights = __Global.StrToFltArray(LItem.getValue());
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "DESCRIPTION")) {
								Fnc.setDescription(LoadDescription(LItem));
							}
							
						}
					} finally {
						if (iterator instanceof Closeable)
							((Closeable)iterator).close() ;
					}
				
			}
			
			
			// A missing HIGH means every rule's high value equals its low value; SaveFunct omits
			// HIGH in exactly that case.
			if(RemObjects.Elements.RTL.String.op_Equality(h, "")) {
				h = l;
			}
			
			if(l != null) {
				// Stops at whichever is shorter, the LOW text or the function's rule count, so
				// extra characters on either side are ignored.
				for(i = 0;i < l.length() && i < Fnc.getCount();i ++ ) {
					s = Fnc.FList.getStrings(i).ToCharArray();
					// Example: LOW "12", no HIGH, no ENTERED. Rule 0 ends with "11+" and rule 1
					// with "22+". The third-from-last character takes the low value, the
					// second-from-last the high value or else the low one, and the last the
					// entered mark or else '+'.
					s[(s != null ? s.length : 0) - 1 - 2] = l.charAt(i);
					s[(s != null ? s.length : 0) - 1 - 1] = l.charAt(i);
					if((h != null ? h.length() : 0) > i) {
						s[(s != null ? s.length : 0) - 1 - 1] = h.charAt(i);
					}
					
					if((e != null ? e.length() : 0) > i) {
						s[(s != null ? s.length : 0) - 1] = e.charAt(i);
					} else {
						s[(s != null ? s.length : 0) - 1] = '+';
					}
					
					Fnc.FList.setStrings(i, DelphiString.op_Implicit(__Global.CharsToString(s)));
				}
			}
		} catch(final Throwable ex) {
			throw rethrow(ex);
		}
		
	}
	
	/**
	 * Builds an attribute from NAME and DESCRIPTION. When AAtt.Value is null the new attribute
	 * becomes the result (a detached subtree); otherwise it is appended to AAtt.Value's inputs.
	 */
	public void LoadItem(XmlElement AItem, VarParameter<TDexiAttribute> AAtt) {
		try {
			TDexiAttribute NewAtt = null;
			
			NewAtt = new TDexiAttribute((AItem == null) ? null : (((AItem.FirstElementWithName("NAME",null)) == null) ? null : AItem.FirstElementWithName("NAME",null).getValue()), (AItem == null) ? null : (((AItem.FirstElementWithName("DESCRIPTION",null)) == null) ? null : AItem.FirstElementWithName("DESCRIPTION",null).getValue()));
			if(AAtt.Value == null) {
				AAtt.Value = NewAtt;
			} else {
				AAtt.Value.AddAttribute(NewAtt);
			}
			
			if(AItem.getElements() != null) {
				final Iterator<XmlElement> iterator = AItem.getElements().iterator();
				if (iterator!= null)
					try {
						while (iterator.hasNext()) {
							final XmlElement LItem = iterator.next() ;
							if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "ATTRIBUTE")) {
								{
									// The recursive call receives NewAtt as a non-null parent, so
									// the child is appended under it and the parameter comes back
									// holding NewAtt unchanged.
									final VarParameter<TDexiAttribute> param = new VarParameter<TDexiAttribute>(NewAtt) ;
									try {
										LoadItem(LItem, param);
									} finally {
										NewAtt = param.Value;
									}
								}
								
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "SCALE")) {
								{
									final VarParameter<TDexiAttribute> param = new VarParameter<TDexiAttribute>(NewAtt) ;
									try {
										LoadScale(LItem, param);
									} finally {
										NewAtt = param.Value;
									}
								}
								
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "OPTION")) {
								NewAtt.getOptions().Add(DelphiString.op_Implicit(LItem.getValue()));
							}
							
						}
					} finally {
						if (iterator instanceof Closeable)
							((Closeable)iterator).close() ;
					}
				
			}
			
			// FUNCTION is handled in a separate later pass, so the function is built only after
			// this attribute's inputs, scale and options exist, whatever order the XML lists them
			// in.
			if(AItem.getElements() != null) {
				final Iterator<XmlElement> iterator = AItem.getElements().iterator();
				if (iterator!= null)
					try {
						while (iterator.hasNext()) {
							final XmlElement LItem = iterator.next() ;
							if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "FUNCTION")) {
								{
									final VarParameter<TDexiAttribute> param = new VarParameter<TDexiAttribute>(NewAtt) ;
									try {
										LoadFunct(LItem, param);
									} finally {
										NewAtt = param.Value;
									}
								}
								
							}
							
						}
					} finally {
						if (iterator instanceof Closeable)
							((Closeable)iterator).close() ;
					}
				
			}
		} catch(final Throwable ex) {
			throw rethrow(ex);
		}
		
	}
	
	/**
	 * Plain text when the element has no child elements. Otherwise its LINE children are joined
	 * with the platform line break. Example: LINE "a", LINE "b" gives "a", a break, then "b".
	 */
	public String LoadDescription(XmlElement AItem) {
		try {
			String Result = null;
			
			if(__Extensions.Count(AItem.getElements()) == 0) {
				Result = AItem.getValue();
			} else {
				Result = "";
				if(AItem.getElements() != null) {
					final Iterator<XmlElement> iterator = AItem.getElements().iterator();
					if (iterator!= null)
						try {
							while (iterator.hasNext()) {
								final XmlElement LItem = iterator.next() ;
								if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "LINE")) {
									// A break is added only once the text is non-empty, so LINE
									// elements that arrive while the text is still empty add
									// nothing and leading empty lines disappear.
									if(!RemObjects.Elements.RTL.String.op_Equality(Result, "")) {
										Result = RemObjects.Elements.RTL.String.op_Addition(Result, Environment.getLineBreak());
									}
									
									Result = RemObjects.Elements.RTL.String.op_Addition(Result, LItem.getValue());
								}
								
							}
						} finally {
							if (iterator instanceof Closeable)
								((Closeable)iterator).close() ;
						}
					
				}
				
			}
			
			return Result;
		} catch(final Throwable ex) {
			throw rethrow(ex);
		}
	}
	
	/**
	 * Appends a DESCRIPTION element. Multi-line text is split at the platform line break into LINE
	 * children, which LoadDescription joins again; single-line text is stored as the element's
	 * value.
	 */
	public void SaveDescription(XmlElement AItem, String ADesc) {
		String d = null;
		XmlElement LItem = null;
		
		LItem = new XmlElement("DESCRIPTION");
		AItem.AddElement(LItem);
		if(__Global.Pos0(Environment.getLineBreak(), ADesc) >= 0) {
			d = ADesc;
			// Each NextElem call returns the next piece and writes the remaining text back through
			// the parameter. The loop ends when nothing is left.
			while(!RemObjects.Elements.RTL.String.op_Equality(d, "")) {
				final VarParameter<String> param = new VarParameter<String>(d) ;
				String s;
				try {
					s = __Global.NextElem(param, Environment.getLineBreak());
				} finally {
					d = param.Value;
				}
				
				LItem.AddElement(new XmlElement("LINE",s));
			}
		} else {
			LItem.setValue(ADesc);
		}
		
	}
	
	/**
	 * Replaces the whole model with the contents of a DEXi element. Top-level ATTRIBUTE elements
	 * are appended under the fresh root. LINKING and EVALCOL are also accepted directly here,
	 * besides inside SETTINGS.
	 */
	public void LoadRoot(XmlElement AItem) {
		try {
			TDexiAttribute R = null;
			
			// Clear happens only after the XML has been parsed by the caller, so a parse failure
			// in the string-list loader leaves the current model untouched.
			Clear();
			
			R = getRoot();
			if(AItem.getElements() != null) {
				final Iterator<XmlElement> iterator = AItem.getElements().iterator();
				if (iterator!= null)
					try {
						while (iterator.hasNext()) {
							final XmlElement LItem = iterator.next() ;
							if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "ATTRIBUTE")) {
								{
									final VarParameter<TDexiAttribute> param = new VarParameter<TDexiAttribute>(R) ;
									try {
										LoadItem(LItem, param);
									} finally {
										R = param.Value;
									}
								}
								
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "SETTINGS")) {
								LoadSettings(LItem);
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "OPTION")) {
								FOptions.Add(DelphiString.op_Implicit(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "NAME")) {
								setName(LItem.getValue());
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "DESCRIPTION")) {
								setDescription(LoadDescription(LItem));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "LINKING")) {
								getSettings().setLinking(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "EVALCOL")) {
								getSettings().setEvalColumns(__Global.StrToInt(LItem.getValue()));
							}
							
						}
					} finally {
						if (iterator instanceof Closeable)
							((Closeable)iterator).close() ;
					}
				
			}
			
			// Modify relinks the loaded attributes and marks evaluation as due. The modified flag
			// is then cleared so a freshly loaded model counts as unchanged.
			Modify();
			FModified = false;
		} catch(final Throwable ex) {
			throw rethrow(ex);
		}
	}
	
	/**
	 * Copies each recognised child into the settings object. Unknown elements are skipped, and
	 * settings that are absent keep their current values.
	 */
	public void LoadSettings(XmlElement AItem) {
		try {
			if(AItem.getElements() != null) {
				final Iterator<XmlElement> iterator = AItem.getElements().iterator();
				if (iterator!= null)
					try {
						while (iterator.hasNext()) {
							final XmlElement LItem = iterator.next() ;
							if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "LINKING")) {
								getSettings().setLinking(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "UNDOING")) {
								getSettings().setUndoing(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "REPORTS")) {
								getSettings().setSelectedReports(new TSetOfInt(LanlaDex.__Global.StrToIntSet(LItem.getValue())));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "HTML")) {
								getSettings().setRptHtml(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "DEFBROWSER")) {
								getSettings().setDefBrowser(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "WEIGHTS")) {
								getSettings().setSelectedWeights(new TSetOfInt(LanlaDex.__Global.StrToIntSet(LItem.getValue())));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "PAGEBREAK")) {
								getSettings().setPagebreak(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "BADCOLOR")) {
								// The stored color text is prefixed with "$" before parsing.
								getSettings().setBadColor(__Global.StrToInt(RemObjects.Elements.RTL.String.op_Addition("$", LItem.getValue())));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "GOODCOLOR")) {
								getSettings().setGoodColor(__Global.StrToInt(RemObjects.Elements.RTL.String.op_Addition("$", LItem.getValue())));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "WEIGHTDEC")) {
								getSettings().setWeightDec(__Global.StrToInt(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "EVALCOL")) {
								getSettings().setEvalColumns(__Global.StrToInt(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "EVALTRIM")) {
								getSettings().setEvalTrim(__Global.StrToInt(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "SHOWWEIGHTS")) {
								getSettings().setFncShowWeights(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "SHOWNUM")) {
								getSettings().setFncShowNum(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "COMPLEX")) {
								getSettings().setFncComplex(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "ENTERED")) {
								getSettings().setFncEntered(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "FONTSIZE")) {
								getSettings().setFontSize(__Global.StrToInt(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "FONTNAME")) {
								getSettings().setFontName(LItem.getValue());
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "OPTDATATYPE")) {
								// Only "Zero" and "Text" are named; any other text selects odtOne,
								// the value SaveSettings leaves unwritten. FNCDATATYPE below works
								// the same way.
								if(RemObjects.Elements.RTL.String.op_Equality(LItem.getValue(), "Zero")) {
									getSettings().setOptDataType(TOptDataType.odtZero);
								} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getValue(), "Text")) {
									getSettings().setOptDataType(TOptDataType.odtText);
								} else {
									getSettings().setOptDataType(TOptDataType.odtOne);
								}
								
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "OPTDATAALL")) {
								getSettings().setOptDataAll(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "OPTTRANSPOSE")) {
								getSettings().setOptTranspose(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "OPTLEVELS")) {
								getSettings().setOptLevels(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "FNCDATATYPE")) {
								if(RemObjects.Elements.RTL.String.op_Equality(LItem.getValue(), "Zero")) {
									getSettings().setFncDataType(TOptDataType.odtZero);
								} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getValue(), "Text")) {
									getSettings().setFncDataType(TOptDataType.odtText);
								} else {
									getSettings().setFncDataType(TOptDataType.odtOne);
								}
								
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "FNCDATAALL")) {
								getSettings().setFncDataAll(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "FNCFORMATTYPE")) {
								// Any text other than "Tab" or "Col" selects fftSgn.
								if(RemObjects.Elements.RTL.String.op_Equality(LItem.getValue(), "Tab")) {
									getSettings().setFncFormatType(TFncFormatType.fftTab);
								} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getValue(), "Col")) {
									getSettings().setFncFormatType(TFncFormatType.fftCol);
								} else {
									getSettings().setFncFormatType(TFncFormatType.fftSgn);
								}
								
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "FNCSTATUS")) {
								getSettings().setFncStatus(__Global.StrToBoolean(LItem.getValue()));
							} else if(RemObjects.Elements.RTL.String.op_Equality(LItem.getLocalName(), "PROTECTMODEL")) {
								getSettings().setModelProtect(__Global.StrToBoolean(LItem.getValue()));
							}
							
						}
					} finally {
						if (iterator instanceof Closeable)
							((Closeable)iterator).close() ;
					}
				
			}
		} catch(final Throwable ex) {
			throw rethrow(ex);
		}
		
	}
	
	/**
	 * The model is cleared before the file is read, so after a read or format error the model is
	 * left empty.
	 */
	public void LoadFromFile(String FN) throws Throwable {
		XmlDocument XmlDoc = null;
		
		Clear();
		
		try {
			// Any failure while reading or parsing is replaced by an EDexiError that names the
			// file.
			XmlDoc = XmlDocument.FromFile(FN);
		} catch(final Throwable e) {
			throw new EDexiError(RemObjects.Elements.RTL.String.Format("Error loading file \"{0}\"", FN));
		}
		
		// The root element must be named "DEXi", the name SaveToFile writes.
		if(!RemObjects.Elements.RTL.String.op_Equality(XmlDoc.getRoot().getLocalName(), "DEXi")) {
			throw new EDexiError(RemObjects.Elements.RTL.String.Format("Unsupported file format: \"{0}\"", FN));
		}
		
		LoadRoot(XmlDoc.getRoot());
	}
	
	/**
	 * Loads a whole model from XML text such as SaveAllToStringList produces. A null list is
	 * parsed as empty text, and parse errors become EDexiError.
	 */
	public void LoadAllFromStringList(TStringList S) throws Throwable {
		XmlDocument XmlDoc = null;
		
		try {
			DelphiString text = (S == null) ? null : S.getText();
			if(text == null) {
				text = new DelphiString();
			}
			XmlDoc = XmlDocument.FromString(DelphiString.op_Implicit(text));
		} catch(final Throwable e) {
			throw new EDexiError("Unsupported string format");
		}
		
		if(!RemObjects.Elements.RTL.String.op_Equality(XmlDoc.getRoot().getLocalName(), "DEXi")) {
			throw new EDexiError(RemObjects.Elements.RTL.String.Format("Unsupported file format: \"{0}\"", "SavedList"));
		}
		
		LoadRoot(XmlDoc.getRoot());
	}
	
	/**
	 * Parses a SUBTREE document and builds its first ATTRIBUTE as a new attribute tree that is not
	 * attached to this model. Returns null when there is no ATTRIBUTE element.
	 */
	public TDexiAttribute LoadFromStringList(TStringList AList) {
		try {
			TDexiAttribute Result = null;
			XmlDocument XmlDoc = null;
			XmlElement AttItem = null;
			
			Result = null;
			
			try {
				DelphiString text = (AList == null) ? null : AList.getText();
				if(text == null) {
					text = new DelphiString();
				}
				XmlDoc = XmlDocument.FromString(DelphiString.op_Implicit(text));
			} catch(final Throwable e) {
				throw new EDexiError("Unsupported string format");
			}
			
			if(!RemObjects.Elements.RTL.String.op_Equality(XmlDoc.getRoot().getLocalName(), "SUBTREE")) {
				throw new EDexiError("Unsupported string format");
			}
			
			AttItem = (XmlDoc.getRoot() == null) ? null : XmlDoc.getRoot().FirstElementWithName("ATTRIBUTE",null);
			if(AttItem != null) {
				// Starting from null makes LoadItem return the new attribute rather than append it
				// to an existing one.
				final VarParameter<TDexiAttribute> param = new VarParameter<TDexiAttribute>(Result) ;
				try {
					LoadItem(AttItem, param);
				} finally {
					Result = param.Value;
				}
			}
			
			return Result;
		} catch(final Throwable ex) {
			throw rethrow(ex);
		}
	}
	
	/**
	 * Writes the function of AAtt as a FUNCTION element under AItem and does nothing when AAtt or
	 * its function is null. The last three characters of each rule string become the LOW, HIGH and
	 * ENTERED columns that LoadFunct splits back.
	 */
	public void SaveFunct(TDexiAttribute AAtt, XmlElement AItem) {
		int i = 0;
		XmlElement FncItem = null;
		char[] s = null;
		char[] l = null;
		char[] h = null;
		char[] e = null;
		
		if((AAtt == null ? 1 : ((AAtt.getFunct() == null ? 1 : 0)) != 0 ? 1 : 0) != 0) {
			return;
		}
		
		FncItem = new XmlElement("FUNCTION");
		if(!RemObjects.Elements.RTL.String.op_Equality(AAtt.getFunct().getDescription(), "")) {
			SaveDescription(FncItem, AAtt.getFunct().getDescription());
		}
		
		l = new char[AAtt.getFunct().getCount()];
		h = new char[AAtt.getFunct().getCount()];
		e = new char[AAtt.getFunct().getCount()];
		
		for(final int last = (AAtt.getFunct().getCount()) - 1;(i <= last);i ++ ) {
			s = AAtt.getFunct().FList.getStrings(i).ToCharArray();
			l[i] = s[(s != null ? s.length : 0) - 3];
			h[i] = s[(s != null ? s.length : 0) - 2];
			e[i] = s[(s != null ? s.length : 0) - 1];
		}
		FncItem.AddElement(new XmlElement("LOW", __Global.CharsToString(l)));
		// HIGH is written only when it differs from LOW, which LoadFunct copies into HIGH when it
		// is missing.
		if(!RemObjects.Elements.RTL.String.op_Equality(__Global.CharsToString(h), __Global.CharsToString(l))) {
			FncItem.AddElement(new XmlElement("HIGH", __Global.CharsToString(h)));
		}
		
		// ENTERED is written only when fewer rules are entered than exist. When it is missing,
		// LoadFunct marks every rule '+'.
		if(AAtt.getFunct().getCount() > AAtt.getFunct().getEntCount()) {
			FncItem.AddElement(new XmlElement("ENTERED", __Global.CharsToString(e)));
		}
		
		if(AAtt.getFunct().getUseWeights()) {
			FncItem.AddElement(new XmlElement("WEIGHTS", __Global.FltArrayToStr(AAtt.getFunct().RequiredWeights)));
			FncItem.AddElement(new XmlElement("LOCWEIGHTS", __Global.FltArrayToStr(AAtt.getFunct().ActualWeights, 2)));
			FncItem.AddElement(new XmlElement("NORMLOCWEIGHTS", __Global.FltArrayToStr(AAtt.getFunct().NormActualWeights, 2)));
		}
		
		// CONSIST is written only when false and ROUNDING only when non-zero, so the loader's
		// defaults cover the omitted cases.
		if(!AAtt.getFunct().getUseConsist()) {
			FncItem.AddElement(new XmlElement("CONSIST", __Global.BooleanToStr(AAtt.getFunct().getUseConsist())));
		}
		
		if(AAtt.getFunct().getRounding() != 0) {
			FncItem.AddElement(new XmlElement("ROUNDING", __Global.IntToStr(AAtt.getFunct().getRounding())));
		}
		
		AItem.AddElement(FncItem);
	}
	
	/**
	 * Writes the scale of AAtt as a SCALE element and skips a null attribute or scale. Values,
	 * with their groups, are written only for discrete scales.
	 */
	public void SaveScale(TDexiAttribute AAtt, XmlElement AItem) {
		int i = 0;
		XmlElement SclItem = null;
		XmlElement ValItem = null;
		
		if((AAtt == null ? 1 : ((AAtt.getScale() == null ? 1 : 0)) != 0 ? 1 : 0) != 0) {
			return;
		}
		
		SclItem = new XmlElement("SCALE");
		// Ascending order writes no ORDER element, matching LoadScale's fallback for missing or
		// unknown order text.
		switch(AAtt.getScale().getOrder()) {
			case ordNone:
				SclItem.AddElement(new XmlElement("ORDER", "NONE"));
			break;
			case ordDescending:
				SclItem.AddElement(new XmlElement("ORDER", "DESC"));
			break;
			}
		
		if(!AAtt.getScale().getIsInterval()) {
			SclItem.AddElement(new XmlElement("INTERVAL", __Global.BooleanToStr(AAtt.getScale().getIsInterval())));
		}
		
		if(AAtt.getScale() instanceof TDexiDiscreteScale) {
			final TDexiDiscreteScale Scl;
			Scl = (TDexiDiscreteScale)AAtt.getScale();
			for(final int last = (Scl.getCount()) - 1;(i <= last);i ++ ) {
				ValItem = new XmlElement("SCALEVALUE");
				if(!RemObjects.Elements.RTL.String.op_Equality(Scl.getNames(i), "")) {
					ValItem.AddElement(new XmlElement("NAME", Scl.getNames(i)));
				}
				
				if(!RemObjects.Elements.RTL.String.op_Equality(Scl.getDescriptions(i), "")) {
					ValItem.AddElement(new XmlElement("DESCRIPTION", Scl.getDescriptions(i)));
				}
				
				// A value marked both bad and good is written as BAD only.
				if(Scl.IsBad(i)) {
					ValItem.AddElement(new XmlElement("GROUP", "BAD"));
				} else if(Scl.IsGood(i)) {
					ValItem.AddElement(new XmlElement("GROUP", "GOOD"));
				}
				
				SclItem.AddElement(ValItem);
			}
		}
		
		AItem.AddElement(SclItem);
	}
	
	/**
	 * Writes AAtt, and recursively its inputs, as nested ATTRIBUTE elements in depth-first order.
	 * A null attribute writes nothing. Empty name and description are omitted.
	 */
	public void SaveAttribute(TDexiAttribute AAtt, XmlElement AItem) {
		XmlElement NewItem = null;
		int i = 0;
		
		if(AAtt == null) {
			return;
		}
		
		NewItem = new XmlElement("ATTRIBUTE");
		if(!RemObjects.Elements.RTL.String.op_Equality(AAtt.getName(), "")) {
			NewItem.AddElement(new XmlElement("NAME", AAtt.getName()));
		}
		
		if(!RemObjects.Elements.RTL.String.op_Equality(AAtt.getDescription(), "")) {
			NewItem.AddElement(new XmlElement("DESCRIPTION", AAtt.getDescription()));
		}
		
		if(AAtt.getScale() != null) {
			SaveScale(AAtt, NewItem);
		}
		
		if(AAtt.getFunct() != null) {
			SaveFunct(AAtt, NewItem);
		}
		
		// Each attribute's per-option entries are written in option order as OPTION elements,
		// which LoadItem reads back into that attribute's option list.
		for(final int last = (AAtt.FOptions.getCount()) - 1;(i <= last);i ++ ) {
			NewItem.AddElement(new XmlElement("OPTION", DelphiString.op_Implicit(AAtt.FOptions.getStrings(i))));
		}
		
		AItem.AddElement(NewItem);
		i = 0;
		for(final int last = (AAtt.getInpCount()) - 1;(i <= last);i ++ ) {
			SaveAttribute(AAtt.getInputs(i), NewItem);
		}
		
	}
	
	/**
	 * Appends a SETTINGS element that holds only settings differing from their defaults. For
	 * example, LINKING is written only when true, UNDOING only when false, and FONTSIZE only when
	 * not 10.
	 */
	public void SaveSettings(XmlElement XmlItem) {
		XmlElement SetItem = null;
		String s = null;
		
		SetItem = new XmlElement("SETTINGS");
		XmlItem.AddElement(SetItem);
		if(getLinking()) {
			SetItem.AddElement(new XmlElement("LINKING", __Global.BooleanToStr(getLinking())));
		}
		
		if(!getUndoing()) {
			SetItem.AddElement(new XmlElement("UNDOING", __Global.BooleanToStr(getUndoing())));
		}
		
		if(getSettings().getRptHtml()) {
			SetItem.AddElement(new XmlElement("HTML", __Global.BooleanToStr(getSettings().getRptHtml())));
		}
		
		if(getSettings().getDefBrowser()) {
			SetItem.AddElement(new XmlElement("DEFBROWSER", __Global.BooleanToStr(getSettings().getDefBrowser())));
		}
		
		// Report and weight selections are omitted when they hold the full set 0 to 255.
		if(!LanlaDex.__Global.IntSetEq(getSettings().getSelectedReports().getMembers(), LanlaDex.__Global.IntSet(0, 255))) {
			SetItem.AddElement(new XmlElement("REPORTS", LanlaDex.__Global.IntSetToStr(getSettings().getSelectedReports().getMembers())));
		}
		
		if(!LanlaDex.__Global.IntSetEq(getSettings().getSelectedWeights().getMembers(), LanlaDex.__Global.IntSet(0, 255))) {
			SetItem.AddElement(new XmlElement("WEIGHTS", LanlaDex.__Global.IntSetToStr(getSettings().getSelectedWeights().getMembers())));
		}
		
		if(getSettings().getPagebreak()) {
			SetItem.AddElement(new XmlElement("PAGEBREAK", __Global.BooleanToStr(getSettings().getPagebreak())));
		}
		
		if(getSettings().getWeightDec() != 0) {
			SetItem.AddElement(new XmlElement("WEIGHTDEC", __Global.IntToStr(getSettings().getWeightDec())));
		}
		
		// EVALCOL is omitted both for 0 and for 5.
		if((getSettings().getEvalColumns() == 0 ? 0 : ((getSettings().getEvalColumns() != 5 ? 1 : 0))) != 0) {
			SetItem.AddElement(new XmlElement("EVALCOL", __Global.IntToStr(getSettings().getEvalColumns())));
		}
		
		if(getSettings().getEvalTrim() != 0) {
			SetItem.AddElement(new XmlElement("EVALTRIM", __Global.IntToStr(getSettings().getEvalTrim())));
		}
		
		if(!getSettings().getFncShowWeights()) {
			SetItem.AddElement(new XmlElement("SHOWWEIGHTS", __Global.BooleanToStr(getSettings().getFncShowWeights())));
		}
		
		if(!getSettings().getFncShowNum()) {
			SetItem.AddElement(new XmlElement("SHOWNUM", __Global.BooleanToStr(getSettings().getFncShowNum())));
		}
		
		if(!getSettings().getFncComplex()) {
			SetItem.AddElement(new XmlElement("COMPLEX", __Global.BooleanToStr(getSettings().getFncComplex())));
		}
		
		if(getSettings().getFncEntered()) {
			SetItem.AddElement(new XmlElement("ENTERED", __Global.BooleanToStr(getSettings().getFncEntered())));
		}
		
		if(getSettings().getFontSize() != 10) {
			SetItem.AddElement(new XmlElement("FONTSIZE", __Global.IntToStr(getSettings().getFontSize())));
		}
		
		if(!RemObjects.Elements.RTL.String.op_Equality(getSettings().getFontName(), "Arial")) {
			SetItem.AddElement(new XmlElement("FONTNAME", getSettings().getFontName()));
		}
		
		if(getSettings().getOptDataType() != TOptDataType.odtOne) {
			switch(getSettings().getOptDataType()) {
				case odtZero:
					s = "Zero";
				break;
				case odtText:
					s = "Text";
				break;
				default :
					s = "One";
				break;
				}
			SetItem.AddElement(new XmlElement("OPTDATATYPE", s));
		}
		
		if(!getSettings().getOptDataAll()) {
			SetItem.AddElement(new XmlElement("OPTDATAALL", __Global.BooleanToStr(getSettings().getOptDataAll())));
		}
		
		if(getSettings().getOptTranspose()) {
			SetItem.AddElement(new XmlElement("OPTTRANSPOSE", __Global.BooleanToStr(getSettings().getOptTranspose())));
		}
		
		if(!getSettings().getOptLevels()) {
			SetItem.AddElement(new XmlElement("OPTLEVELS", __Global.BooleanToStr(getSettings().getOptLevels())));
		}
		
		if(getSettings().getFncDataType() != TOptDataType.odtOne) {
			switch(getSettings().getFncDataType()) {
				case odtZero:
					s = "Zero";
				break;
				case odtText:
					s = "Text";
				break;
				default :
					s = "One";
				break;
				}
			SetItem.AddElement(new XmlElement("FNCDATATYPE", s));
		}
		
		if(!getSettings().getFncDataAll()) {
			SetItem.AddElement(new XmlElement("FNCDATAALL", __Global.BooleanToStr(getSettings().getFncDataAll())));
		}
		
		if(getSettings().getFncFormatType() != TFncFormatType.fftCol) {
			switch(getSettings().getFncFormatType()) {
				case fftTab:
					s = "Tab";
				break;
				case fftCol:
					s = "Col";
				break;
				default :
					s = "Sgn";
				break;
				}
			SetItem.AddElement(new XmlElement("FNCFORMATTYPE", s));
		}
		
		if(getSettings().getFncStatus()) {
			SetItem.AddElement(new XmlElement("FNCSTATUS", __Global.BooleanToStr(getSettings().getFncStatus())));
		}
		
		if(getSettings().getModelProtect()) {
			SetItem.AddElement(new XmlElement("PROTECTMODEL", __Global.BooleanToStr(getSettings().getModelProtect())));
		}
		
	}
	
	/**
	 * Writes the full model as a UTF-8 DEXi file. VERSION and CREATED come first, then name,
	 * description, options, settings and the top-level attributes. The root itself is not written,
	 * only its inputs.
	 */
	public void SaveToFile(String FN) throws Throwable {
		XmlElement XmlItem = null;
		XmlDocument Doc = null;
		XmlFormattingOptions XmlFormat = null;
		int i = 0;
		
		XmlItem = new XmlElement("DEXi");
		// The version text is built by metaVersionString: major 5 and minor 2 give "5.02", with
		// the minor part padded to two digits.
		XmlItem.AddElement(new XmlElement("VERSION", TDexiModel.VersionString()));
		XmlItem.AddElement(new XmlElement("CREATED", LanlaDex.__Global.ISODateTimeStr(RemObjects.Elements.RTL.Delphi.__Global.Now())));
		if(!RemObjects.Elements.RTL.String.op_Equality(getName(), "")) {
			XmlItem.AddElement(new XmlElement("NAME", getName()));
		}
		
		if(!RemObjects.Elements.RTL.String.op_Equality(getDescription(), "")) {
			XmlItem.AddElement(new XmlElement("DESCRIPTION", getDescription()));
		}
		
		for(final int last = (FOptions.getCount()) - 1;(i <= last);i ++ ) {
			XmlItem.AddElement(new XmlElement("OPTION", DelphiString.op_Implicit(FOptions.getStrings(i))));
		}
		
		SaveSettings(XmlItem);
		i = 0;
		for(final int last = (getRoot().getInpCount()) - 1;(i <= last);i ++ ) {
			SaveAttribute(getRoot().getInputs(i), XmlItem);
		}
		
		Doc = XmlDocument.WithRootElement(XmlItem);
		Doc.setEncoding("UTF-8");
		XmlFormat = new XmlFormattingOptions();
		// One-space indentation with a new line per element; whitespace around text is preserved
		// so multi-line values survive.
		XmlFormat.WhitespaceStyle = XmlWhitespaceStyle.PreserveWhitespaceAroundText;
		XmlFormat.NewLineForElements = true;
		XmlFormat.Indentation = " ";
		Doc.SaveToFile(FN, XmlFormat);
		// Reached only when the save did not throw, so a failed save leaves the model marked
		// modified.
		FModified = false;
	}
	
	/**
	 * Writes one attribute subtree under a SUBTREE element into AList, the format
	 * LoadFromStringList reads. A null attribute saves the hidden root, with all top-level
	 * attributes as its inputs.
	 */
	public void SaveToStringList(TDexiAttribute AAtt, TStringList AList) {
		XmlElement XmlItem = null;
		
		if(AAtt == null) {
			AAtt = getRoot();
		}
		
		XmlItem = new XmlElement("SUBTREE");
		SaveAttribute(AAtt, XmlItem);
		AList.setText(DelphiString.op_Implicit(XmlItem.toString()));
	}
	
	/**
	 * Same content and order as SaveToFile but without VERSION and CREATED, and stored as text in
	 * AList. It also marks the model unmodified.
	 */
	public void SaveAllToStringList(TStringList AList) {
		XmlElement XmlItem = null;
		int i = 0;
		
		XmlItem = new XmlElement("DEXi");
		if(!RemObjects.Elements.RTL.String.op_Equality(getName(), "")) {
			XmlItem.AddElement(new XmlElement("NAME", getName()));
		}
		
		if(!RemObjects.Elements.RTL.String.op_Equality(getDescription(), "")) {
			XmlItem.AddElement(new XmlElement("DESCRIPTION", getDescription()));
		}
		
		for(final int last = (FOptions.getCount()) - 1;(i <= last);i ++ ) {
			XmlItem.AddElement(new XmlElement("OPTION", DelphiString.op_Implicit(FOptions.getStrings(i))));
		}
		
		SaveSettings(XmlItem);
		i = 0;
		for(final int last = (getRoot().getInpCount()) - 1;(i <= last);i ++ ) {
			SaveAttribute(getRoot().getInputs(i), XmlItem);
		}
		
		AList.setText(DelphiString.op_Implicit(XmlItem.toString()));
		FModified = false;
	}
	
	/**
	 * Writes one tab-separated line per attribute, depth first, through SaveTreeToTabFileAtt,
	 * starting at depth 0 for each top-level attribute.
	 */
	public void SaveTreeToTabFile(String FN) {
		int i = 0;
		TStringList F = null;
		
		F = new TStringList();
		for(final int last = (getRoot().getInpCount()) - 1;(i <= last);i ++ ) {
			SaveTreeToTabFileAtt(getRoot().getInputs(i), 0, F);
		}
		F.SaveToFile(DelphiString.op_Implicit(FN));
	}
	
	/**
	 * Copies a subtree by writing it to SUBTREE XML text and loading that text back as a detached
	 * tree; a null attribute copies the root.
	 */
	public TDexiAttribute CloneSubtree(TDexiAttribute AAtt) {
		TDexiAttribute Result = null;
		TStringList List = null;
		Throwable e = null;
		
		List = new TStringList();
		try {
			SaveToStringList(AAtt, List);
			Result = LoadFromStringList(List);
		} catch(final Throwable ex) {
			e = ex;
		}
		
		// The temporary list is freed before any caught error is rethrown, so it is released on
		// both paths.
		Object__Delphi.Free(List);
		if(e != null) {
			throw rethrow(e);
		}
		
		return Result;
	}
	
	/**
	 * Fills a new statistics record. Counts of top-level options come from FOptions, and the
	 * attribute counts, depth and width come from walking every top-level attribute from level 0.
	 */
	public void Statistics(final @OutParameter @ValueTypeParameter VarParameter<TDexiModelStatistics> ModStat) {
		final StatisticsLocals locals = new StatisticsLocals();
		locals.ModStat = ModStat.Value;
		Throwable e = null;
		try {
			locals.ModStat = new TDexiModelStatistics();
			locals.ModStat.Attributes = 0;
			locals.ModStat.BasicAttributes = 0;
			locals.ModStat.AggregateAttributes = 0;
			locals.ModStat.LinkedAttributes = 0;
			locals.ModStat.ChainAttributes = 0;
			locals.ModStat.Scales = 0;
			locals.ModStat.Functions = 0;
			locals.ModStat.Options = 0;
			locals.ModStat.Depth = 0;
			locals.ModStat.Width = 0;
			locals.d = 0;
			locals.w = 0;
			if(FOptions == null) {
				locals.ModStat.Options = 0;
			} else {
				locals.ModStat.Options = FOptions.getCount();
			}
			
			for(int last = (getRoot().getInpCount()) - 1, i = 0;(i <= last);i ++ ) {
				locals.CountAttributes(getRoot().getInputs(i), 0);
			}
			locals.ModStat.Depth = locals.d;
			// Width is w averaged over aggregate attributes. It stays 0 when there are none, which
			// avoids a division by zero.
			if(locals.ModStat.AggregateAttributes > 0) {
				locals.ModStat.Width = locals.w / locals.ModStat.AggregateAttributes;
			}
			
		} catch(final Throwable ex) {
			e = ex;
		}
		
		// The record is handed back even when counting failed, so the caller sees partial counts
		// before the error is rethrown.
		ModStat.Value = locals.ModStat;
		if(e != null) {
			throw rethrow(e);
		}
		
	}
	
	/**
	 * Any structural change goes through here: the model is marked changed and due for evaluation,
	 * and links are rebuilt.
	 */
	public void Modify() {
		FModified = true;
		FEvaluate = true;
		LinkAttributes();
	}
	
	/**
	 * Clears Str and refills it through AddScale, first from Attr when one is given and then from
	 * every top-level attribute. A null CompScale puts an "<undefined>" entry with no object
	 * first.
	 */
	public void GetScaleStrings(TStrings Str, TDexiAttribute Attr, TDexiScale CompScale) {
		final GetScaleStringsLocals locals = new GetScaleStringsLocals();
		locals.CompScale = CompScale;
		locals.Str = Str;
		locals.Str.Clear();
		if(locals.CompScale == null) {
			locals.Str.AddObject(DelphiString.op_Implicit("<undefined>"), null);
		}
		
		if(Attr != null) {
			locals.AddScale(Attr);
		}
		
		for(int last = (getRoot().getInpCount()) - 1, i = 0;(i <= last);i ++ ) {
			locals.AddScale(getRoot().getInputs(i));
		}
		
	}
	
	public void GetDifferentScales(TStrings Str) {
		final GetDifferentScalesLocals locals = new GetDifferentScalesLocals();
		locals.Str = Str;
		locals.Str.Clear();
		for(int last = (getRoot().getInpCount()) - 1, i = 0;(i <= last);i ++ ) {
			locals.AddScale(getRoot().getInputs(i));
		}
		
	}
	
	/**
	 * Only the name list grows. FSelected is left as is, and the new option reads as selected
	 * because it lies past the array's end.
	 */
	public void AddOption(String Name) {
		FOptions.Add(DelphiString.op_Implicit(Name));
	}
	
	/**
	 * Inserts the option name at Idx, then lets every attribute insert its per-option data at the
	 * same index through InsOpts.
	 */
	public void InsertOption(int Idx, String Name) {
		final InsertOptionLocals locals = new InsertOptionLocals();
		locals.Idx = Idx;
		FOptions.Insert(locals.Idx, DelphiString.op_Implicit(Name));
		for(int last = (getRoot().getInpCount()) - 1, i = 0;(i <= last);i ++ ) {
			locals.InsOpts(getRoot().getInputs(i));
		}
		
		// A new option starts as selected. FSelected is kept aligned with the option list; past
		// its end every option already counts as selected.
		if(locals.Idx < (FSelected != null ? FSelected.length : 0)) {
			FSelected = __Global.IntArrayInsert(FSelected, locals.Idx, 1);
		}
	}
	
	/**
	 * Removes the option at Idx from the name list, from every attribute's data and from the
	 * selection array, so that later options shift down by one in all three places.
	 */
	public void DeleteOption(int Idx) {
		final DeleteOptionLocals locals = new DeleteOptionLocals();
		locals.Idx = Idx;
		FOptions.Delete(locals.Idx);
		for(int last = (getRoot().getInpCount()) - 1, i = 0;(i <= last);i ++ ) {
			locals.DelOpts(getRoot().getInputs(i));
		}
		
		FSelected = __Global.IntArrayDelete(FSelected, locals.Idx);
	}
	
	/**
	 * Copies only the attributes' per-option data from FIdx to TIdx; option names and selection
	 * flags are unchanged.
	 */
	public void CopyOption(int FIdx, int TIdx) {
		final CopyOptionLocals locals = new CopyOptionLocals();
		locals.TIdx = TIdx;
		locals.FIdx = FIdx;
		for(int last = (getRoot().getInpCount()) - 1, i = 0;(i <= last);i ++ ) {
			locals.CopyOpts(getRoot().getInputs(i));
		}
		
	}
	
	/**
	 * Swaps two options everywhere: names, selection flags and every attribute's per-option data.
	 */
	public void ExchangeOption(int FIdx, int TIdx) {
		final ExchangeOptionLocals locals = new ExchangeOptionLocals();
		locals.FIdx = FIdx;
		locals.TIdx = TIdx;
		boolean s = false;
		getOptions().Exchange(locals.FIdx, locals.TIdx);
		// The first flag is saved before it is overwritten. setSelected grows the array when
		// needed, so indexes past its end are swapped as selected.
		s = getSelected(locals.FIdx);
		setSelected(locals.FIdx, getSelected(locals.TIdx));
		setSelected(locals.TIdx, s);
		for(int last = (getRoot().getInpCount()) - 1, i = 0;(i <= last);i ++ ) {
			locals.ExchangeOpts(getRoot().getInputs(i));
		}
		
	}
	
	/**
	 * Example: Idx 0 does nothing; Idx 3 swaps options 3 and 2.
	 */
	public void MoveOptionUp(int Idx) {
		if(Idx > 0) {
			ExchangeOption(Idx, Idx - 1);
		}
		
	}
	
	/**
	 * The last option, at count - 1, cannot move down, so nothing happens for it.
	 */
	public void MoveOptionDown(int Idx) {
		if(Idx < getOptions().getCount() - 1) {
			ExchangeOption(Idx, Idx + 1);
		}
		
	}
	
	/**
	 * The root never links. LinkAttribute then recomputes links for every attribute below it.
	 */
	public void LinkAttributes() {
		getRoot().FLink = null;
		for(int last = (getRoot().getInpCount()) - 1, i = 0;(i <= last);i ++ ) {
			LinkAttribute(getRoot().getInputs(i));
		}
		
	}
	
	/**
	 * Links are refreshed first so evaluation sees the current structure; evaluation is run for
	 * all options. Results change the model, so it is marked modified while the evaluate flag is
	 * cleared.
	 */
	public void Evaluation() {
		LinkAttributes();
		getRoot().Evaluate(getOptions().getCount());
		FEvaluate = false;
		FModified = true;
	}
	
	public TDexiAttribute getRoot() {
		return FRoot;
	}
	
	public boolean getModified() {
		return FModified;
	}
	
	public void setModified(boolean value) {
		FModified = value;
	}
	
	public boolean getEvaluate() {
		return FEvaluate;
	}
	
	public void setEvaluate(boolean value) {
		FEvaluate = value;
	}
	
	public void setDefaultScale(TDexiDiscreteScale value) {
		FDefaultScale = value;
	}
	
	public TDexiSettings getSettings() {
		return FSettings;
	}
	
	public TStringList getOptions() {
		return FOptions;
	}
	
	public int getOptCount() {
		return FOptions.getCount();
	}
	
	/**
	 * Walks every top-level subtree through the helper's Find and returns whatever it stored in
	 * Res, or null.
	 */
	public TDexiAttribute AttributeByName(String AName) {
		final AttributeByNameLocals nameFinder = new AttributeByNameLocals();
		nameFinder.AName = AName;
		nameFinder.Res = null;
		for(int last = (getRoot().getInpCount()) - 1, i = 0;(i <= last);i ++ ) {
			nameFinder.Find(getRoot().getInputs(i));
		}
		
		return nameFinder.Res;
	}
	
	/**
	 * Finds an attribute by a path whose first character is the separator. Example: "/Car/Price"
	 * splits into "", "Car" and "Price". Starting at the root, "Car" is matched among its inputs
	 * and then "Price" among Car's inputs.
	 */
	public TDexiAttribute AttributeByPath(String APath) {
		TDexiAttribute Result = null;
		TDexiAttribute att = null;
		int i = 0;
		ArrayList<String> p = null;
		char sep = '\0';
		
		Result = null;
		if(RemObjects.Elements.RTL.String.IsNullOrEmpty(APath)) {
			return Result;
		}
		
		// The first character of the path is its separator
		sep = APath.charAt(0);
		p = RemObjects.Elements.RTL.String.Split(APath, RemObjects.Elements.RTL.String.op_Implicit(sep), false);
		att = getRoot();
		// j starts at 1 to skip the empty piece before the leading separator. The first input with
		// a matching name is taken, and any piece with no match returns null.
		for(int last = p.size() - 1, j = 1;(j <= last);j ++ ) {
			i = -1;
			for(int last1 = att.getInpCount() - 1, k = 0;(k <= last1);k ++ ) {
				if(RemObjects.Elements.RTL.String.op_Equality(att.getInputs(k).getName(), p.get(j))) {
					i = k;
					break;
				}
				
			}
			
			if(i < 0) {
				return Result;
			}
			
			att = att.getInputs(i);
		}
		Result = att;
		
		return Result;
	}
	
	/**
	 * Search used for linking: the helper collects an aggregate match, a count of aggregate
	 * matches and a basic match.
	 */
	public TDexiAttribute LinkAttributeByName(String AName) {
		TDexiAttribute Result = null;
		
		final LinkAttributeByNameLocals locals = new LinkAttributeByNameLocals();
		locals.AName = AName;
		locals.Agg = null;
		locals.Bas = null;
		locals.AggCount = 0;
		for(int last = (getRoot().getInpCount()) - 1, i = 0;(i <= last);i ++ ) {
			locals.Find(getRoot().getInputs(i));
		}
		
		// An aggregate wins only when exactly one aggregate matched; otherwise the basic match,
		// possibly null, is returned.
		if((locals.Agg == null ? 0 : ((locals.AggCount == 1 ? 1 : 0))) != 0) {
			Result = locals.Agg;
		} else {
			Result = locals.Bas;
		}
		
		return Result;
	}
	
	/**
	 * The opposite preference to LinkAttributeByName: a basic match wins, and the aggregate match
	 * is the fallback.
	 */
	public TDexiAttribute InputAttributeByName(String AName) {
		TDexiAttribute Result = null;
		
		final InputAttributeByNameLocals locals = new InputAttributeByNameLocals();
		locals.AName = AName;
		locals.Agg = null;
		locals.Bas = null;
		for(int last = (getRoot().getInpCount()) - 1, i = 0;(i <= last);i ++ ) {
			locals.Find(getRoot().getInputs(i));
		}
		
		if(locals.Bas != null) {
			Result = locals.Bas;
		} else {
			Result = locals.Agg;
		}
		
		return Result;
	}
	
	/**
	 * Merges Antec into Desc when Desc is Antec's only input. Desc takes Antec's place in the
	 * parent and inherits the name, description and scale it lacks, and Antec is freed. Returns
	 * Desc, or null when the shape does not fit.
	 */
	public TDexiAttribute JoinAttributes(TDexiAttribute Antec, TDexiAttribute Desc) {
		TDexiAttribute Result = null;
		TDexiAttribute Parnt = null;
		int X = 0;
		
		Result = null;
		if((Antec == null ? 1 : ((Desc == null ? 1 : 0)) != 0 ? 1 : 0) != 0) {
			return Result;
		}
		
		if(Antec.getInpCount() != 1) {
			return Result;
		}
		
		if(((!(Antec.getInputs(0) == Desc))?1:0) != 0) {
			return Result;
		}
		
		Parnt = Antec.getParent();
		if(Parnt != null) {
			X = Parnt.InpIndex(Antec);
			if(X < 0) {
				return Result;
			}
			
			// Desc replaces Antec in the same slot, so sibling order in the parent is kept. With
			// no parent, Desc is returned without being placed anywhere.
			Parnt.FInputs.setItems(X, Desc);
			Desc.FParent = Parnt;
		}
		
		Result = Desc;
		// Antec's name and description carry over only when Desc is unnamed.
		if(RemObjects.Elements.RTL.String.op_Equality(Desc.getName(), "")) {
			Desc.setName(Antec.getName());
			Desc.setDescription(Antec.getDescription());
		}
		
		if(Desc.getScale() == null) {
			Desc.setScale(Antec.getScale());
			Antec.setScale(null);
		}
		
		// Antec's scale and input slots are cleared before it is freed, detaching Desc and the
		// scale Desc may now hold from it.
		Antec.FScale = null;
		for(int last = (Antec.getInpCount()) - 1, k = 0;(k <= last);k ++ ) {
			Antec.FInputs.setItems(k, null);
		}
		
		Object__Delphi.Free(Antec);
		
		return Result;
	}
	
	public static int MajorVersion() {
		return MetaClass.Instance.MajorVersion();
	}
	
	public static int MinorVersion() {
		return MetaClass.Instance.MinorVersion();
	}
	
	public static String VersionString() {
		return MetaClass.Instance.VersionString();
	}
	
	@Override
	public TDexiObject.MetaClass GetMetaClass() {
		return MetaClass.Instance;
	}
	
	public static int metaMajorVersion(TDexiModel.MetaClass meta) {
		int Result = 0;
		Result = 5;
		return Result;
	}
	
	public static int metaMinorVersion(TDexiModel.MetaClass meta) {
		int Result = 0;
		Result = 2;
		return Result;
	}
	
	public static String metaVersionString(TDexiModel.MetaClass meta) {
		String Result = null;
		Result = RemObjects.Elements.RTL.String.Format("{0}.{1:D2}", meta.MajorVersion(), meta.MinorVersion());
		return Result;
	}
	
	/**
	 * Per-class metadata. The single Instance supplies the type, creates new models and reports
	 * the version numbers.
	 */
	public static class MetaClass extends TDexiObject.MetaClass {
		
		protected MetaClass() {}
		
		public static final MetaClass Instance = new TDexiModel.MetaClass();
		
		@Override
		public Class ActualType() {
			return TDexiModel.class;
		}
		
		@Override
		public Object new_() {
			return new TDexiModel();
		}
		
		public int MajorVersion() {
			return TDexiModel.metaMajorVersion(this);
		}
		
		public int MinorVersion() {
			return TDexiModel.metaMinorVersion(this);
		}
		
		public String VersionString() {
			return TDexiModel.metaVersionString(this);
		}
	} // MetaClass
	
	/**
	 * Adds one line for AAtt and then one for each input, one level deeper. Example: a basic,
	 * unlinked, unscaled attribute "Price" at level 2 gives two spaces, "Price", a tab, ':', a
	 * tab, "<undefined>", a tab and its description.
	 */
	void SaveTreeToTabFileAtt(TDexiAttribute AAtt, int ALev, TStringList F) {
		int i = 0;
		StringBuilder b = null;
		
		b = new StringBuilder();
		b.append(__Global.ChStr(ALev, ' ')).append(AAtt.getName() == null ? "" : AAtt.getName()).append(__Global.TabChar);
		// The marker is '*' for aggregate attributes, '>' for linked ones and ':' for all others.
		// The aggregate test comes first.
		if(AAtt.getIsAggregate()) {
			b.append('*');
		} else if(AAtt.getLink() != null) {
			b.append('>');
		} else {
			b.append(':');
		}
		
		b.append(__Global.TabChar);
		if(AAtt.getScale() == null) {
			b.append("<undefined>");
		} else {
			b.append(AAtt.getScale().getScaleString() == null ? "" : AAtt.getScale().getScaleString());
		}
		
		b.append(__Global.TabChar).append(AAtt.getDescription() == null ? "" : AAtt.getDescription());
		F.Add(DelphiString.op_Implicit(b.toString()));
		for(final int last = (AAtt.getInpCount()) - 1;(i <= last);i ++ ) {
			SaveTreeToTabFileAtt(AAtt.getInputs(i), ALev + 1, F);
		}
		
	}
	
	/**
	 * Sets the link of Att and of everything below it. With linking off, each link is cleared.
	 * With linking on, only basic attributes get a new link, and other attributes keep whatever
	 * link they already had.
	 */
	void LinkAttribute(TDexiAttribute Att) {
		int i = 0;
		TDexiAttribute Lnk = null;
		
		if(!getLinking()) {
			Att.FLink = null;
		} else if(Att.getIsBasic()) {
			Lnk = LinkAttributeByName(Att.getName());
			// A candidate is rejected when it is Att itself, when Att affects it, or when the two
			// scales differ. A missing scale matches only another missing scale.
			if(Lnk == Att) {
				Lnk = null;
			} else if(Lnk != null) {
				if((Att.Affects(Lnk))) {
					Lnk = null;
				} else if(Att.getScale() == null) {
					if(Lnk.getScale() != null) {
						Lnk = null;
					}
					
				} else if((!Att.getScale().Equal(Lnk.getScale()))) {
					Lnk = null;
				}
				
			}
			
			Att.FLink = Lnk;
		}
		
		// Recursion runs for every attribute whatever branch was taken above, so the whole subtree
		// is visited.
		for(final int last = (Att.getInpCount()) - 1;(i <= last);i ++ ) {
			LinkAttribute(Att.getInputs(i));
		}
		
	}
	
	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, yet the unchecked cast leaves the
		// original throwable thrown unchanged. Callers write "throw rethrow(ex)" so the compiler
		// sees the path end.
		throw (T) thrown;
	}
	
}
