/*
 * Reads a list of text lines one section at a time, using FLine as a cursor that NextLine
 * advances. A section header's first five characters give its name. Its following lines belong to
 * it until EOF or a line that starts with a space. NextSection refills FParam with that section's
 * parameters, and the getters read them by index. Each parameter's character at position 1 acts as
 * its ID, and the text from position 2 on acts as its value, read as a string, integer or float.
 */
package LanlaDex;

import RemObjects.Elements.RTL.Delphi.AnsiString;
import RemObjects.Elements.RTL.Delphi.DelphiString;
import RemObjects.Elements.RTL.Delphi.TStringList;

class TDaxParser
{
  private TStringList FList;
  private int FLine ;
  TStringList FParam ;
  private String FSection ;
  /**
   * True once the cursor has passed the last line; an empty list is at EOL at once.
   */
  public boolean getEOL()  {
    boolean Result = false;
    Result = FLine >= FList.getCount();
    return Result;
  }

  public int getCount() {
    int Result = 0;
    Result = FParam.getCount();
    return Result;
  }

  public char getID(int Idx)  {
    char Result = '\0';
    // An index at or past the parameter count yields the null character instead of reading FParam.
    if (Idx >= getCount())  {
      Result = '\0';
    }  else  {
      Result = TorvaRa.__Global.StrEl(DelphiString.op_Implicit(FParam.getStrings(Idx)), 1) ;
    }
    return Result;
  }

  public String getParam(int Idx)  {
    String Result = null;
    Result = DelphiString.op_Implicit(FParam.getStrings(Idx));
    return Result;
  }

  public String getAsString(int Idx)  {
    String Result = null;
    // The value is the parameter from position 2 on, that is, without its one-character ID.
    Result = TorvaRa.__Global.RestOf(DelphiString.op_Implicit(FParam.getStrings(Idx)), 2);
    return Result;
  }

  public int getAsInteger(int Idx) throws Throwable {
    int Result = 0;
    // Parses the value part from getAsString; anything StrToInt throws goes to the caller.
    Result = TorvaRa.__Global.StrToInt(getAsString(Idx));
    return Result;
  }

  public double getAsFloat(int Idx) throws Throwable {
    double Result = 0;
    char OldSeparator =  '\0';
    // The global separator is set to '.' so numbers always parse with a dot, and the finally
    // restores it even when parsing throws.
    OldSeparator = RemObjects.Elements.RTL.Delphi.__Global.FormatSettings.DecimalSeparator;
    RemObjects.Elements.RTL.Delphi.__Global.FormatSettings.DecimalSeparator = '.';
    try {
      Result = TorvaRa.__Global.StrToFloat(getAsString(Idx));
    } finally {
      RemObjects.Elements.RTL.Delphi.__Global.FormatSettings.DecimalSeparator = OldSeparator;
    }
    return Result;
  }

  protected String NextLine() {
    String Result = null;
    // At EOL this returns an empty string and leaves the cursor where it is.
    if (getEOL())  {
      Result = "";
    }  else  {
      Result = DelphiString.op_Implicit(FList.getStrings(FLine));
      FLine ++ ;
    }
    return Result;
  }

  public TDaxParser(TStringList AList ) {
    FList = AList;
    FLine = 0;
    FParam = TStringList.Create();
    FSection = "";
  }

  public boolean NextSection() throws Throwable {
    boolean Result = false;
    SectionState state =
      new SectionState();
    state.owner =  this;
    // The previous section's parameters are cleared first, so Count is 0 after reaching EOF.
    FParam.Clear();
    if (getEOL())  {
      // The name "EOF" together with a false result tells callers to stop asking for sections.
      FSection = "EOF";
      Result = false;
      return Result;
    }
    state.line = NextLine();
    // The section name is the first five characters, trimmed; a shorter opening line is all name.
    FSection = RemObjects.Elements.RTL.String.Trim(TorvaRa.__Global.CopyString(state.line, 0, Math.min(5, state.line.length())), RemObjects.Elements.RTL.String.WhiteSpaceCharacters);
    // Text after the five-character name becomes the input for parameters.
    state.line = state.line.substring(Math.min(5, state.line.length()));
    if (RemObjects.Elements.RTL.Delphi.__Global.Pos(AnsiString.op_Implicit(RemObjects.Elements.RTL.String.op_Addition("\\", FSection)), AnsiString.op_Implicit("\\DEX\\DKB\\ATT\\DOM\\GRP\\FNC\\OPT\\VAL\\RPT")) == 0)  {
      // The line number is FLine-1 because NextLine has already moved past the header.
      throw new EDaxError(RemObjects.Elements.RTL.String.Format("Error reading DAX around line {0}: Unrecognized section \"{1}\"", FLine-1, FSection));
    }
    if (__Global.NamedSection(FSection))  {
      /* named sections keep the rest of the line as one parameter */
      FParam.Add(DelphiString.op_Implicit(RemObjects.Elements.RTL.String.op_Addition(" ", state.line)));
    }  else  {
      state.addParams();
    }
    while (true)
    {
      if (getEOL())  {
        break;
      }
      // A line starting with a space opens the next section, so it is left unread for the next
      // call.
      if (TorvaRa.__Global.StrEl(DelphiString.op_Implicit(FList.getStrings(FLine)), 1) == ' ')  {
        break;
      }
      state.line = NextLine();
      // IsStringLine decides, per section, whether a continuation line is kept whole as one
      // parameter or split into elements.
      if (__Global.IsStringLine(FSection, state.line))  {
        FParam.Add(DelphiString.op_Implicit(state.line));
      }  else  {
        state.addParams();
      }
    }
    Result = true;
    return Result;
  }

  public String getSection()  {
    return FSection;
  }

}
