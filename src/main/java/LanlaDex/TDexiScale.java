package LanlaDex;

import RemObjects.Elements.RTL.Consts;

/**
 * Base of the scales. Values are indices 0..getCount()-1. On an ascending scale a value is bad
 * below FBGLow and good above FBGHigh; on a descending one bad above FBGHigh and good below
 * FBGLow; an unordered scale has neither.
 */
public class TDexiScale extends TDexiObject
{
  private TDexiOrder FOrder = TDexiOrder.ordAscending;
  private boolean FIsInterval = true;
  /**
   * Infinite bounds by default, so no value is bad or good until a bound is set.
   */
  double FBGLow = Consts.getNegativeInfinity();
  double FBGHigh = Consts.getPositiveInfinity();

  public TDexiScale()
  {
    super();
  }

  public int getCount()
  {
    // The base scale has no values, so getHighInt returns -1.
    return 0;
  }

  public TDexiOrder getOrder()
  {
    return FOrder;
  }

  public void setOrder(TDexiOrder value)
  {
    FOrder = value;
  }

  /**
   * True unless set otherwise: SaveScale writes INTERVAL only when it is false.
   */
  public boolean getIsInterval()
  {
    return FIsInterval;
  }

  public void setIsInterval(boolean value)
  {
    FIsInterval = value;
  }

  public boolean getIsOrdered()
  {
    return FOrder != TDexiOrder.ordNone;
  }

  public int getLowInt()
  {
    return 0;
  }

  public int getHighInt()
  {
    return getCount() - 1;
  }

  public String getScaleString()
  {
    return "";
  }

  public boolean IsBad(int Idx)
  {
    boolean Result = false;
    if (FOrder == TDexiOrder.ordAscending)
      Result = Idx < FBGLow;
    else if (FOrder == TDexiOrder.ordDescending)
      Result = Idx > FBGHigh;
    return Result;
  }

  public boolean IsGood(int Idx)
  {
    boolean Result = false;
    if (FOrder == TDexiOrder.ordAscending)
      Result = Idx > FBGHigh;
    else if (FOrder == TDexiOrder.ordDescending)
      Result = Idx < FBGLow;
    return Result;
  }

  /**
   * Moves the one bound that makes Idx bad (and every value beyond it on the bad side).
   */
  public void setBad(int Idx)
  {
    // The .5 puts the bound between indices. On an ascending scale, setBad(2) sets FBGLow to 2.5,
    // so 0..2 are bad.
    if (FOrder == TDexiOrder.ordAscending)
      FBGLow = Idx + 0.5;
    else if (FOrder == TDexiOrder.ordDescending)
      FBGHigh = Idx - 0.5;
  }

  public void setGood(int Idx)
  {
    // On an ascending scale, setGood(3) sets FBGHigh to 2.5, so 3 and above are good.
    if (FOrder == TDexiOrder.ordAscending)
      FBGHigh = Idx - 0.5;
    else if (FOrder == TDexiOrder.ordDescending)
      FBGLow = Idx + 0.5;
  }

  /**
   * Same class, count, order and interval flag.
   */
  public boolean Equal(TDexiScale AScale)
  {
    boolean Result = false;
    // The bad/good bounds and the name are not compared.
    Result = AScale != null && AScale.getClass() == getClass() && AScale.getCount() == getCount()
      && AScale.getOrder() == getOrder() && AScale.getIsInterval() == getIsInterval();
    return Result;
  }

  /**
   * Copies order, interval flag and the bad/good bounds.
   */
  public void AssignScale(TDexiScale AScl)
  {
    // Only base fields are copied; the count and name are not.
    FOrder = AScl.FOrder;
    FIsInterval = AScl.FIsInterval;
    FBGLow = AScl.FBGLow;
    FBGHigh = AScl.FBGHigh;
  }

  /**
   * Swaps ascending and descending; an unordered scale stays unordered.
   */
  public void Reverse()
  {
    // The bad/good bounds are left unchanged.
    if (FOrder == TDexiOrder.ordAscending)
      FOrder = TDexiOrder.ordDescending;
    else if (FOrder == TDexiOrder.ordDescending)
      FOrder = TDexiOrder.ordAscending;
  }

  @Override
  public TDexiObject.MetaClass GetMetaClass()
  {
    return MetaClass.Instance;
  }

  public static class MetaClass extends TDexiObject.MetaClass
  {
    public static final MetaClass Instance = new MetaClass();
    protected MetaClass()
    {
    }
    @Override
    public Class ActualType()
    {
      return TDexiScale.class;
    }
    @Override
    public Object new_()
    {
      return new TDexiScale();
    }
  }
}
