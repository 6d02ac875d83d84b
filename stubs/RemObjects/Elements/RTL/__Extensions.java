// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

public final class __Extensions {

  private __Extensions() {
  }

  public static java.lang.String ToString(StringBuilder aBuilder) {
    return aBuilder.toString();
  }
}
