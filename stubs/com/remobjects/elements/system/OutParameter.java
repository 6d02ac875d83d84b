// Stands in for the unavailable runtime library; written from this project's calls.
package com.remobjects.elements.system;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a VarParameter that is only written. */
@Target(ElementType.PARAMETER)
public @interface OutParameter {
}
