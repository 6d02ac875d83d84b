// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

import java.util.ArrayList;
import java.util.HashMap;

/** Read-only dictionary operations on java.util.HashMap. */
public final class ImmutableDictionary {

  private ImmutableDictionary() {
  }

  public static <K, V> boolean ContainsKey__$mapped__(HashMap<K, V> aMap, K aKey) {
    return aMap.containsKey(aKey);
  }

  public static <K, V> int getCount__$mapped(HashMap<K, V> aMap) {
    return aMap.size();
  }

  /** A new list of the keys. */
  public static <K, V> ArrayList<K> getKeys__$mapped(HashMap<K, V> aMap) {
    return new ArrayList<K>(aMap.keySet());
  }
}
