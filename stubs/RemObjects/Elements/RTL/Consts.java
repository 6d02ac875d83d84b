// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

public final class Consts {

  private Consts() {
  }

  public static double getNegativeInfinity() {
    return Double.NEGATIVE_INFINITY;
  }

  public static double getPositiveInfinity() {
    return Double.POSITIVE_INFINITY;
  }
}
