// Stands in for the unavailable runtime library; written from this project's calls.
package com.remobjects.elements.system;

/** A by-reference parameter: the callee reads and sets Value. */
public class VarParameter<T> {

  public T Value;

  public VarParameter(T aValue) {
    Value = aValue;
  }
}
