// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

public final class Environment {

  private Environment() {
  }

  public static java.lang.String getLineBreak() {
    return System.lineSeparator();
  }
}
