/*
 * Keeps a grid of option values, stored per attribute and option as strings of scale-index digits,
 * and converts it between a model, tab or comma separated text files and display text.
 * LoadFromModel or LoadFromStringList fills the parallel name, attribute and value arrays, and
 * SaveToModel or the Save* methods write them out. The grid methods map rows and columns onto
 * attributes and options, swapping them when the model's transpose setting is on. Row and column
 * index -1 stand for the header cells. getText and setText translate each stored value according
 * to the model's option data type.
 */
package LanlaDex;

import RemObjects.Elements.RTL.Delphi.DelphiString;
import RemObjects.Elements.RTL.Delphi.Object__Delphi;
import RemObjects.Elements.RTL.Delphi.TStringList;

import com.remobjects.elements.system.VarParameter;

//
// DEXi option data as spreadsheet 
//
public class TDexiOptData {
  /**
   * Supplies the settings (data type, transpose, levels) and the attribute lookup; while null,
   * defaults apply: odtOne, no transpose, no level prefixes.
   */
  private TDexiModel FModel;
  private TStringList FAttNames = new TStringList();
  /**
   * Parallel to FAttNames: entry i is the model attribute matched to name i, or null when none
   * matched.
   */
  private TDexiAttributeList FAttributes = new TDexiAttributeList();
  private TStringList FOptNames = new TStringList();
  /**
   * Indexed [attribute][option]; each string holds scale-index digits, "*" or "" for no value,
   * sized by SetValDimension, AddAttribute and AddOption.
   */
  private String[][] FValues;
  
  // Get number of attributes
  public int getAttCount() {
    int Result = 0;
    Result = FAttNames.getCount(); 
    return Result;
   
  }
  
  // Get number of options
  public int getOptCount() {
    int Result = 0;
    Result = FOptNames.getCount();
    return Result;
    
  }
  
  // Get attribute name
  public String getAttName(int i) {
    String Result = null;
    Result = DelphiString.op_Implicit(FAttNames.getStrings(i));
    return Result;
   
  }
  
  // Set attribute name
  public void setAttName(int i,  String AName) {
    FAttNames.setStrings(i, DelphiString.op_Implicit(AName));
    
  }
  
  // Get attribute            
  public TDexiAttribute getAtt(int i) {
    TDexiAttribute Result = null;
    // Bounds-checked, unlike getAttName, so callers can test for an unmatched or out-of-range
    // attribute by comparing with null.
    if ((i >= 0) ? i < FAttributes.getCount() : false) {
      Result = FAttributes.getItems(i);
    }
    else
      Result = null;
    return Result;
  
  }
  
  // Get option name
  public String getOptName(int i) {
    String Result = null;
    Result = DelphiString.op_Implicit(FOptNames.getStrings(i));
    return Result;
   
  }
  
  // Set option name
  public void setOptName(int i,  String AName) {
    FOptNames.setStrings(i, DelphiString.op_Implicit(AName));
    
  }
  
  // Get attribute value for option                  
  public String getVal(int IAtt,  int IOpt) {
    String Result = null;
    Result = FValues[IAtt][IOpt];
    return Result;
  
  }
  
  // Set attribute value for option
  public void setVal(int IAtt,  int IOpt,  String AVal) {
    FValues[IAtt][IOpt] = AVal;
    
  }
  
