// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL.Delphi;

import RemObjects.Elements.RTL.Environment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** A list of strings, each with an associated object. */
public abstract class TStrings {

  private final ArrayList<DelphiString> FStrings = new ArrayList<DelphiString>();
  private final ArrayList<Object> FObjects = new ArrayList<Object>();

  public int Add(DelphiString s) {
    return AddObject(s, null);
  }

  public int AddObject(DelphiString s, Object aObject) {
    FStrings.add(s);
    FObjects.add(aObject);
    return FStrings.size() - 1;
  }

  public void Insert(int aIndex, DelphiString s) {
    FStrings.add(aIndex, s);
    FObjects.add(aIndex, null);
  }

  public void Delete(int aIndex) {
    FStrings.remove(aIndex);
    FObjects.remove(aIndex);
  }

  public void Exchange(int aIndex1, int aIndex2) {
    Collections.swap(FStrings, aIndex1, aIndex2);
    Collections.swap(FObjects, aIndex1, aIndex2);
  }

  public void Clear() {
    FStrings.clear();
    FObjects.clear();
  }

  public int getCount() {
    return FStrings.size();
  }

  public DelphiString getStrings(int aIndex) {
    return FStrings.get(aIndex);
  }

  public void setStrings(int aIndex, DelphiString s) {
    FStrings.set(aIndex, s);
  }

  public Object getObjects(int aIndex) {
    return FObjects.get(aIndex);
  }

  /** The index of the first string equal to s (case-sensitive), or -1. */
  public int IndexOf(DelphiString s) {
    for (int i = 0; i < FStrings.size(); i++) if (DelphiString.op_Equality(FStrings.get(i), s)) return i;
    return -1;
  }

  /** The index of the first entry holding this very object, or -1. */
  public int IndexOfObject(Object aObject) {
    for (int i = 0; i < FObjects.size(); i++) if (FObjects.get(i) == aObject) return i;
    return -1;
  }

  /** The strings joined with Environment.getLineBreak(). */
  public DelphiString getText() {
    ArrayList<String> lines = new ArrayList<String>();
    for (DelphiString s : FStrings) lines.add(DelphiString.op_Implicit(s));
    return DelphiString.op_Implicit(String.join(Environment.getLineBreak(), lines));
  }

  /** Replaces the contents by the lines of aText (split at \r\n, \r or \n; one final line break ends the last line). */
  public void setText(DelphiString aText) {
    Clear();
    ArrayList<String> lines = new ArrayList<String>(Arrays.asList(DelphiString.op_Implicit(aText).split("\r\n|\r|\n", -1)));
    if (lines.get(lines.size() - 1).isEmpty()) lines.remove(lines.size() - 1);
    for (String line : lines) Add(DelphiString.op_Implicit(line));
  }

  /** Replaces the contents by the lines of a UTF-8 file. */
  public void LoadFromFile(DelphiString aFileName) {
    try {
      Clear();
      for (String line : Files.readAllLines(Paths.get(DelphiString.op_Implicit(aFileName)), StandardCharsets.UTF_8)) Add(DelphiString.op_Implicit(line));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Writes the strings to a UTF-8 file, each followed by a line break. */
  public void SaveToFile(DelphiString aFileName) {
    ArrayList<String> lines = new ArrayList<String>();
    for (DelphiString s : FStrings) lines.add(DelphiString.op_Implicit(s));
    try {
      Files.write(Paths.get(DelphiString.op_Implicit(aFileName)), lines, StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
