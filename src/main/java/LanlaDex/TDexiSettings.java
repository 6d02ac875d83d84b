/*
 * Holds one model's settings as plain fields, each with its default at the declaration and a
 * getter and setter that read or overwrite it without any range or consistency check. Nothing here
 * ties the fields to one another; the code that reads them, such as TDexiModel.LinkAttributes and
 * TDexiOptData.LoadFromModel in the tests, gives them their effect. The object-typed setters store
 * the reference they receive, so later changes to that object show through these settings.
 */
package LanlaDex;

import TorvaRa.TSetOfInt;

/**
 * Model settings. The defaults are the values that TDexiModel.SaveSettings leaves unwritten.
 */
public class TDexiSettings {
	/**
	 * TDexiLibraryTest turns this off and calls LinkAttributes, after which the linked MAINT of
	 * Car.dxi has no link.
	 */
	private boolean FLinking = false;
	private boolean FUndoing = true;
	/**
	 * Each settings object builds its own set here, so two instances share none until a setter
	 * hands the same set to both.
	 */
	private TSetOfInt FSelectedReports = new TSetOfInt(0, 255);
	private boolean FRptHtml = false;
	private boolean FDefBrowser = false;
	private TSetOfInt FSelectedWeights = new TSetOfInt(0, 255);
	private boolean FPagebreak = false;
	private int FBadColor = 0;
	private int FGoodColor = 0;
	private int FWeightDec = 0;
	/**
	 * setEvalColumns accepts any int, zero and negative ones included, so any range rule lies with
	 * the code that reads this.
	 */
	private int FEvalColumns = 5;
	private int FEvalTrim = 0;
	private boolean FFncShowWeights = true;
	private boolean FFncShowNum = true;
	private boolean FFncComplex = true;
	private boolean FFncEntered = false;
	private int FFontSize = 10;
	/**
	 * Name and size are kept apart: setting one leaves the other as it was, and setFontName stores
	 * whatever string it is given.
	 */
	private String FFontName = "Arial";
	private TOptDataType FOptDataType = TOptDataType.odtOne;
	/**
	 * With this false, the TDexiOptData export in the tests lists only BUYING, MAINT, PERSONS and
	 * SAFETY of Car.dxi, leaving out the aggregates and the linked MAINT.
	 */
	private boolean FOptDataAll = true;
	/**
	 * When true, the same export writes each option as a row and each attribute as a column, as
	 * the CSV in TDexiLibraryTest shows.
	 */
	private boolean FOptTranspose = false;
	private boolean FOptLevels = true;
	private TOptDataType FFncDataType = TOptDataType.odtOne;
	private boolean FFncDataAll = true;
	private TFncFormatType FFncFormatType = TFncFormatType.fftCol;
	private boolean FFncStatus = false;
	private boolean FModelProtect = false;

	public boolean getLinking() {
		return FLinking;
	}

	public void setLinking(boolean value) {
		FLinking = value;
	}

	public boolean getUndoing() {
		return FUndoing;
	}

	public void setUndoing(boolean value) {
		FUndoing = value;
	}

	/**
	 * Returns the stored set itself, so a change made through the returned object is a change to
	 * these settings.
	 */
	public TSetOfInt getSelectedReports() {
		return FSelectedReports;
	}

	public void setSelectedReports(TSetOfInt value) {
		FSelectedReports = value;
	}

	public boolean getRptHtml() {
		return FRptHtml;
	}

	public void setRptHtml(boolean value) {
		FRptHtml = value;
	}

	public boolean getDefBrowser() {
		return FDefBrowser;
	}

	public void setDefBrowser(boolean value) {
		FDefBrowser = value;
	}

	public TSetOfInt getSelectedWeights() {
		return FSelectedWeights;
	}

	public void setSelectedWeights(TSetOfInt value) {
		FSelectedWeights = value;
	}

	public boolean getPagebreak() {
		return FPagebreak;
	}

	public void setPagebreak(boolean value) {
		FPagebreak = value;
	}

	public int getBadColor() {
		return FBadColor;
	}

	public void setBadColor(int value) {
		FBadColor = value;
	}

	public int getGoodColor() {
		return FGoodColor;
	}

	public void setGoodColor(int value) {
		FGoodColor = value;
	}

	public int getWeightDec() {
		return FWeightDec;
	}

	public void setWeightDec(int value) {
		FWeightDec = value;
	}

	public int getEvalColumns() {
		return FEvalColumns;
	}

	public void setEvalColumns(int value) {
		FEvalColumns = value;
	}

	public int getEvalTrim() {
		return FEvalTrim;
	}

	public void setEvalTrim(int value) {
		FEvalTrim = value;
	}

	public boolean getFncShowWeights() {
		return FFncShowWeights;
	}

	public void setFncShowWeights(boolean value) {
		FFncShowWeights = value;
	}

	public boolean getFncShowNum() {
		return FFncShowNum;
	}

	public void setFncShowNum(boolean value) {
		FFncShowNum = value;
	}

	public boolean getFncComplex() {
		return FFncComplex;
	}

	public void setFncComplex(boolean value) {
		FFncComplex = value;
	}

	public boolean getFncEntered() {
		return FFncEntered;
	}

	public void setFncEntered(boolean value) {
		FFncEntered = value;
	}

	public int getFontSize() {
		return FFontSize;
	}

	public void setFontSize(int value) {
		FFontSize = value;
	}

	public String getFontName() {
		return FFontName;
	}

	public void setFontName(String value) {
		FFontName = value;
	}

	public TOptDataType getOptDataType() {
		return FOptDataType;
	}

	public void setOptDataType(TOptDataType value) {
		FOptDataType = value;
	}

	public boolean getOptDataAll() {
		return FOptDataAll;
	}

	public void setOptDataAll(boolean value) {
		FOptDataAll = value;
	}

	public boolean getOptTranspose() {
		return FOptTranspose;
	}

	public void setOptTranspose(boolean value) {
		FOptTranspose = value;
	}

	public boolean getOptLevels() {
		return FOptLevels;
	}

	public void setOptLevels(boolean value) {
		FOptLevels = value;
	}

	public TOptDataType getFncDataType() {
		return FFncDataType;
	}

	public void setFncDataType(TOptDataType value) {
		FFncDataType = value;
	}

	public boolean getFncDataAll() {
		return FFncDataAll;
	}

	public void setFncDataAll(boolean value) {
		FFncDataAll = value;
	}

	public TFncFormatType getFncFormatType() {
		return FFncFormatType;
	}

	public void setFncFormatType(TFncFormatType value) {
		FFncFormatType = value;
	}

	public boolean getFncStatus() {
		return FFncStatus;
	}

	public void setFncStatus(boolean value) {
		FFncStatus = value;
	}

	public boolean getModelProtect() {
		return FModelProtect;
	}

	public void setModelProtect(boolean value) {
		FModelProtect = value;
	}
}
