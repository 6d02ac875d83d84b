/*
 * Models a discrete scale as a list of named, described values. As values are added, inserted or
 * deleted, it shifts the inherited category bounds FBGLow and FBGHigh so they follow them.
 * FGoodBad is a separate array of per-index marks ('G', 'B', or 'V' for neither). Reverse uses it
 * to carry categories across a reversal, and the *Member methods use it for marks set by index.
 * MetaClass lets generic code create instances of this type.
 */
package LanlaDex;

import RemObjects.Elements.RTL.Consts;
import RemObjects.Elements.RTL.Delphi.TStrings;

public class TDexiDiscreteScale extends TDexiScale
{
  protected TDexiScaleValueList FValues;
  protected char[] FGoodBad;
  /**
   * A null name or description is stored as an empty string.
   */
  protected TDexiScaleValue NewValue(String AName, String ADescription) {
    TDexiScaleValue Result = null;
    Result = new TDexiScaleValue();
    if (RemObjects.Elements.RTL.String.op_Equality(AName, null))
    {
      AName = "";
    }
    if (RemObjects.Elements.RTL.String.op_Equality(ADescription, null))
    {
      ADescription = "";
    }
    Result.setName(AName);
    Result.setDescription(ADescription);
    return Result;
  }

  @Override
  public int getCount() {
    int Result = 0;
    Result = FValues.getCount();
    return Result;
  }

  protected TDexiScaleValue GetValues(int Idx) {
    TDexiScaleValue Result = null;
    Result = FValues.getItems(Idx);
    return Result;
  }

  public String getNames(int Idx)  {
    String Result = null;
    Result = FValues.getItems(Idx).getName();
    return Result;
  }

  public String getDescriptions(int Idx)  {
    String Result = null;
    Result = FValues.getItems(Idx).getDescription();
    return Result;
  }

  @Override
  public String getScaleString() {
    String Result = null;
    int i ;
    Result = super.getScaleString();
    if (!RemObjects.Elements.RTL.String.op_Equality(Result, ""))
      Result = RemObjects.Elements.RTL.String.op_Addition(Result, " ");
    for (i = 0; i <= getCount() - 1; i ++ )  {
      if (i > 0)
        Result = RemObjects.Elements.RTL.String.op_Addition(Result, ";");
      Result = RemObjects.Elements.RTL.String.op_Addition(Result, getNames(i));
      if (IsBad(i))
        Result = RemObjects.Elements.RTL.String.op_Addition(Result, "(-)");
      else
        if (IsGood(i))
          Result = RemObjects.Elements.RTL.String.op_Addition(Result, "(+)");
    }
    return Result;
  }

  /**
   * Runs after a value is placed at Idx. Each bound at or above Idx moves up by one, and appending
   * at getHighInt() or later also moves FBGHigh. Example: bounds 0.5 and 2.5 with an insert at 0
   * become 1.5 and 3.5. Unordered scales, or scales with at most two values, go back to the
   * defaults.
   */
  protected void ExtendCategory(int Idx)  {
    if (!getIsOrdered() || getCount() <= 2)  {
      DefaultCategory();
    }  else  {
      if (!(Idx > FBGLow))
        FBGLow ++ ;
      if (Idx >= getHighInt() || !(Idx > FBGHigh))
        FBGHigh ++ ;
    }
  }

  /**
   * Mirrors ExtendCategory after a deletion at Idx: each bound above the removed index drops by
   * one. Unordered scales, or scales with at most one value, are reset to the defaults.
   */
  protected void ReduceCategory(int Idx)  {
    if (!getIsOrdered() || getCount() <= 1)  {
      DefaultCategory();
    }  else  {
      if (!(Idx >= FBGLow))
        FBGLow -- ;
      if (Idx > getHighInt() || !(Idx >= FBGHigh))
        FBGHigh -- ;
    }
  }

  @Override
  public boolean Equal(TDexiScale AScale)  {
    boolean Result = false;
    int i ;
    Result = super.Equal(AScale);
    if (Result)
      for (i = 0; i <= getCount() - 1; i ++ )
        if (!RemObjects.Elements.RTL.String.op_Equality(getNames(i), (!(AScale instanceof TDexiDiscreteScale) ? null : ((TDexiDiscreteScale) AScale)).getNames(i)) || !RemObjects.Elements.RTL.String.op_Equality(getDescriptions(i), (!(AScale instanceof TDexiDiscreteScale) ? null : ((TDexiDiscreteScale) AScale)).getDescriptions(i)))  {
          Result = false;
          return Result;
        }
    return Result;
  }

