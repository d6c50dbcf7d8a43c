/*
 * Holds one tank: an id, plus text for name, capacity, height in inches, height in centimetres and
 * simpleCalc. The constructors add fields in that order, and updateServer is set only by its
 * setter. Nothing converts heightInches to heightCM, so the caller must keep the two consistent.
 */
package com.jaldanex.winecraft.helper;

public class Tank {
    public Tank() {
		super();
		}
    /**
     * Leaves capacity, both heights and simpleCalc null.
     */
    public Tank(int id, String tank) {
		super();
		this.id = id;
		this.tank = tank;
	}
    public Tank(int id, String tank, String capacity) {
    	super();
    	this.id = id;
    	this.tank = tank;
    	this.capacity = capacity;
    }
    public Tank(int id, String  tank, String capacity, String heightInches, String heightCM, String simpleCalc) {
		super();
		this.id = id;
		this.tank = tank;
		this.capacity = capacity;
		this.heightInches = heightInches;
		this.heightCM = heightCM;
		this.simpleCalc = simpleCalc;
	}
	int id;
    String tank;
    String heightInches;
    String capacity;
    String heightCM;
    /**
     * Kept as text; this class only stores and returns it and never reads it.
     */
    String simpleCalc;
    String updateServer;
	public String getCapacity() {
		return capacity;
	}
	public String getHeightCM() {
		return heightCM;
	}
	public String getHeightInches() {
		return heightInches;
	}
	public long getId() {
		return id;
	}
	
	public String getSimpleCalc() {
		return simpleCalc;
	}
	public String getTank() {
		return tank;
	}
	
	public String getUpdateServer() {
		return updateServer;
	}
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	
	public void setHeightCM(String heightCM) {
		this.heightCM = heightCM;
	}
	public void setHeightInches(String heightInches) {
		this.heightInches = heightInches;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setSimpleCalc(String simpleCalc) {
		this.simpleCalc = simpleCalc;
	}
	
	public void setTank(String tank) {
		this.tank = tank;
	}
	
	public void setUpdateServer(String updateServer) {
		this.updateServer = updateServer;
	}
	
    
}
