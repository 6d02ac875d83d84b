package LanlaDex;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * List of objects, compared by identity. A weak list (GlobalDexiList) holds its members through
 * WeakReferences, so being listed keeps no object alive.
 */
public class TDexiList<T> implements Iterable<T>
{
  private final ArrayList<Object> FList = new ArrayList<Object>();
  private final boolean FWeak;
  /**
   * List size at which the next weak Add purges entries of collected objects.
   */
  private int FPurgeAt = 64;

  public TDexiList()
  {
    this(false);
  }

  public TDexiList(boolean AWeak)
  {
    FWeak = AWeak;
  }

  private Object Wrap(T AItem)
  {
    return FWeak ? new WeakReference<T>(AItem) : AItem;
  }

  @SuppressWarnings("unchecked")
  private T Unwrap(Object AEntry)
  {
    // A weak entry returns null once its object has been collected.
    return FWeak ? ((WeakReference<T>)AEntry).get() : (T)AEntry;
  }

  public int getCount()
  {
    return FList.size();
  }

  public T getItems(int Idx)
  {
    return Unwrap(FList.get(Idx));
  }

  public void setItems(int Idx, T value)
  {
    FList.set(Idx, Wrap(value));
  }

  public int Add(T AItem)
  {
    if (FWeak && FList.size() >= FPurgeAt)
    {
      // Entries of collected objects are dropped now and then
      FList.removeIf(e -> ((WeakReference<?>)e).get() == null);
      // The next purge waits until the size reaches twice the live count plus 64, so purges stay
      // rare. For example, 40 live entries give 144.
      FPurgeAt = 2 * FList.size() + 64;
    }
    FList.add(Wrap(AItem));
    return FList.size() - 1;
  }

  public void Insert(int Idx, T AItem)
  {
    FList.add(Idx, Wrap(AItem));
  }

  public void Delete(int Idx)
  {
    FList.remove(Idx);
  }

  public void Exchange(int Idx1, int Idx2)
  {
    Object t = FList.get(Idx1);
    FList.set(Idx1, FList.get(Idx2));
    FList.set(Idx2, t);
  }

  /**
   * The item at FromIdx is taken out and put back at ToIdx.
   */
  public void Move(int FromIdx, int ToIdx)
  {
    // ToIdx counts positions after the removal; for example, moving 0 to 2 in [a,b,c] gives
    // [b,c,a].
    FList.add(ToIdx, FList.remove(FromIdx));
  }

  /**
   * Index of the first entry that is AItem itself, or -1.
   */
  public int IndexOf(T AItem)
  {
    // Compares by identity, not equals. Collected weak entries match only a null AItem.
    for (int i = 0; i < FList.size(); i++)
      if (Unwrap(FList.get(i)) == AItem)
        return i;
    return -1;
  }

  public boolean Contains(T AItem)
  {
    return IndexOf(AItem) >= 0;
  }

  /**
   * Adds AItem when it is not yet listed.
   */
  public void Include(T AItem)
  {
    if (!Contains(AItem))
      Add(AItem);
  }

  /**
   * Removes the first entry of AItem, if any.
   */
  public void Exclude(T AItem)
  {
    // Removes only the first entry; Add itself does not prevent duplicates.
    int x = IndexOf(AItem);
    if (x >= 0)
      FList.remove(x);
  }

  public void Clear()
  {
    FList.clear();
  }

  @Override
  public Iterator<T> iterator()
  {
    return new Iterator<T>()
    {
      private int FIdx = 0;
      @Override
      public boolean hasNext()
      {
        // Reads the live list, so items added during iteration are visited too, and weak lists can
        // yield null.
        return FIdx < FList.size();
      }
      @Override
      public T next()
      {
        return getItems(FIdx++);
      }
    };
  }
}