  @Override
  public void AssignScale(TDexiScale AScl)  {
    int i ;
    super.AssignScale(AScl);
    if (!(AScl instanceof TDexiDiscreteScale))
      return;
    TDexiDiscreteScale LScl = (TDexiDiscreteScale) AScl;
    for (i = 0; i <= LScl.FValues.getCount() - 1; i ++ )
      FValues.Add(NewValue(LScl.getNames(i), LScl.getDescriptions(i)));
  }

  @Override
  public void Reverse()  {
    int i ;
    char t;
    SetGoodBad();
    super.Reverse();
    FBGLow = Consts.getNegativeInfinity();
    FBGHigh = Consts.getPositiveInfinity();
    // Swaps pairs i and length-1-i; with an odd length the middle mark stays put.
    for (i = 0; i <= (FGoodBad != null ? FGoodBad.length : 0) / 2 - 1; i ++ )
    {
      t = FGoodBad[i];
      FGoodBad[i] = FGoodBad[(FGoodBad != null ? FGoodBad.length : 0) - 1 - i];
      FGoodBad[(FGoodBad != null ? FGoodBad.length : 0) - 1 - i] = t;
    }
    for (i = 0; i <= getCount() - 1; i ++ )  {
      if (FGoodBad[i] == 'B' && !IsBad(i))
        setBad(i);
      if (FGoodBad[i] == 'G' && !IsGood(i))
        setGood(i);
    }
    for (i = 0; i <= FValues.getCount() / 2 - 1; i ++ )
      FValues.Exchange(i, FValues.getCount() - i - 1);
  }

  /**
   * For ordered scales with more than one value, the bounds sit half a step inside the lowest and
   * highest index: if getLowInt is 0 and getHighInt is 3, they are 0.5 and 2.5. Other scales get
   * infinite bounds.
   */
  public void DefaultCategory()  {
    if (getIsOrdered() && getCount() > 1)  {
      FBGLow = getLowInt() + 0.5;
      FBGHigh = getHighInt() - 0.5;
    }  else  {
      FBGLow = Consts.getNegativeInfinity();
      FBGHigh = Consts.getPositiveInfinity();
    }
  }

  public void setNames(int Idx, String AName)  {
    FValues.getItems(Idx).setName(RemObjects.Elements.RTL.String.op_Equality(AName, null) ? "" : AName);
  }

  public void setDescriptions(int Idx, String ADescription)  {
    FValues.getItems(Idx).setDescription(ADescription);
  }

  /**
   * Appends, then lets ExtendCategory adjust the bounds for the new last index.
   */
  public void AddValue(String AName, String ADescription)  {
    FValues.Add(NewValue(AName, ADescription));
    ExtendCategory(getCount() - 1);
  }

  public void InsertValue(int Idx, String AName, String ADescription)  {
    // Inserting at the end goes through AddValue, so both paths adjust the bounds the same way.
    if (Idx == FValues.getCount())
      AddValue(AName, ADescription);
    else  {
      FValues.Insert(Idx, NewValue(AName, ADescription));
      ExtendCategory(Idx);
    }
  }

  /**
   * The value is removed first, then the bounds are adjusted for the gap it leaves.
   */
  public void DeleteValue(int Idx)  {
    FValues.Delete(Idx);
    ReduceCategory(Idx);
  }

  public void GetNameStrings(TStrings Str, boolean Append)  {
    FValues.GetNameStrings(Str, Append);
  }

  public void GetDescriptionStrings(TStrings Str, boolean Append)  {
    FValues.GetDescriptionStrings(Str, Append);
  }

  /**
   * Only the list order changes here; the bounds are not adjusted.
   */
  public void MoveUp(int Idx)  {
    FValues.Move(Idx, Idx - 1);
  }

  public void MoveDown(int Idx)  {
    FValues.Move(Idx, Idx + 1);
  }

  public int CountBads() {
    int Result = 0;
    int i ;
    Result = 0;
    for (i = 0; i <= getCount() - 1; i ++ )  {
      if (IsBad(i))
        Result ++ ;
    }
    return Result;
  }

  public int CountGoods() {
    int Result = 0;
    int i ;
    Result = 0;
    for (i = 0; i <= getCount() - 1; i ++ )  {
      if (IsGood(i))
        Result ++ ;
    }
    return Result;
  }

