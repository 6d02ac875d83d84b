// Stands in for the unavailable runtime library; written from this project's calls.
package com.remobjects.elements.linq;

public final class __Extensions {

  private __Extensions() {
  }

  public static <T> int Count(Iterable<T> aItems) {
    int Result = 0;
    for (T x : aItems) Result++;
    return Result;
  }
}
