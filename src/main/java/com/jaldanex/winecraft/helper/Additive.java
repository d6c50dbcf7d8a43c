/*
 * Holds one additive record as plain mutable fields: an int id plus text for the name, unit,
 * dosage, dosage range and updateServer. The five constructors fill a growing prefix of the fields
 * in a fixed order (id, additive, unit, dosage, dosageRange) and leave the rest null. Nothing is
 * parsed or checked, so dosage text is kept exactly as given. The fields are package-private, so
 * other classes in this package can read or write them without the accessors.
 */
package com.jaldanex.winecraft.helper;

public class Additive {
    int id;
    String additive;
    String unit;
    String dosage;
    String dosageRange;	
    /**
     * Every constructor leaves this null, and only setUpdateServer assigns it.
     */
    String updateServer;	
	
    public Additive() {
		super();
		}
    public Additive(int id) {
		super();
		this.id = id;
	}
    public Additive(int id, String additive) {
		super();
		this.id = id;
		this.additive = additive;
	}
    public Additive(int id, String additive, String unit) {
  		super();
  		this.id = id;
		this.additive = additive;
		this.unit = unit;
	}
    public Additive(int id, String additive, String unit, String dosage) {
		super();
		this.id = id;
		this.additive = additive;
		this.unit = unit;
		this.dosage = dosage;
	}
    public Additive(int id, String additive, String unit, String dosage, String dosageRange) {
        super();
        this.id = id;
        this.additive = additive;
        this.unit = unit;
        this.dosage = dosage;
        this.dosageRange = dosageRange;
    }
	public String getAdditive() {
		return additive;
	}
	public String getDosage() {
		return dosage;
	}
	public String getDosageRange() {
		return dosageRange;
	}
	/**
	 * Widens the int id to long, so id 42 comes back as 42L; setId still takes an int, so a stored
	 * id never exceeds the int range.
	 */
	public long getId() {
		return id;
	}
	public String getUnit() {
		return unit;
	}
	public String getUpdateServer() {
		return updateServer;
	}
	public void setAdditive(String additive) {
		this.additive = additive;
	}
	public void setDosage(String dosage) {
		this.dosage = dosage;
	}
	public void setDosageRange(String dosageRange) {
		this.dosageRange = dosageRange;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setUpdateServer(String updateServer) {
		this.updateServer = updateServer;
	}
	
	
	
    
}
