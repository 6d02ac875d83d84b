/*
 * A test on one attribute; as a functional interface it can be given as a lambda.
 */
package LanlaDex;

@FunctionalInterface
public interface TAttributeCondition
{
  boolean Invoke(TDexiAttribute AAtt);
}
