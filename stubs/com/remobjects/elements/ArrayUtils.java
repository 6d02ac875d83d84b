// Stands in for the unavailable runtime library; written from this project's calls.
package com.remobjects.elements;

import java.util.Arrays;

public final class ArrayUtils {

  private ArrayUtils() {
  }

  public static <T> Iterable<T> asIterable(T[] aArray) {
    return Arrays.asList(aArray);
  }
}