  /**
   * Returns the first index whose name matches, or -1; with duplicate names the lowest index wins.
   */
  public int NameIndex(String aName) {
    int Result = 0;
    Result = -1;
    for (int i = 0; i <= getCount() - 1; i ++ )  {
      if (RemObjects.Elements.RTL.String.op_Equality(getNames(i), aName))  {
        return i;
      }
    }
    return Result;
  }

  /**
   * Rebuilds FGoodBad from the current categories; a value that is both good and bad is marked
   * 'G'.
   */
  public void SetGoodBad()  {
    int i ;
    FGoodBad = new char[getCount()];
    for (i = 0; i <= (FGoodBad != null ? FGoodBad.length : 0) - 1; i ++ )
      FGoodBad[i] = 'V';
    for (i = 0; i <= getCount() - 1; i ++ )
      if (IsGood(i))
        FGoodBad[i] = 'G';
      else
        if (IsBad(i))
          FGoodBad[i] = 'B';
  }

  /**
   * Grows FGoodBad to Idx+1 entries when needed, copying the existing marks and filling new slots
   * with 'V'. For example, a null array and Idx 2 give V,V,B.
   */
  public void SetBadMember(int Idx)  {
    char[] tmpVar;
    int i ;
    if (Idx > (FGoodBad != null ? FGoodBad.length : 0) - 1)
    {
      tmpVar = new char[Idx + 1];
      for (i = 0; i <= (tmpVar != null ? tmpVar.length : 0) - 1; i ++ )
      {
        if (i <= (FGoodBad != null ? FGoodBad.length : 0) - 1)
          tmpVar[i] = FGoodBad[i];
        else
          tmpVar[i] = 'V';
      }
      FGoodBad = tmpVar;
    }
    FGoodBad[Idx] = 'B';
  }

  public void SetGoodMember(int Idx)  {
    char[] tmpVar;
    int i ;
    if (Idx > (FGoodBad != null ? FGoodBad.length : 0) - 1)
    {
      tmpVar = new char[Idx + 1];
      for (i = 0; i <= (tmpVar != null ? tmpVar.length : 0) - 1; i ++ )
      {
        if (i <= (FGoodBad != null ? FGoodBad.length : 0) - 1)
          tmpVar[i] = FGoodBad[i];
        else
          tmpVar[i] = 'V';
      }
      FGoodBad = tmpVar;
    }
    FGoodBad[Idx] = 'G';
  }

  /**
   * An index past the array, or a null array, reads as not bad.
   */
  public boolean IsBadMember(int Idx) {
    boolean Result = false;
    if (Idx > (FGoodBad != null ? FGoodBad.length : 0) - 1)
      Result = false;
    else
      Result = FGoodBad[Idx] == 'B';
    return Result;
  }

  public boolean IsGoodMember(int Idx) {
    boolean Result = false;
    if (Idx > (FGoodBad != null ? FGoodBad.length : 0) - 1)
      Result = false;
    else
      Result = FGoodBad[Idx] == 'G';
    return Result;
  }

  /**
   * Counts only up to getCount(), so marks stored past the value count are ignored.
   */
  public int CountBadMembers() {
    int Result = 0;
    int i ;
    Result = 0;
    for (i = 0; i <= getCount() - 1; i ++ )  {
      if (IsBadMember(i))
        Result ++ ;
    }
    return Result;
  }

  public int CountGoodMembers() {
    int Result = 0;
    int i ;
    Result = 0;
    for (i = 0; i <= getCount() - 1; i ++ )  {
      if (IsGoodMember(i))
        Result ++ ;
    }
    return Result;
  }

  @Override
  public TDexiObject.MetaClass GetMetaClass() {
    return TDexiDiscreteScale.MetaClass.Instance;
  }

  public TDexiDiscreteScale()
  {
    super();
    FValues = new TDexiScaleValueList();
  }
  /**
   * Singleton factory that reports the class and creates new TDexiDiscreteScale instances through
   * new_().
   */
  public static class MetaClass extends TDexiScale.MetaClass
  {
    public static final TDexiDiscreteScale.MetaClass Instance = new TDexiDiscreteScale.MetaClass();
    protected MetaClass()
    {
    }
    @Override
    public Class ActualType()  {
      return TDexiDiscreteScale.class;
    }
    @Override
    public Object new_()  {
      return new TDexiDiscreteScale();
    }
  }

}
