/*
 * Typed list of attributes that can also read an item's name by its index.
 */
package LanlaDex;

public class TDexiAttributeList extends TDexiList<TDexiAttribute>
{
  public String getNames(int Idx)
  {
    return getItems(Idx).getName();
  }
}