  // Get attribute value for option as plain text
  public String getText(int IAtt,  int IOpt) {
    String Result = null;
    TOptDataType odt = null;
    String v = null;
    int i = 0;
    TDexiDiscreteScale scl = null;

    // odtOne shows indices one-based, odtZero shows them as stored, and odtText shows scale names.
    odt = TOptDataType.odtOne; //default option dataType
    if (FModel != null)
      odt = FModel.getSettings().getOptDataType(); //get option dataType
    scl = null;
    // Without a matched attribute or scale, scl stays null and the stored characters are shown
    // unchanged.
    if ((getAtt(IAtt) != null) ? getAtt(IAtt).getScale() != null : false)
      scl = (TDexiDiscreteScale)getAtt(IAtt).getScale();
    v = getVal(IAtt, IOpt);

    // An empty cell is shown the same way as an explicit "*".
    if (RemObjects.Elements.RTL.String.op_Equality(v, "")) 
      v = "*";

    if (RemObjects.Elements.RTL.String.op_Equality(v, "*"))
      Result = "*";
    else {
      Result = "";
      for (i = 1; i <= (v != null ? v.length() : 0); i++) {
        if (i > 1)
          Result += ";";
        // Each character of a value is one scale index; several characters form a set of values,
        // shown joined by ";". A row without a scale shows its text as setText stored it.
        if (odt == TOptDataType.odtZero)
          Result += Character.toString(v.charAt(i - 1)); //write code
        else if (odt == TOptDataType.odtOne && scl != null)
          Result += Character.toString((char)((short)v.charAt(i - 1) + 1));
        else if (scl == null)
          Result += Character.toString(v.charAt(i - 1)); //write code
        else
          Result += scl.getNames((int)((short)v.charAt(i - 1) - 48)); //write text
      }
    }
    return Result;
    
  }
  
  // Set attribute value for option from plain text
  public void setText(int IAtt,  int IOpt,  String ATxt) throws Throwable {
    // Local class whose fields shadow the method parameters; SetTextError reads the fields, so
    // they are copied in before any check can fail, and it reports one-based positions, e.g.
    // IAtt=0, IOpt=2 gives "(1,3)".
    class SetTextLocals {
      protected void SetTextError() throws Exception { 
        throw new Exception("Invalid value at (" + (IAtt + 1) + "," + (IOpt + 1) + "): " + ATxt);
      }
      public int IAtt;
      public int IOpt;
      public String ATxt;
    }
       
    SetTextLocals locals = new SetTextLocals();
    locals.IAtt = IAtt;
    locals.IOpt = IOpt;
    locals.ATxt = ATxt;
  
    TOptDataType odt = null;
    int n = 0;
    int i = 0;
    String t = null;
    String s = null;
    String v = null;
    TDexiDiscreteScale scl = null;

    odt = TOptDataType.odtOne; //default option dataType
    if (FModel != null)
      odt = FModel.getSettings().getOptDataType(); //get option dataType
    scl = null;
    if ((getAtt(locals.IAtt) != null) ? getAtt(locals.IAtt).getScale() != null : false)
      scl = (TDexiDiscreteScale)getAtt(locals.IAtt).getScale();
    v = "";
    t = locals.ATxt;

    // Empty or "*" input stores "*"; otherwise each ';'-separated piece becomes one stored index
    // appended to v.
    if ((RemObjects.Elements.RTL.String.op_Equality(t, "") ? true : RemObjects.Elements.RTL.String.op_Equality(t, "*"))) 
      v = "*";
    else
      while (!RemObjects.Elements.RTL.String.op_Equality(t, "")) {
        // NextSubstr gets t by reference; the loop ends only when the remainder it writes back
        // becomes empty.
        VarParameter<String> t_par = new VarParameter<String>(t);
        s = TorvaRa.__Global.NextSubstr(t_par, ";");
        t = t_par.Value;
        if (scl == null)
          v += s;
        else {
          // Text mode needs an exact name match; e.g. with names low, med, high the input "med"
          // stores "1".
          if (odt == TOptDataType.odtText) {
            n = -1;
            for (i = 0; i <= scl.getCount() - 1; i++) {
              if (RemObjects.Elements.RTL.String.op_Equality(scl.getNames(i), s)) {
                n = i;
                break;
              }
            }
            if ((n < 0 ? true : n >= scl.getCount()))
              locals.SetTextError();
            v += TorvaRa.__Global.IntToStr(n);
          }
          else {
            // Numeric modes take one character per piece, so only single-digit indices can be
            // typed.
            if ((s != null ? s.length() : 0) > 1)
              locals.SetTextError();
            try {
              // n is reset first so a failed parse is always reported through SetTextError.
              n = -1; n = TorvaRa.__Global.StrToInt(s);
            }
            catch (Throwable e){
              locals.SetTextError();
            }

            // In odtOne the typed number is one-based: "3" stores index 2, and "0" becomes -1 and
            // is rejected by the range check below.
            if (odt == TOptDataType.odtOne)
              n--; //ODATA
            if ((n < 0 ? true : n >= scl.getCount()))
              locals.SetTextError();
            v += TorvaRa.__Global.IntToStr(n);
          }
        }
      }

    FValues[locals.IAtt][locals.IOpt] = v;
    
  }
  
