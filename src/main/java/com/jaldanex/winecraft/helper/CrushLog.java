/*
 * Holds one crush record: an id, the vintage as an int, and text for varietal, start and end
 * dates, tons, brix, gallons, yan and notes. Both full constructors take their values in the same
 * order, and the longer one adds notes; the short constructors leave every text field null.
 * Quantities and dates stay unparsed strings, so callers must convert them before doing arithmetic
 * or comparing dates.
 */
package com.jaldanex.winecraft.helper;

public class CrushLog {
    int id;   
    /**
     * -1 marks a vintage that has not been set; the no-arg and id-only constructors keep it, so a
     * caller can test getVintage() == -1 before trusting the year.
     */
    int vintage = -1;
    String endDate;
    String varietal;
    String brix;
    String yan;
    String gallons;
    String notes;
    String startDate;
    String tons;
    /**
     * No constructor sets this; it stays null until setUpdateServer is called.
     */
    String updateServer;	
	
    public CrushLog() {
	super();
	}
    public CrushLog(int id) {
	super();
	this.id = id;
	}
    /**
     * Leaves notes null. The argument order differs from the field declaration order, so pass
     * startDate before endDate and tons before brix.
     */
    public CrushLog(int id, int vintage, String varietal, String startDate, String endDate, String tons, String brix, String gallons, String yan) {
	super();
	this.id = id;
	this.vintage = vintage;
	this.varietal = varietal;
	this.startDate = startDate;
	this.endDate = endDate;
	this.tons = tons;
	this.brix = brix;
	this.gallons = gallons;
	this.yan = yan;
	}
    public CrushLog(int id, int vintage, String varietal, String startDate, String endDate, String tons, String brix, String gallons, String yan, String notes) {
	super();
	this.id = id;
	this.vintage = vintage;
	this.varietal = varietal;
	this.startDate = startDate;
	this.endDate = endDate;
	this.tons = tons;
	this.brix = brix;
	this.gallons = gallons;
	this.yan = yan;
	this.notes = notes;
	}
    
    
	public String getBrix() {
		return brix;
	}
	public String getEndDate() {
		return endDate;
	}
	public String getGallons() {
		return gallons;
	}
	public long getId() {
		return id;
	}
	public String getNotes() {
		return notes;
	}
	public String getStartDate() {
		return startDate;
	}
	public String getTons() {
		return tons;
	}
	public String getUpdateServer() {
		return updateServer;
	}
	public String getVarietal() {
		return varietal;
	}
	/**
	 * Returns the int vintage widened to long, so the unset marker reads as -1L, while setVintage
	 * accepts only an int.
	 */
	public long getVintage() {
		return vintage;
	}
	public String getYan() {
		return yan;
	}
	public void setBrix(String brix) {
		this.brix = brix;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setGallons(String gallons) {
		this.gallons = gallons;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public void setTons(String tons) {
		this.tons = tons;
	}
	public void setUpdateServer(String updateServer) {
		this.updateServer = updateServer;
	}
	public void setVarietal(String varietal) {
		this.varietal = varietal;
	}
	public void setVintage(int vintage) {
		this.vintage = vintage;
	}
	public void setYan(String yan) {
		this.yan = yan;
	}
    
	
    
    
}
