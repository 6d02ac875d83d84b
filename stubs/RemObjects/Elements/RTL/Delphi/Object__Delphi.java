// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL.Delphi;

/** Object lifetime helpers; memory is left to the garbage collector. */
public final class Object__Delphi {

  private Object__Delphi() {
  }

  /** Closes x when it is AutoCloseable; does nothing else. */
  public static void Free(Object x) {
    if (x instanceof AutoCloseable) {
      try {
        ((AutoCloseable) x).close();
      } catch (Exception e) {
        throw new IllegalStateException(e.getMessage(), e);
      }
    }
  }
}