  // Get number of grid rows
  public int getRowCount() {
    int Result = 0;
    Result = getAttCount();
    // With transpose on, rows are options and columns are attributes; getColCount mirrors this.
    if (FModel != null)
      if (FModel.getSettings().getOptTranspose())
        Result = getOptCount();
    return Result;
    
  }
  
  // Get number of grid columns
  public int getColCount() {
    int Result = 0;
    Result = getOptCount();
    if (FModel != null)
      if (FModel.getSettings().getOptTranspose())
        Result = getAttCount();
    return Result;
    
  }
  
  // Get text in grid cell
  public String getGridText(int IRow,  int ICol) {
    String Result = null;
    boolean Lev = false;

    Lev = false;
    if (FModel != null) {
      // Swapping first lets the code below always treat IRow as the attribute and ICol as the
      // option.
      if (FModel.getSettings().getOptTranspose()) { //swap IRow,ICol
        VarParameter<Integer> IRow_par = new VarParameter<Integer>(IRow);
        VarParameter<Integer> ICol_par = new VarParameter<Integer>(ICol);
        TorvaRa.__Global.SwapInt(IRow_par, ICol_par);
        IRow = IRow_par.Value;
        ICol = ICol_par.Value;
      }
      Lev = FModel.getSettings().getOptLevels(); //get levels visible
    }
    if (IRow < 0)
      if (ICol < 0)
        Result = ""; //top left corner
      else
        Result = getOptName(ICol);
    else if (ICol < 0) {
        Result = getAttName(IRow);
        // With levels visible, the name gets a ChString prefix built from level-1 and ". ".
        if ((Lev ? FAttributes.getItems(IRow) != null : false))
          Result = (TorvaRa.__Global.ChString(FAttributes.getItems(IRow).getLevel() - 1, ". ") + Result);
      }
      else
        Result = getText(IRow, ICol);
    return Result;
    
  }
  
  // Set text in grid cell
  public void setGridText(int IRow,  int ICol,  String ATxt) {
    boolean Lev = false;
    String t = null;
    TDexiAttribute LAtt = null;

    Lev = false;
    if (FModel != null) {
      if (FModel.getSettings().getOptTranspose()) { //swap IRow,ICol
        VarParameter<Integer> IRow_par = new VarParameter<Integer>(IRow);
        VarParameter<Integer> ICol_par = new VarParameter<Integer>(ICol);
        TorvaRa.__Global.SwapInt(IRow_par, ICol_par);
        IRow = IRow_par.Value;
        ICol = ICol_par.Value;
      }
      Lev = FModel.getSettings().getOptLevels();
    }
    // The top-left corner (-1,-1) is ignored on write.
    if (IRow < 0) {
      if (ICol >= 0)
        setOptName(ICol, ATxt);
    }
    else if (ICol < 0) {
        t = ATxt;
        // Strips leading ". " pairs added by getGridText so the bare name can be matched; Pos0
        // returning 0 means t starts with ". ".
        if (Lev)
          while (TorvaRa.__Global.Pos0(". ", t) == 0)
            t = t.substring(2);
        setAttName(IRow, t);
        LAtt = null;
        // Renaming a row rematches it with the model; an empty name or missing model leaves it
        // unmatched.
        if (!((RemObjects.Elements.RTL.String.op_Equality(t, "") ? true : FModel == null)))
          LAtt = FModel.InputAttributeByName(t);
        FAttributes.setItems(IRow, LAtt);
      }
      else {
        try {
          setText(IRow, ICol, ATxt);
        }
        catch (Throwable e) {
          // setText declares Throwable, so its invalid-value exception is passed on unchecked
          // rather than wrapped.
          throw rethrow(e);
        }
      }
  
  }
  
