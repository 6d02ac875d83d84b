package LanlaDex;

/**
 * Base of the model's named objects. Each object joins __Global.GlobalDexiList when created and
 * leaves it when freed (closed).
 */
public class TDexiObject implements AutoCloseable
{
  private String FName;
  private String FDescription;

  public TDexiObject()
  {
    super();
    // Every object, subclasses included, joins the list here during construction.
    __Global.GlobalDexiList.Add(this);
  }

  /**
   * Called when the object is freed: it leaves the global list.
   */
  @Override
  public void close()
  {
    // A second close finds nothing to remove.
    __Global.GlobalDexiList.Exclude(this);
  }

  public String getName()
  {
    // Never null: an unset name reads as "".
    return FName == null ? "" : FName;
  }

  public void setName(String value)
  {
    FName = value;
  }

  public String getDescription()
  {
    return FDescription == null ? "" : FDescription;
  }

  public void setDescription(String value)
  {
    FDescription = value;
  }

  public TDexiObject.MetaClass GetMetaClass()
  {
    return MetaClass.Instance;
  }

  public static class MetaClass
  {
    /**
     * A subclass overrides GetMetaClass together with its own MetaClass, as TDexiScale does, so
     * new_ builds the right type.
     */
    public static final MetaClass Instance = new MetaClass();
    protected MetaClass()
    {
    }
    public Class ActualType()
    {
      return TDexiObject.class;
    }
    public Object new_()
    {
      return new TDexiObject();
    }
  }
}
