/*
 * Holds one vineyard activity event: its date, activity name, amount with unit, notes, and the
 * block, varietal and vintage it belongs to. The four-argument constructor sets only date,
 * activity, amount and notes, so id stays 0 and vintage stays -1 until setters run. Block,
 * varietal, unit and updateServer come only from setters. The amount is text, and nothing here
 * checks that it matches the unit.
 */
package com.jaldanex.winecraft.helper;

public class VineyardActivity {
    int id;
    String block;
    /**
     * -1 marks an unset vintage, and no constructor assigns it.
     */
    int vintage = -1;
    String varietal;
    String unit;
    String updateServer;
	String notes;
	String eventDate;
	String activity;
	String amount;
	
	public VineyardActivity() {
	super();
	}
	public VineyardActivity(int id) {
		super();
		this.id = id;
	}

	/**
	 * Takes no id, so the record's id is 0 until setId is called.
	 */
	public VineyardActivity(String eventDate, String activity, String amount,
			String notes) {
		super();
		this.eventDate = eventDate;
		this.activity = activity;
		this.amount = amount;
		this.notes = notes;
	}
	public String getActivity() {
		return activity;
	}
	public String getAmount() {
		return amount;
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

	public void setActivity(String activity) {
		this.activity = activity;
	}
	public void setAmount(String amount) {
		this.amount = amount;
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