  //
  // Set attribute and option dimensions
  //
  protected void SetValDimension() {
    int i = 0;
    int j = 0;

    FValues = null;
    // Builds a full rectangle of empty strings, so every cell exists before setVal or setText
    // runs.
    FValues = new String[getAttCount()][];
    
    for (i = 0; i <= getAttCount() - 1; i++) {
      FValues[i] = new String[getOptCount()];
      
      for (j = 0; j <= getOptCount() - 1; j++)
        FValues[i][j] = "";
    }
  
  }
  
  //
  // Add empty attribute
  //
  protected void AddAttribute(String AName) {
    int i = 0;
    int x = 0;
    TDexiAttribute LAtt = null;
    String[][] LValues = null;

    // The name is appended first, so getAttCount already includes the new attribute when x is
    // computed below.
    FAttNames.Add(DelphiString.op_Implicit(AName));
    LAtt = null;
    if (!((RemObjects.Elements.RTL.String.op_Equality(AName, "") ? true : FModel == null)))
      LAtt = FModel.InputAttributeByName(AName);
    FAttributes.Add(LAtt);
    // Copies existing row references into an array one longer; the old rows are reused, not
    // cloned.
    LValues = new String[(FValues != null ? FValues.length : 0) + 1][];
    for (i = 0; i <= (FValues != null ? FValues.length : 0) - 1; i++)
      LValues[i] = FValues[i];
    FValues = LValues;
    x = getAttCount() - 1;
    FValues[x] = new String[getOptCount()];
    
    for (i = 0; i <= getOptCount() - 1; i++)
      FValues[x][i] = "";
  
  }
  
  //
  // Add empty option
  //
  protected void AddOption(String AName) {
    int i = 0;
    int j = 0;
    String[] LValues = null;

    // Adding the name first makes getOptCount()-1 the index of the new slot in each grown row.
    FOptNames.Add(DelphiString.op_Implicit(AName));
    for (i = 0; i <= getAttCount() - 1; i++) {
      LValues = new String[(FValues[i] != null ? FValues[i].length : 0) + 1];
      for (j = 0; j <= (FValues[i] != null ? FValues[i].length : 0) - 1; j++)
        LValues[j] = FValues[i][j];
      FValues[i] = LValues;
      FValues[i][getOptCount() - 1] = "";
    }
  
  }
  
  //
  // Add empty grid row
  //
  protected void AddRow(String AName) {
    // With transpose on, a grid row is an option, so the grid shape stays consistent with
    // getRowCount.
    if ((FModel == null ? false : FModel.getSettings().getOptTranspose()))
      AddOption(AName);
    else
      AddAttribute(AName);
  
  }
  
  //
  // Add empty grid column
  //
  protected void AddColumn(String AName) {
    if ((FModel == null ? false : FModel.getSettings().getOptTranspose()))
      AddAttribute(AName);
    else
      AddOption(AName);
  
  }
  
  //
  // Get string with names of attributes not matched to model attributes
  //
  public String getUnmatchedAttributes() {
    String Result = null;
    int i = 0;

    Result = "";
    for (i = 0; i <= getAttCount() - 1; i++)
      if (FAttributes.getItems(i) == null) {
        if (!Result.equals(""))
          Result += ";";
        // Names are quoted and joined by ';', e.g. two unmatched names A and B give "A";"B".
        Result = (Result + "\"") + DelphiString.op_Implicit(FAttNames.getStrings(i)) + "\"";
      }
    return Result;
    
  }
  
  //
  // Get string with names of options not found in model options
  //
  public String getUnmatchedOptions() {
    String Result = null;
    int i = 0;
    int x = 0;

    Result = "";
    if (FModel == null)
    return Result;
    for (i = 0; i <= getOptCount() - 1; i++) {
      // Options are matched to the model by exact name; without a model the method returns ""
      // above.
      x = FModel.getOptions().IndexOf(FOptNames.getStrings(i));
      if (x < 0) {
        if (!Result.equals(""))
          Result += ";";
        Result = (Result + "\"") + DelphiString.op_Implicit(FOptNames.getStrings(i)) + "\"";
      }
    }
    return Result;
    
  }
  
