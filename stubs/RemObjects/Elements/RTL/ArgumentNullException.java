// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

public class ArgumentNullException extends RuntimeException {

  public ArgumentNullException(java.lang.String aParameter) {
    super(String.Format("{0} can not be null", aParameter));
  }
}
