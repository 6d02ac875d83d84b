package LanlaDex;

/**
 * One value of a discrete scale: its name and description.
 */
public class TDexiScaleValue extends TDexiObject
{
}