  //
  // Constructors and destructors
  //
  public TDexiOptData() {
    Clear();
  
  }
  
  //
  // Clear variables
  //
  public void Clear() {
    FModel = null;
    FValues = null;
    FAttNames.Clear();
    FAttributes.Clear();
    FOptNames.Clear();
  
  }
  
  //
  // Load option data from model
  //
  public void LoadFromModel(TDexiModel AModel) {
    int i = 0;
    int j = 0;
    int o = 0;

    Clear();
    FModel = AModel;
    if (FModel == null)
    return;
    // The OptDataAll setting chooses between all inputs and only non-linked basic attributes.
    if (FModel.getSettings().getOptDataAll())
      FModel.getRoot().CollectInputs(FAttributes, null);
    else
      FModel.getRoot().CollectNonLinkedBasic(FAttributes);
    for (i = 0; i <= FAttributes.getCount() - 1; i++)
      FAttNames.Add(DelphiString.op_Implicit(FAttributes.getNames(i)));
    for (i = 0; i <= FModel.getOptions().getCount() - 1; i++)
      if (FModel.getSelected(i))
        FOptNames.Add(FModel.getOptions().getStrings(i));
    SetValDimension();
    for (i = 0; i <= getAttCount() - 1; i++) {
      o = 0;
      // o counts only selected model options, compacting columns; e.g. if options 0 and 2 are
      // selected, they fill columns 0 and 1.
      for (j = 0; j <= FModel.getOptions().getCount() - 1; j++)
        if (FModel.getSelected(j)) {
          // Row i's attribute came from the collection above, so getItems(i) is never null here.
          setVal(i, o, FAttributes.getItems(i).getOptVal(j));
          o++;
        }
    }
  
  }
  
  //
  // Load modified option data from tab text file, using current model and option list
  //
  public void LoadFromTabFile(String FN, TDexiModel AModel) {
    TStringList S = null;

    S = new TStringList();
    try {
      S.LoadFromFile(DelphiString.op_Implicit(FN));
      LoadFromStringList(S, AModel);
    }
    finally {
      Object__Delphi.Free(S);
    }
  
  }
  
  // Load modified option data from csv file, using current model and option list
  //
  public void LoadFromCSVFile(String FN, TDexiModel AModel) {
    TStringList S = null;
    int i = 0;
    int j = 0;
    String t = null;
    StringBuilder b = null;
    boolean q = false;

    S = new TStringList();
    b = new StringBuilder();
    try {
      S.LoadFromFile(DelphiString.op_Implicit(FN));
   
      // conversion: comma separated text to tab separated text

      for (i = 0; i <= S.getCount() - 1; i++) {
        t = DelphiString.op_Implicit(S.getStrings(i));
        q = false;
        b.setLength(0);
        // Quotes toggle q and are dropped; commas inside quotes are kept, so "a,b",c becomes a,b,
        // a tab, then c.
        for (j = 1; j <= (t != null ? t.length() : 0); j++)
          if (t.charAt(j - 1) == '"')
            q = !q;
          else if ((t.charAt(j - 1) == ',' ? !q : false))
              b.append('\t');
            else
              b.append(t.charAt(j - 1));
        S.setStrings(i, DelphiString.op_Implicit(b.toString()));
      }
      LoadFromStringList(S, AModel);
    }
    finally {
      Object__Delphi.Free(S);
    }
  
  }
  
