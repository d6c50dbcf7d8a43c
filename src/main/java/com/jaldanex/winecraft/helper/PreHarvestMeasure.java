/*
 * Holds one pre-harvest measurement: event date, test type, a float result with its unit, plus
 * block, varietal, vintage and notes. The three-argument constructor sets only date, type and
 * result, so id stays 0 and vintage stays -1 until their setters run. Every other field is filled
 * only by setters.
 */
package com.jaldanex.winecraft.helper;

public class PreHarvestMeasure {
    int id;
    // -3.14 marks a result that has not been set
    float result= -3.14f;
    String block;
    String unit;
    String updateServer;
	String notes;
	String varietal;
	String testType;
	String eventDate;
	/**
	 * -1 marks an unset vintage, and no constructor assigns it.
	 */
	int vintage = -1;
	
	public PreHarvestMeasure() {
	super();
	}
	public PreHarvestMeasure(int id) {
		super();
		this.id = id;
	}

	/**
	 * Takes no id, so a record built here has id 0 until setId is called.
	 */
	public PreHarvestMeasure(String eventDate, String testType, float result) {
		super();
		this.eventDate = eventDate;
		this.testType = testType;
		this.result = result;
	}
	public String getBlock() {
		return block;
	}

	public String getEventDate() {
		return eventDate;
	}
	
	public long getId() {
		return id;
	}
	public String getNotes() {
		return notes;
	}
	/**
	 * Returns the -3.14f marker after the no-arg or id-only constructor. Test it against the float
	 * literal -3.14f, not the double -3.14.
	 */
	public float getResult() {
		return result;
	}
	public String getTestType() {
		return testType;
	}
	public String getUnit() {
		return unit;
	}
	
	public String getUpdateServer() {
		return updateServer;
	}
	public String getVarietal() {
		return varietal;
	}
	public int getVintage() {
		return vintage;
	}
	public void setBlock(String block) {
		this.block = block;
	}
	
	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public void setResult(float result) {
		this.result = result;
	}
	public void setTestType(String testType) {
		this.testType = testType;
	}
	public void setUnit(String unit) {
		this.unit = unit;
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
		
    
}
