/*
 * Holds one nutrient entry: an int id, its name and a ppm amount kept as text. The constructors
 * fill id, then nutrient, then ppm in that order, and updateServer is set only by its setter.
 */
package com.jaldanex.winecraft.helper;

public class Nutrient {
    int id;
    String nutrient;
    String ppm;
    String updateServer;	
	
    public Nutrient() {
	super();
	}
    public Nutrient(int id) {
	super();
	this.id = id;
	}
    public Nutrient(int id, String nutrient) {
  	super();
	this.id = id;
  	this.nutrient = nutrient;
  }
  public Nutrient(int id, String nutrient, String ppm) {
	super();
	this.id = id;
	this.nutrient = nutrient;
	this.ppm = ppm;
	}
    
    
	public long getId() {
		return id;
	}
	public String getNutrient() {
		return nutrient;
	}
	/**
	 * Returns ppm exactly as stored; nothing converts it to a number, so "25" and "25.0" stay
	 * distinct strings.
	 */
	public String getPpm() {
		return ppm;
	}
	
	public String getUpdateServer() {
		return updateServer;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNutrient(String nutrient) {
		this.nutrient = nutrient;
	}
	public void setPpm(String ppm) {
		this.ppm = ppm;
	}
	
	public void setUpdateServer(String updateServer) {
		this.updateServer = updateServer;
	}
    
	
    
}
