// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

public class ArgumentOutOfRangeException extends RuntimeException {

  /** aMessage may hold {0}, which is replaced by aParameter. */
  public ArgumentOutOfRangeException(java.lang.String aMessage, java.lang.String aParameter) {
    super(String.Format(aMessage, aParameter));
  }
}