  //
  // Load modified option data from string list, using current model and option list
  //
  public void LoadFromStringList(TStringList S, TDexiModel AModel) {
    int i = 0;
    int c = 0;
    String l = null;
    String t = null;

    // Clear resets FModel to null, so the model is assigned only after the early returns; with no
    // model or no lines the grid stays empty.
    Clear();
    if (AModel == null)
    return;
    if ((S == null ? true : S.getCount() == 0))
    return;
    FModel = AModel;
    for (i = 0; i <= S.getCount() - 1; i++) {
      if (i > 0)
        AddRow("");
      l = DelphiString.op_Implicit(S.getStrings(i));
      c = -1;
      while (!RemObjects.Elements.RTL.String.op_Equality(l, ""))
        {
        VarParameter<String> l_par = new VarParameter<String>(l);
        t = TorvaRa.__Global.NextSubstr(l_par, "\t"); //use tab separation
        l = l_par.Value;
        // Columns are added on demand as cells arrive, so the widest line, usually the header,
        // sets the width.
        if (c >= getColCount())
          AddColumn("");
        // setGridText names rows and columns and matches them with the model, or parses values
        // through setText, which can throw on bad cells.
        setGridText(i - 1, c, t);
        c++;
      }
    }
  
  }
  
  //
  // Save option data to tab text file
  //
  public void SaveToTabFile(String FN) {
    TStringList S = null;

    S = new TStringList();
    try {
      SaveToStringList(S);
      S.SaveToFile(DelphiString.op_Implicit(FN));
    }
    finally {
      Object__Delphi.Free(S);
    }
  
  }
  
  //
  // Save option data to csv file
  //
  public void SaveToCSVFile(String FN) {
    TStringList F = null;
    StringBuilder b = null;
    int r = 0;
    int c = 0;

    b = new StringBuilder();
    F = new TStringList();
    // Starting r and c at -1 writes the header row and header column; every cell is quoted, the
    // corner as "".
    for (r = -1; r <= getRowCount() - 1; r++) {
      b.setLength(0);
      for (c = -1; c <= getColCount() - 1; c++) {
        String value = (("\"" + getGridText(r, c)) + "\"");
        b.append(value);
        if (c < getColCount() - 1)
          b.append(',');
      }
      F.Add(DelphiString.op_Implicit(b.toString()));
    }
    F.SaveToFile(DelphiString.op_Implicit(FN));
  
  }
  
  // Save option data to string list
  //
  public void SaveToStringList(TStringList S) {
    int r = 0;
    int c = 0;
    String l = null;

    S.Clear();
    // Produces the same layout LoadFromStringList reads: header line first, tab-separated, row
    // names first.
    for (r = -1; r <= getRowCount() - 1; r++) {
      l = "";
      for (c = -1; c <= getColCount() - 1; c++) {
        l += getGridText(r, c);
        if (c < getColCount() - 1)
          l += "\t"; //tab separator
      }
      S.Add(DelphiString.op_Implicit(l));
    }
  
  }
  
  //
  // Save modified option data back to model
  //
  public void SaveToModel(boolean SaveAll) {
    int A = 0;
    int O = 0;
    int IOpt = 0;
    TDexiAttribute LAtt = null;

    if (FModel == null) {
      return;
    }
    for (O = 0; O <= getOptCount() - 1; O++) {
      
      // create missing options
            
      IOpt = FModel.getOptions().IndexOf(FOptNames.getStrings(O)); //find index of Options[O]
                  
      // Missing options are appended to the model; SaveAll appends every option as a new one even
      // when its name already exists.
      if ((IOpt < 0 ? true : SaveAll)) {
        FModel.AddOption(DelphiString.op_Implicit(FOptNames.getStrings(O)));
        IOpt = FModel.getOptions().getCount() - 1;
      }
      
      for (A = 0; A <= getAttCount() - 1; A++) {
        LAtt = FAttributes.getItems(A); //find matching attribute
        // Only matched basic attributes without a link receive values.
        if (LAtt != null)
          if ((LAtt.getIsBasic() ? LAtt.getLink() == null : false))
            LAtt.setOptVal(IOpt, getVal(A, O));
      }
    }
    // Recomputes the model after its input values have been written.
    FModel.Evaluation(); //final evaluation of model
  
  }

  // Rethrows a checked throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked throwable leave without being declared; the
    // RuntimeException return type exists only so callers can write "throw rethrow(e)".
    throw (T) thrown;
  }

}
