// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

import java.util.HashMap;

/** Dictionary operations on java.util.HashMap. */
public final class Dictionary {

  private Dictionary() {
  }

  public static <K, V> void Remove__$mapped__(HashMap<K, V> aMap, K aKey) {
    aMap.remove(aKey);
  }

  public static <K, V> void RemoveAll__$mapped(HashMap<K, V> aMap) {
    aMap.clear();
  }
}
