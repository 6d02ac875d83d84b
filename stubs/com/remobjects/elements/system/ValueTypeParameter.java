// Stands in for the unavailable runtime library; written from this project's calls.
package com.remobjects.elements.system;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a VarParameter that holds a value type. */
@Target(ElementType.PARAMETER)
public @interface ValueTypeParameter {
}
