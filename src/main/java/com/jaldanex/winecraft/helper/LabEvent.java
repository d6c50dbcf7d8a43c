/*
 * Holds one lab test event linked to an item by itemId, with a date, a test type, a float result
 * and optional notes. The constructors set id, itemId, date, type and result, and only the longest
 * also sets notes. Vintage, varietal and updateServer are filled only by setters. Vintage is
 * stored here as text, unlike the int vintage used by the crush and harvest records.
 */
package com.jaldanex.winecraft.helper;

public class LabEvent {
    int id;
    /**
     * -1 marks an event that is not yet linked to an item; getItemId widens it to -1L.
     */
    int itemId = -1;
    // -3.14 marks a result that has not been set
    float result= -3.14f;
    String vintage;
    String updateServer;
	String notes;
	String varietal;
	String testType;
	String eventDate;
	
	public LabEvent() {
		super();
		}
	public LabEvent(int id) {
		super();
		this.id = id;
	}
	
	public LabEvent(int id, int itemId, String eventDate, String testType, float result) {
		super();
		this.id = id;
		this.itemId = itemId;
		this.eventDate = eventDate;
		this.testType = testType;
		this.result = result;
	}
	public LabEvent(int id, int itemId, String eventDate, String testType, float result, String notes) {
		super();
		this.id = id;
		this.itemId = itemId;
		this.eventDate = eventDate;
		this.testType = testType;
		this.result = result;
		this.notes = notes;
	}
	public String getEventDate() {
		return eventDate;
	}

	public long getId() {
		return id;
	}

	public long getItemId() {
		return itemId;
	}
	public String getNotes() {
		return notes;
	}
	/**
	 * Returns the -3.14f marker when no result was given. Compare it with the float literal
	 * -3.14f, because comparing the same stored value with the double -3.14 gives false.
	 */
	public float getResult() {
		return result;
	}
	public String getTestType() {
		return testType;
	}
	public String getUpdateServer() {
		return updateServer;
	}
	public String getVarietal() {
		return varietal;
	}
	public String getVintage() {
		return vintage;
	}
	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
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
	public void setUpdateServer(String updateServer) {
		this.updateServer = updateServer;
	}
	public void setVarietal(String varietal) {
		this.varietal = varietal;
	}
	public void setVintage(String vintage) {
		this.vintage = vintage;
	}
		
    
}
