// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

/** The callers only use a file as its path. */
public final class File {

  private File() {
  }

  public static java.lang.String $New(java.lang.String aPath) {
    return aPath;
  }
}
