// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

import java.util.ArrayList;

/** Read-only list operations on java.util.ArrayList. */
public final class ImmutableList {

  private ImmutableList() {
  }

  public static <T> T getItem__$mapped__(ArrayList<T> aList, int aIndex) {
    return aList.get(aIndex);
  }
}
